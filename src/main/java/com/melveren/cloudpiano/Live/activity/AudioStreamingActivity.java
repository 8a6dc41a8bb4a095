package com.melveren.cloudpiano.Live.activity;

/**
 * A plain stand-in for the Qiniu Pili audio push screen: the same plain screen as AVStreamingActivity.
 */
public class AudioStreamingActivity extends AVStreamingActivity {
}
