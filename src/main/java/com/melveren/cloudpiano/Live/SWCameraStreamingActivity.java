package com.melveren.cloudpiano.Live;

import com.melveren.cloudpiano.Live.activity.AVStreamingActivity;

/**
 * A plain stand-in for the Qiniu Pili software-camera push screen: the same plain screen as AVStreamingActivity,
 * on the publish URL last saved (Cache).
 */
public class SWCameraStreamingActivity extends AVStreamingActivity {
}
