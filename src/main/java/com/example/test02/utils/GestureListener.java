/*
 * Forwards confirmed single taps from a GestureDetector to a QLGestureHandle.
 */
package com.example.test02.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.test02.qlinterface.CommonInterface;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private CommonInterface.QLGestureHandle mHandle;

    public GestureListener(CommonInterface.QLGestureHandle handle) {
        mHandle = handle;
    }

    // 只响应单击 (滑动、双击、长按不触发)
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mHandle.onTouch(e);
        // Returning true marks the tap as consumed.
        return true;
    }
}
