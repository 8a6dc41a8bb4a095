package com.melveren.cloudpiano.Live.activity;

/**
 * A plain stand-in for the Qiniu Pili import push screen: the same plain screen as AVStreamingActivity.
 */
public class ImportStreamingActivity extends AVStreamingActivity {
}
