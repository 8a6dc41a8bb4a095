/*
 * Reshapes a flat string array into height rows of width columns; for example, 6 items at 2x3 give
 * rows {0,1,2} and {3,4,5}.
 */
package com.melveren.cloudpiano.calendar.utils;

public final class DataUtils {
    private DataUtils() {
    }

    public static String[][] arraysConvert(String[] s, int height, int width) {
        String[][] d = new String[height][width];
        for (int i = 0; i < height; i ++) {
            d[i] = new String[width];
            // Row i starts at index i*width, so s must hold at least height*width items or
            // arraycopy throws.
            System.arraycopy(s, i * width, d[i], 0, width);
        }
        return d;
    }
}
