/*
 * Validates the whole text as it would read after the edit, not just the typed characters, against
 * the range.
 */
package com.example.test02.utils;

import android.text.InputFilter;
import android.text.Spanned;

// 编辑后的值超出 [min, max] 时拒绝这次输入
public class FloatRangeInputFilter implements InputFilter {
    private float mMin, mMax;

    public FloatRangeInputFilter(float min, float max) {
        mMin = min;
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // An empty field or a lone dot is allowed so the field can be cleared or ".5" can be
        // started; the range is not checked for these.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            float value = Float.parseFloat(result);
            return value >= mMin && value <= mMax ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
