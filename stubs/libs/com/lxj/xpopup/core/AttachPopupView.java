// Replaces XPopup's AttachPopupView: a popup just below the builder's watch view, on the side it lies
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(FrameLayout.LayoutParams params, ViewGroup parent) {
        int[] at = new int[2];
        int[] in = new int[2];
        atView.getLocationInWindow(at);
        parent.getLocationInWindow(in);
        int left = at[0] - in[0];
        boolean right = left + atView.getWidth() / 2 > parent.getWidth() / 2;
        params.gravity = Gravity.TOP | (right ? Gravity.RIGHT : Gravity.LEFT);
        // The popup always opens below the watch view; XPopup's attach popup opens above it when
        // there is too little room below.
        params.topMargin = at[1] - in[1] + atView.getHeight();
        params.leftMargin = right ? 0 : left;
        params.rightMargin = right ? parent.getWidth() - left - atView.getWidth() : 0;
    }
}
