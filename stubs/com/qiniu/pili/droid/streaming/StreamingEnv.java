// A plain stand-in for Qiniu Pili streaming's environment (com.qiniu.pili.droid.streaming.StreamingEnv): no live
// streaming engine runs here, so there is nothing to set up.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
