// A replacement of Hyphenate's DensityUtil (com.hyphenate.util.DensityUtil): dp to pixels by the display density.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
