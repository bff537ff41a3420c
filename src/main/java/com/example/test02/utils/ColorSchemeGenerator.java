/*
 * Derives harmony colors by converting a color to HSV, adding a fixed angle to its hue and
 * converting back with the original alpha. Each public method only chooses the angles to use.
 */
package com.example.test02.utils;

import android.graphics.Color;

/**
 * 色彩原理配色: 在 HSV 色相环上旋转基准色
 */
public class ColorSchemeGenerator {
    private static Color rotateHue(Color color, float degrees) {
        int argb = color.toArgb();
        float[] hsv = new float[3];
        Color.colorToHSV(argb, hsv);
        // Every angle used is positive, so % 360 keeps the hue in [0, 360); for example, hue 300
        // plus 150 is 450, which becomes 90.
        hsv[0] = (hsv[0] + degrees) % 360;
        // Saturation and value are kept, so a gray (saturation 0) comes back unchanged from every
        // rotation.
        return Color.valueOf(Color.HSVToColor(Color.alpha(argb), hsv));
    }

    // 互补色
    public static Color getComplementary(Color color) {
        return rotateHue(color, 180);
    }

    // 分割互补色
    public static Color[] getSplitComplementary(Color color) {
        return new Color[]{rotateHue(color, 150), rotateHue(color, 210)};
    }

    // 三等分
    public static Color[] getTriadic(Color color) {
        return new Color[]{rotateHue(color, 120), rotateHue(color, 240)};
    }

    // 类似色
    public static Color[] getAnalogous(Color color) {
        return new Color[]{rotateHue(color, 330), rotateHue(color, 30)};
    }

    // 矩形配色
    public static Color[] getTetradic(Color color) {
        return new Color[]{rotateHue(color, 90), rotateHue(color, 180), rotateHue(color, 270)};
    }
}
