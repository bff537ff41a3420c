// Replaces XPopup's BasePopupView: a popup laid over the activity's content view, dimming it
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    // set by XPopup.Builder
    public PopupAnimation popupAnimation;
    public View atView;
    public boolean dismissOnBackPressed = true;

    private boolean mCreated = false;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
        setFocusableInTouchMode(true);
        // a tap outside the content dismisses
        setOnClickListener(v -> dismiss());
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    // where the content sits in the activity's content view
    protected void place(FrameLayout.LayoutParams params, ViewGroup parent) {
        params.gravity = Gravity.CENTER;
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    public void show() {
        if (getParent() != null) return;
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            getChildAt(0).setClickable(true);
            onCreate();
        }
        ViewGroup parent = getActivity().findViewById(android.R.id.content);
        View content = getChildAt(0);
        place((FrameLayout.LayoutParams) content.getLayoutParams(), parent);
        parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();

        // Only three animations play here, and none when unset, while XPopup gives each popup type
        // a default animation.
        if (popupAnimation != null) {
            switch (popupAnimation) {
                case TranslateAlphaFromTop:
                    content.setTranslationY(-parent.getHeight() / 4f);
                    content.setAlpha(0f);
                    break;
                case ScrollAlphaFromTop:
                    content.setPivotY(0f);
                    content.setScaleY(0f);
                    content.setAlpha(0f);
                    break;
                case TranslateFromBottom:
                    content.setTranslationY(parent.getHeight());
                    break;
            }
            content.animate().translationY(0f).scaleY(1f).alpha(1f).setDuration(300);
        }
    }

    public void dismiss() {
        // Removed at once with no exit animation, unlike XPopup, which animates out first.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        // Runs the runnable right after removal, while XPopup runs it once the dismiss animation
        // ends.
        postDelayed(() -> {
            dismiss();
            runnable.run();
        }, delay);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) dismiss();
        return true;
    }
}
