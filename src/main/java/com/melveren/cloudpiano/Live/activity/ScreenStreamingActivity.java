package com.melveren.cloudpiano.Live.activity;

/**
 * A plain stand-in for the Qiniu Pili screen push screen: the same plain screen as AVStreamingActivity.
 */
public class ScreenStreamingActivity extends AVStreamingActivity {
}
