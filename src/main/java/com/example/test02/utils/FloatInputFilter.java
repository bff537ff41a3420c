/*
 * Rebuilds the text as it would read after the edit and rejects the edit unless it is digits with
 * at most one dot. An empty result passes.
 */
package com.example.test02.utils;

import android.text.InputFilter;
import android.text.Spanned;

// 只允许数字和一个小数点
public class FloatInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit, and returning an empty string drops it.
        return result.matches("\\d*\\.?\\d*") ? null : "";
    }
}
