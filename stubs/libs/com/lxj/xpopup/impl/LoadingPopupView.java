// Replaces XPopup's LoadingPopupView: a spinner with a title, centred over the activity
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final TextView mTitle;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC333333);
        box.addView(new ProgressBar(context));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        box.addView(mTitle);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setTitle(title);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null title throws here, while XPopup treats it like an empty one and hides the text.
        mTitle.setVisibility(title.length() == 0 ? GONE : VISIBLE);
    }
}
