/*
 * A single Robolectric walk through the app: it opens each pushed screen, presses back, and checks
 * both the fragment then on top and whether the tab bar shows. back asserts the pushed class,
 * presses back, lets 1000 ms pass, then asserts the class below and the bar state; item clicks a
 * list row and idles. Order matters: a device is connected and two colours measured before the
 * detail, history and favourite screens can be reached.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.example.test02.fragment.BlueToothFragment;
import com.example.test02.fragment.ColorDetailFragment;
import com.example.test02.fragment.ColorLibFragment;
import com.example.test02.fragment.FilterHistoryFragment;
import com.example.test02.fragment.GrabColorFragment;
import com.example.test02.fragment.HistoryFragment;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.LoginFragment;
import com.example.test02.fragment.RegisterFragment;
import com.example.test02.fragment.SearchFragment;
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
        until(() -> activity.findViewById(R.id.line_view_sw_02).isShown());   // the history loads on its own thread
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
        // For nested screens, back from the colour space screen lands on the params screen, still
        // without the bar, and a second back reaches Settings with it.
        back(SettingParamsColorSpaceFragment.class, SettingParamsFragment.class, false);
        back(SettingParamsFragment.class, SettingFragment.class, true);
        click(R.id.imageButton_logout_setting);
        click(R.id.btn_register);
        back(RegisterFragment.class, LoginFragment.class, false);
        back(LoginFragment.class, SettingFragment.class, true);

        tab(R.id.colorsearch);
        click(R.id.imgbtn_connect_bluetooth);
        back(BlueToothFragment.class, SearchFragment.class, true);
        click(R.id.imgbtn_test_grabcolor);
        back(GrabColorFragment.class, SearchFragment.class, true);
        tab(R.id.colordiff);
        connect();
        tab(R.id.colorsearch);
        // Two close measurements give the Search list a row to open.
        measure(R.id.imgbtn_test_value, 0.3f, 30, 20, 60);
        measure(R.id.imgbtn_test_value, 0.3f, 31, 21, 61);
        later(20);
        item(R.id.lv_history_meter, 0);
        // Starring the opened colour gives the colour library's favourites list exactly one row
        // further down.
        click(R.id.imgv_favorite);
        back(ColorDetailFragment.class, SearchFragment.class, true);
        click(R.id.imgbtn_test_history);
        // Waits until both measured colours appear in the filter history.
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).size() == 2);
        item(R.id.lv_history_filter, 0);
        back(ColorDetailFragment.class, FilterHistoryFragment.class, false);
        back(FilterHistoryFragment.class, SearchFragment.class, true);
        tab(R.id.colorlib);
        item(R.id.lv_colorlib, 0);   // my favourites
        // Only the starred colour is listed under favourites.
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).size() == 1);
        item(R.id.lv_history_filter, 0);
        back(ColorDetailFragment.class, FilterHistoryFragment.class, false);
        back(FilterHistoryFragment.class, ColorLibFragment.class, true);
    }

    private void item(int list, int position) {
        shadowOf((ListView) shown(list)).performItemClick(position);
        idle();
    }

    private void back(Class<?> pushed, Class<?> below, boolean tabbar) {
        assertTrue(pushed.isInstance(top()));
        activity.onBackPressed();
        // Without this pause, a bar still sliding would have a nonzero translation and would read
        // as hidden.
        later(1000);   // lets the tab bar's slide finish
        assertTrue(below.isInstance(top()));
        assertEquals(tabbar, tabbarShown());
    }

    // the tab bar is hidden by GONE or slid down
    private boolean tabbarShown() {
        View bar = activity.findViewById(R.id.tabbar);
        // The bar counts as shown only when it and every ancestor are visible and it has no
        // vertical offset, so a bar partly slid out counts as hidden.
        return bar.isShown() && bar.getTranslationY() == 0;
    }
}
