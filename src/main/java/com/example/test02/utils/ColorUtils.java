/*
 * Pulls the RGB channels out of packed ARGB ints, ignoring alpha, to pick a contrasting text color
 * or to format a label.
 */
package com.example.test02.utils;

import java.util.Locale;

public class ColorUtils {
    /**
     * 在给定颜色上可读的不透明文字/描边颜色: 浅色上用黑, 深色上用白
     */
    public static int getInverseColor(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // The weighted luma is in 0..255. For example, pure red gives 299·255/1000 = 76, which is
        // under 128, so white is returned.
        return (r * 299 + g * 587 + b * 114) / 1000 >= 128 ? 0xff000000 : 0xffffffff;
    }

    public static String colorToRgbString(int color) {
        return String.format(Locale.ROOT, "RGB(%d,%d,%d)", (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
    }
}
