/*
 * Provides equality after rounding to two decimals, and a strict less-than on _distanceE.
 */
package com.example.test02.utils;

import com.example.test02.models.Color;

import java.math.BigDecimal;
import java.util.Locale;

public class MyGloble {
    /**
     * 模糊匹配：保留两位小数后比较是否相等
     */
    public static boolean FuzzyCompare(float val1, float val2) {
        // Locale.ROOT keeps a dot separator for BigDecimal. For example, 1.234f and 1.2349f both
        // give 1.23, so the result is true.
        BigDecimal b1 = new BigDecimal(String.format(Locale.ROOT, "%.2f", val1));
        BigDecimal b2 = new BigDecimal(String.format(Locale.ROOT, "%.2f", val2));

        return b1.compareTo(b2) == 0;
    }

    public static boolean compareDistanceE(final Color color1, final Color color2) {
        return color1._distanceE < color2._distanceE;
    }


}
