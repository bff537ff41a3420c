package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.test02.fragment.BlueToothFragment;
import com.example.test02.fragment.HistoryFragment;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.LoginFragment;
import com.example.test02.fragment.RegisterFragment;
import com.example.test02.fragment.SettingCalibrateFragment;
import com.example.test02.fragment.SettingFragment;
import com.example.test02.fragment.SettingParamsColorSpaceFragment;
import com.example.test02.fragment.SettingParamsFragment;
import com.example.test02.fragment.SettingToleranceFragment;

import org.junit.Test;

// Job 16: back from each pushed screen returns to the screen below, with or without the tab bar as that screen has it
public class BackJobTest extends JobTest {
    @Test
    public void backReturnsToTheScreenBelow() throws InterruptedException {
        click(R.id.imgbtn_connect_bluetooth);
        back(BlueToothFragment.class, HomeFragment.class, true);
        click(R.id.imgbtn_test_history);
        for (int i = 0; i < 250 && !activity.findViewById(R.id.line_view_sw_02).isShown(); i++) {
            Thread.sleep(20);   // the history loads on its own thread
            idle();
        }
        back(HistoryFragment.class, HomeFragment.class, true);
        tab(R.id.setting);
        click(R.id.imgbtn_connect);
        back(BlueToothFragment.class, SettingFragment.class, true);
        click(R.id.calibrateDevice);
        back(SettingCalibrateFragment.class, SettingFragment.class, true);
        click(R.id.setting_tolerance);
        back(SettingToleranceFragment.class, SettingFragment.class, true);
        click(R.id.setting_params);
        click(R.id.textView_colorspace);
        back(SettingParamsColorSpaceFragment.class, SettingParamsFragment.class, false);
        back(SettingParamsFragment.class, SettingFragment.class, true);
        click(R.id.imageButton_logout_setting);
        click(R.id.btn_register);
        back(RegisterFragment.class, LoginFragment.class, false);
        back(LoginFragment.class, SettingFragment.class, true);
    }

    private void back(Class<?> pushed, Class<?> below, boolean tabbar) {
        assertTrue(pushed.isInstance(top()));
        activity.onBackPressed();
        later(1000);   // lets the tab bar's slide finish
        assertTrue(below.isInstance(top()));
        assertEquals(tabbar, tabbarShown());
    }

    // the tab bar is hidden by GONE or slid down
    private boolean tabbarShown() {
        View bar = activity.findViewById(R.id.tabbar);
        return bar.isShown() && bar.getTranslationY() == 0;
    }
}
