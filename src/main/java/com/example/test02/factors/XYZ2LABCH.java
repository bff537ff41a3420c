/*
 * Holds colorimetry constant tables and no methods. For each illuminant and observer (2° or 10°)
 * there is a reference-white XYZ for CIELAB normalisation, along with coefficient sets for tint,
 * whiteness and yellowness and a 3×3 matrix from XYZ to linear sRGB. Callers pick an array by its
 * illuminant and observer suffix and index into it.
 */
package com.example.test02.factors;

// Reference whites (ASTM E308, Yn = 100) and ASTM E313 whiteness / yellowness / tint constants
public class XYZ2LABCH {
    /**
     * Each array is {Xn, Yn, Zn} with Yn fixed at 100, so a sample's ratios X/Xn, Y/Yn and Z/Zn
     * feed CIELAB directly. For example, the D65 2° white (95.047, 100, 108.883) gives ratios 1, 1
     * and 1, which means L* = 100 and a* = b* = 0.
     */
    public static final float[] XYZ2LABCH_2_A = {109.85f, 100f, 35.585f};
    public static final float[] XYZ2LABCH_2_B = {99.093f, 100f, 85.313f};
    public static final float[] XYZ2LABCH_2_C = {98.074f, 100f, 118.232f};
    public static final float[] XYZ2LABCH_2_D50 = {96.422f, 100f, 82.521f};
    public static final float[] XYZ2LABCH_2_D55 = {95.682f, 100f, 92.149f};
    public static final float[] XYZ2LABCH_2_D65 = {95.047f, 100f, 108.883f};
    public static final float[] XYZ2LABCH_2_D75 = {94.972f, 100f, 122.638f};
    public static final float[] XYZ2LABCH_2_F1 = {92.834f, 100f, 103.665f};
    public static final float[] XYZ2LABCH_2_F2 = {99.187f, 100f, 67.395f};
    public static final float[] XYZ2LABCH_2_F3 = {103.754f, 100f, 49.861f};
    public static final float[] XYZ2LABCH_2_F4 = {109.147f, 100f, 38.813f};
    public static final float[] XYZ2LABCH_2_F5 = {90.872f, 100f, 98.723f};
    public static final float[] XYZ2LABCH_2_F6 = {97.309f, 100f, 60.191f};
    public static final float[] XYZ2LABCH_2_F7 = {95.044f, 100f, 108.755f};
    public static final float[] XYZ2LABCH_2_F8 = {96.413f, 100f, 82.333f};
    public static final float[] XYZ2LABCH_2_F9 = {100.365f, 100f, 67.868f};
    public static final float[] XYZ2LABCH_2_F10 = {96.174f, 100f, 81.712f};
    public static final float[] XYZ2LABCH_2_F11 = {100.966f, 100f, 64.37f};
    public static final float[] XYZ2LABCH_2_F12 = {108.046f, 100f, 39.228f};

    /**
     * These 10° values differ from the 2° row of the same illuminant, so the observer chosen must
     * match the one used to compute the XYZ.
     */
    public static final float[] XYZ2LABCH_10_A = {111.144f, 100f, 35.2f};
    public static final float[] XYZ2LABCH_10_B = {99.178f, 100f, 84.349f};
    public static final float[] XYZ2LABCH_10_C = {97.285f, 100f, 116.145f};
    public static final float[] XYZ2LABCH_10_D50 = {96.72f, 100f, 81.427f};
    public static final float[] XYZ2LABCH_10_D55 = {95.799f, 100f, 90.926f};
    public static final float[] XYZ2LABCH_10_D65 = {94.811f, 100f, 107.304f};
    public static final float[] XYZ2LABCH_10_D75 = {94.416f, 100f, 120.641f};
    public static final float[] XYZ2LABCH_10_F1 = {94.791f, 100f, 103.191f};
    public static final float[] XYZ2LABCH_10_F2 = {103.28f, 100f, 69.026f};
    public static final float[] XYZ2LABCH_10_F3 = {108.968f, 100f, 51.965f};
    public static final float[] XYZ2LABCH_10_F4 = {114.961f, 100f, 40.963f};
    public static final float[] XYZ2LABCH_10_F5 = {93.369f, 100f, 98.636f};
    public static final float[] XYZ2LABCH_10_F6 = {102.148f, 100f, 62.074f};
    public static final float[] XYZ2LABCH_10_F7 = {95.792f, 100f, 107.687f};
    public static final float[] XYZ2LABCH_10_F8 = {97.115f, 100f, 81.135f};
    public static final float[] XYZ2LABCH_10_F9 = {102.116f, 100f, 67.826f};
    public static final float[] XYZ2LABCH_10_F10 = {99.001f, 100f, 83.134f};
    public static final float[] XYZ2LABCH_10_F11 = {103.866f, 100f, 65.627f};
    public static final float[] XYZ2LABCH_10_F12 = {111.428f, 100f, 40.353f};

