/*
 * Checks the start screen and the tab bar. The container first holds HomeFragment and the bar has
 * four items. Selecting each item in turn must make the matching fragment
 * MainActivity.g_curFragment and visible. Home is visited last, so the test ends where it began,
 * and on Settings the user name must read Guest.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.test02.fragment.ColorLibFragment;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.SearchFragment;
import com.example.test02.fragment.SettingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

// Job 1: the app opens on the colour-difference tab as "Guest"; the tab bar switches the four screens
public class StartJobTest extends JobTest {
    @Test
    public void opensOnHomeAndSwitchesTabs() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_page_container) instanceof HomeFragment);
        BottomNavigationView tabbar = shown(R.id.tabbar);
        assertEquals(4, tabbar.getMenu().size());

        int[] tabs = {R.id.colorlib, R.id.colorsearch, R.id.setting, R.id.colordiff};
        Class<?>[] screens = {ColorLibFragment.class, SearchFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabbar.setSelectedItemId(tabs[i]);
            idle();
            assertTrue(screens[i].isInstance(MainActivity.g_curFragment));
            assertTrue(MainActivity.g_curFragment.isVisible());
            if (tabs[i] == R.id.setting) {
                assertEquals("Guest", text(R.id.setting_textView_username));
            }
        }
    }
}
