// Replaces XPopup's BottomPopupView: a popup along the bottom of the activity
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(FrameLayout.LayoutParams params, ViewGroup parent) {
        params.gravity = Gravity.BOTTOM;
    }
}
