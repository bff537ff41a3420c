/*
 * Defines numeric-coded enums for color measurement settings, plus static maps from several of
 * them to display labels. Each coded enum stores one int code per constant. getValue turns a
 * constant into its code, and fromInt scans values() to turn a code back, throwing
 * IllegalArgumentException when nothing matches. The label maps are filled by anonymous HashMap
 * initializer blocks when the class loads and are looked up by constant. MeasureModel,
 * ToleranceType and E_COMEFROM_TYPE carry no code and no label map.
 */
package com.example.test02.utils;

import java.util.HashMap;
import java.util.Map;

public class Enums {
    // 颜色空间对应文件
    public enum ColorSpace {
        /**
         * Codes run without gaps from 0x00 to 0x1A in declaration order. A new constant needs a
         * code that no other constant uses, because fromInt returns the first match.
         */
        CieLab(0x00),
        CieLch(0x01),
        HunterLab(0x02),
        Luv(0x03),
        XYZ(0x04),
        Yxy(0x05),
        RGB(0x06),
        Munsell(0x07),
        CMYK(0x08),
        Yellowness(0x09),
        Blackness(0x0A),
        ASTMWhiteness(0x0B),
        CieWhiteness(0x0C),
        GANZWhiteness(0x0D),
        HunterWhiteness(0x0E),
        TaubleWhiteness(0x0F),
        BergerWhiteness(0x10),
        R457Whiteness(0x11),
        GBWhiteness(0x12),
        ITA(0x13),
        HSB(0x14),
        HLS(0x15),
        LRV(0x16),
        CP(0x17),
        TinctS(0x18),
        ColorChange(0x19),
        SameColorDiffLight(0x1A);

        private final int value;