    /**
     * Each array is {xn, yn, A, B} for the E313 tint T = A(xn − x) − B(yn − y). A is 1000 for 2°
     * and 900 for 10°, and B is 650 in all of them.
     */
    public static final float[] Tint_C_2 = {0.3101f, 0.3162f, 1000f, 650f};
    public static final float[] Tint_C_10 = {0.3104f, 0.3191f, 900f, 650f};
    public static final float[] Tint_D50_2 = {0.3457f, 0.3585f, 1000f, 650f};
    public static final float[] Tint_D50_10 = {0.3477f, 0.3595f, 900f, 650f};
    public static final float[] Tint_D65_2 = {0.3127f, 0.329f, 1000f, 650f};
    public static final float[] Tint_D65_10 = {0.3138f, 0.331f, 900f, 650f};

    /**
     * These hold only the chromaticity {xn, yn}, which is identical to the first two entries of
     * the matching Tint array.
     */
    public static final float[] AstmWhite_C_2 = {0.3101f, 0.3162f};
    public static final float[] AstmWhite_C_10 = {0.3104f, 0.3191f};
    public static final float[] AstmWhite_D50_2 = {0.3457f, 0.3585f};
    public static final float[] AstmWhite_D50_10 = {0.3477f, 0.3595f};
    public static final float[] AstmWhite_D65_2 = {0.3127f, 0.329f};
    public static final float[] AstmWhite_D65_10 = {0.3138f, 0.331f};

    /**
     * Each array is {Xn, Zn} with Yn omitted because it is 100 in every white, and each pair
     * equals the matching reference white above; for example, D65 2° is {95.047, 108.883}.
     */
    public static final float[] CieWhite_A_2 = {109.85f, 35.585f};
    public static final float[] CieWhite_D50_2 = {96.422f, 82.521f};
    public static final float[] CieWhite_D50_10 = {96.72f, 81.427f};
    public static final float[] CieWhite_D65_2 = {95.047f, 108.883f};
    public static final float[] CieWhite_D65_10 = {94.811f, 107.304f};
    public static final float[] CieWhite_F2_10 = {103.28f, 69.026f};

    /**
     * Each array is {Cx, Cz} for YI = 100(Cx·X − Cz·Z)/Y. For C 2° with X = 98.074, Y = 100 and Z
     * = 118.232, this gives 100(125.231 − 125.231)/100 ≈ 0.
     */
    public static final float[] Yellow_C_2 = {1.2769f, 1.0592f};
    public static final float[] Yellow_C_10 = {1.2871f, 1.0781f};
    public static final float[] Yellow_D65_2 = {1.2985f, 1.1335f};
    public static final float[] Yellow_D65_10 = {1.3013f, 1.1498f};

    // XYZ (D65) to linear sRGB, IEC 61966-2-1
    public static final float[][] XYZTORGB_D65 = {
            {3.2406f, -1.5372f, -0.4986f},
            {-0.9689f, 1.8758f, 0.0415f},
            {0.0557f, -0.2040f, 1.0570f}
    };
}
