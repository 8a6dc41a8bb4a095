package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理：模糊背景
 */
public class BitmapSave {

    /** 模糊半径（按缩小后的图计） */
    private static final int RADIUS = 8;

    /**
     * 生成模糊图：先缩小到 0.4 倍，再做三遍盒式模糊（近似高斯模糊）
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Shrinking to 0.4 makes the blur cheaper and relatively wider. For example, 1000x500
        // becomes 400x200. Math.max keeps at least 1 pixel on each side.
        int width = Math.max(1, Math.round(bitmap.getWidth() * 0.4f));
        int height = Math.max(1, Math.round(bitmap.getHeight() * 0.4f));
        // copy gives a mutable ARGB_8888 bitmap, so setPixels is allowed on it.
        Bitmap output = Bitmap.createScaledBitmap(bitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, width, height, true);
            // Each pass blurs rows into temp, then columns back into pixels, so the final result
            // is always in pixels.
            boxBlur(temp, pixels, width, height, false);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /** 一维盒式模糊：horizontal 为 true 时按行，否则按列 */
    private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near the edges the window is clipped and count shrinks, so edge pixels average
                // fewer neighbours instead of reading outside the line.
                int from = Math.max(0, i - RADIUS);
                int to = Math.min(length - 1, i + RADIUS);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // >>> keeps alpha unsigned. With >>, an opaque pixel's alpha would come out
                    // negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