        ColorSpace(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over all 27 constants. For example, fromInt(0x13) returns ITA, while
         * fromInt(0x1B) or a negative code throws IllegalArgumentException rather than returning
         * null.
         */
        public static ColorSpace fromInt(int value) {
            for (ColorSpace colorSpace : values()) {
                if (colorSpace.getValue() == value) {
                    return colorSpace;
                }
            }
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
    }

    /**
     * Holds one label for each of the 27 ColorSpace constants. get returns null for a key with no
     * entry, so a constant added to the enum also needs a put here.
     */
    public static Map<ColorSpace, String> colorSpaceMap2Str = new HashMap<ColorSpace, String>() {{
        put(ColorSpace.CieLab, "CIE-Lab");
        put(ColorSpace.CieLch, "CIE-Lch");
        put(ColorSpace.HunterLab, "Hunter-Lab");
        put(ColorSpace.Luv, "Luv");
        put(ColorSpace.XYZ, "XYZ");
        put(ColorSpace.Yxy, "Yxy");
        put(ColorSpace.RGB, "RGB");
        put(ColorSpace.Munsell, "Munsell");
        put(ColorSpace.CMYK, "CMYK");
        put(ColorSpace.Yellowness, "黄度");
        put(ColorSpace.Blackness, "黑度");
        put(ColorSpace.ASTMWhiteness, "白度ASTM");
        put(ColorSpace.CieWhiteness, "白度Cie");
        put(ColorSpace.GANZWhiteness, "白度GANZ");
        put(ColorSpace.HunterWhiteness, "白度Hunter");
        put(ColorSpace.TaubleWhiteness, "白度Taube");
        put(ColorSpace.BergerWhiteness, "白度Berger");
        put(ColorSpace.R457Whiteness, "白度R457");
        put(ColorSpace.GBWhiteness, "白度GB");
        put(ColorSpace.ITA, "ITA°");
        put(ColorSpace.HSB, "HSB");
        put(ColorSpace.HLS, "HLS");
        put(ColorSpace.LRV, "LRV");
        put(ColorSpace.CP, "遮盖力");
        put(ColorSpace.TinctS, "着色力");
        put(ColorSpace.ColorChange, "色牢度");
        put(ColorSpace.SameColorDiffLight, "同色异谱");
    }};
    // 光源文件对应
    public enum LightSource {
        /**
         * Codes run from 0x00 (A) to 0x19 (TL84) in declaration order.
         */
        A(0x00),
        B(0x01),
        C(0x02),
        D50(0x03),
        D55(0x04),
        D65(0x05),
        D75(0x06),
        F1(0x07),
        F2(0x08),
        F3(0x09),
        F4(0x0A),
        F5(0x0B),
        F6(0x0C),
        F7(0x0D),
        F8(0x0E),
        F9(0x0F),
        F10(0x10),
        F11(0x11),
        F12(0x12),
        CWF(0x13),
        U30(0x14),
        U35(0x15),
        DLF(0x16),
        NBF(0x17),
        TL83(0x18),
        TL84(0x19);

        private final int value;

        LightSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Works the same way as ColorSpace.fromInt: 0x05 gives D65, and any code above 0x19 throws
         * IllegalArgumentException.
         */
        public static LightSource fromInt(int value) {
            for (LightSource lightSource : values()) {
                if (lightSource.getValue() == value) {
                    return lightSource;
                }
            }
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
    }

    /**
     * Every label here is the same as the constant's name().
     */
    public static Map<LightSource, String> lightSourceMap2Str = new HashMap<LightSource, String>() {{
        put(LightSource.A, "A");
        put(LightSource.B, "B");
        put(LightSource.C, "C");
        put(LightSource.D50, "D50");
        put(LightSource.D55, "D55");
        put(LightSource.D65, "D65");
        put(LightSource.D75, "D75");
        put(LightSource.F1, "F1");
        put(LightSource.F2, "F2");
        put(LightSource.F3, "F3");
        put(LightSource.F4, "F4");
        put(LightSource.F5, "F5");
        put(LightSource.F6, "F6");
        put(LightSource.F7, "F7");
        put(LightSource.F8, "F8");
        put(LightSource.F9, "F9");
        put(LightSource.F10, "F10");
        put(LightSource.F11, "F11");
        put(LightSource.F12, "F12");
        put(LightSource.CWF, "CWF");
        put(LightSource.U30, "U30");
        put(LightSource.U35, "U35");
        put(LightSource.DLF, "DLF");
        put(LightSource.NBF, "NBF");
        put(LightSource.TL83, "TL83");
        put(LightSource.TL84, "TL84");
    }};

    // 视角
    public enum LightAngle {
        /**
         * The code is an index, not the angle, so fromInt(2) throws rather than returning Two.
         */
        Two(0x00),
        Ten(0x01);

        private final int value;

        LightAngle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LightAngle fromInt(int value) {
            for (LightAngle lightAngle : values()) {
                if (lightAngle.getValue() == value) {
                    return lightAngle;
                }
            }
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
    }

    public static Map<LightAngle, String> lightAngleMap2Str = new HashMap<LightAngle, String>() {{
        put(LightAngle.Two, "2\u00ba");
        put(LightAngle.Ten, "10\u00ba");
    }};

    // 测量模式
    public enum MeasureModel {
        /**
         * Has no code, getter or fromInt, so only declaration order gives these constants their
         * ordinal values.
         */
        SCI,
        SEI
    }

    public enum ToleranceType {
        /**
         * L, A and B each get Normal, Greater and Less, and E gets two constants. With no codes,
         * ordinal() follows this order, and inserting a constant shifts the ordinals after it.
         */
        LNormal,
        LGreater,
        LLess,

        ANormal,
        AGreater,
        ALess,

        BNormal,
        BGreater,
        BLess,

        ENormal,
        EUnnormal
    }

    public enum MeterType {
        /**
         * Codes are distinct powers of two from 1 to 256, so they can be OR-ed together. However,
         * fromInt matches only one exact code: fromInt(3), which is Standard|Sample, throws
         * IllegalArgumentException.
         */
        Standard(1),
        Sample(2),
        Value(4),
        SearchColor(8),

        BlackCalibrate(16),
        WhiteCalibrate(32),

        Favorite(64),//收藏夹
        Grab(128),
        Unknown(256);

        private final int value;

        MeterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MeterType fromInt(int value) {
            for (MeterType meterType : values()) {
                if (meterType.getValue() == value) {
                    return meterType;
                }
            }
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
    }


    // 色差
    public enum DistanceMethod {
        /**
         * Codes 0x00 to 0x03 follow declaration order. For example, fromInt(0x02) returns
         * ZeroZero, which is labelled dE*00.
         */
        Ab(0x00),
        Cmc(0x01),
        ZeroZero(0x02),
        NineFour(0x03);

        private final int value;

        DistanceMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DistanceMethod fromInt(int value) {
            for (DistanceMethod distanceMethod : values()) {
                if (distanceMethod.getValue() == value) {
                    return distanceMethod;
                }
            }
            throw new IllegalArgumentException("No enum constant with value " + value);
        }
    }

    public static Map<DistanceMethod, String> distanceMethodMap2Str = new HashMap<DistanceMethod, String>() {{
        put(DistanceMethod.Ab, "dE*ab");
        put(DistanceMethod.Cmc, "dE*cmc");
        put(DistanceMethod.ZeroZero, "dE*00");
        put(DistanceMethod.NineFour, "dE*94");
    }};

    public enum E_COMEFROM_TYPE{
        /**
         * Like MeasureModel, a constant here is identified only by name() and ordinal().
         */
        e_colorblock,
        e_colordetail
    }
}
