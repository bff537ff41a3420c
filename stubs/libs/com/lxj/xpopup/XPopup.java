// Replaces XPopup: its Builder passes the options to a popup that shows over the current activity
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    public static class Builder {
        private final Context mContext;
        private PopupAnimation mPopupAnimation;
        private View mWatchView;
        private boolean mDismissOnBackPressed = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            mPopupAnimation = popupAnimation;
            return this;
        }

        public Builder watchView(View view) {
            mWatchView = view;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            mDismissOnBackPressed = dismiss;
            return this;
        }

        // a popup here is always a view in the activity's content view (view mode),
        // stays where it is when the keyboard opens and leaves the navigation bar as it is
        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder moveUpToKeyboard(boolean move) {
            return this;
        }

        public Builder isLightNavigationBar(boolean light) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupAnimation = mPopupAnimation;
            popup.atView = mWatchView;
            popup.dismissOnBackPressed = mDismissOnBackPressed;
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(mContext, title));
        }
    }
}
