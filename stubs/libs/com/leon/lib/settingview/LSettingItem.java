// Replaces LSettingItem (com.leon.lib.settingview): a settings row showing the title its layout gives in android:text
package com.leon.lib.settingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LSettingItem extends TextView {

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // this row has no switch, so a tap reports it unchecked
    public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
        setOnClickListener(v -> listener.click(false));
    }
}
