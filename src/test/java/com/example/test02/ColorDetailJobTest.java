/*
 * Robolectric tests of the colour detail screen reached from the Search history. They cover values
 * in other colour spaces and light sources, the Munsell hue of reds near zero degrees, recreation,
 * favourites, set as standard with find similar, deletion, and harmony colours. openFromSearch
 * measures two close colours and opens the older one; pick drives the wheel selector, and rgb
 * builds the expected colour-value text. Checks read the shown texts and, through stored with a
 * where clause, the number of matching stored rows.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// Jobs 9 and 10: a measured colour's detail: values in another colour space and light source, favourite
// (listed under the colour library's "my favourites"), set as standard, find similar, delete, harmony schemes
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen: the lists below the colour get room
public class ColorDetailJobTest extends JobTest {
    @Test
    public void showsValuesInAnotherColourSpaceAndLightSource() {
        openFromSearch();
        // The a* value under the default light source, kept to show that changing the source
        // changes it.
        String a65 = text(R.id.tv_colordetail_a_value);
        for (int id : new int[] {R.id.tv_colordetail_l_value, R.id.tv_colordetail_c_value}) {   // the first row lies on the screen
            assertTrue(shown(id).getLeft() >= 0 && shown(id).getWidth() > 0);
        }

        // Wheel item 4 switches both the row labels and the values.
        pick(R.id.tv_colorspace, 4);   // XYZ
        assertEquals("X :", text(R.id.tv_colordetail_l));
        assertEquals("30.0", text(R.id.tv_colordetail_l_value));
        assertEquals("60.0", text(R.id.tv_colordetail_b_value));

        pick(R.id.tv_colorspace, 0);   // back to Lab, then light source A
        pick(R.id.tv_lightsource, 0);
        assertEquals("A", text(R.id.tv_lightsource));
        assertNotEquals(a65, text(R.id.tv_colordetail_a_value));
        // C* of the converted a*, b*
        float a = Float.parseFloat(text(R.id.tv_colordetail_a_value)), b = Float.parseFloat(text(R.id.tv_colordetail_b_value));
        // Chroma must equal the length of (a*, b*), so a 3 and b 4 give C 5; the 0.02 margin
        // allows for rounding in the shown values.
        assertEquals(Math.hypot(a, b), Float.parseFloat(text(R.id.tv_colordetail_c_value)), 0.02);
    }

    @Test
    public void munsellHueOfRedsEitherSideOfZeroDegrees() {
        connect();
        tab(R.id.colorsearch);
        measure(R.id.imgbtn_test_value, 0.3f, 26, 18.4f, 22);     // h° about 354
        measure(R.id.imgbtn_test_value, 0.3f, 26, 18.4f, 16.3f);   // h° about 10
        // Row 0 is the older colour, which is listed as near the newer one.
        shadowOf((ListView) shown(R.id.lv_history_meter)).performItemClick(0);
        idle();
        assertMunsellHue();
        click(R.id.btn_back_colordetail);
        // After another measurement, the detail opened from row 0 is the second measured colour,
        // and its hue is checked too.
        measure(R.id.imgbtn_test_value, 0.3f, 26, 18.4f, 16.3f);
        shadowOf((ListView) shown(R.id.lv_history_meter)).performItemClick(0);
        idle();
        assertEquals("测色002", text(R.id.tv_colordetail_colorname));
        assertMunsellHue();
    }

    @Test
    public void turnedWhileOpenStartsAgainOnHome() {
        openFromSearch();
        // Recreating the activity, as happens on rotation, drops the detail screen and starts
        // again on Home.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void starredColourIsListedUnderMyFavourites() throws Exception {
        connect();
        tab(R.id.colorsearch);
        measure(R.id.imgbtn_test_value, 0.3f, 30, 20, 60);
        click(R.id.imgbtn_test_history);
        // Waits until the filter history lists the one measured colour.
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).size() == 1);
        shadowOf((ListView) shown(R.id.lv_history_filter)).performItemClick(0);
        idle();
        click(R.id.imgv_favorite);
        // The first star shows the added-to-favourites toast; the second star further down shows
        // the removed toast.
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_back_colordetail);
        click(R.id.btn_back_filterhistory);

        tab(R.id.colorlib);
        shadowOf((ListView) shown(R.id.lv_colorlib)).performItemClick(0);
        idle();
        // Row 0 of the colour library opens the favourites list with its own title.
        assertEquals("我的收藏", text(R.id.textView_meterhistory_title));
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).equals(Arrays.asList("测色001")));
        shadowOf((ListView) shown(R.id.lv_history_filter)).performItemClick(0);
        idle();
        click(R.id.imgv_favorite);
        assertEquals("已移出收藏", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_back_colordetail);
        later(100);
        // Going back after removing the star leaves the favourites list empty, and no stored row
        // is still marked as favourite.
        assertEquals(Arrays.asList(), rows(R.id.lv_history_filter, R.id.tv_filter_name));
        assertEquals(0, stored("favorite = 1"));
    }

    @Test
    public void setAsStandardThenFindSimilar() {
        openFromSearch();
        click(R.id.btn_colordetail_apply);
        click(R.id.btn_colordetail_similarcolor);
        later(300);
        // Find similar switches to the Search tab and makes it visible.
        assertTrue(MainActivity.g_curFragment instanceof SearchFragment && MainActivity.g_curFragment.isVisible());
        assertEquals("测色001", text(R.id.tv_color_name));
        // Search now uses the applied colour as its reference and lists only the other colour as
        // similar.
        assertEquals(Arrays.asList("测色002"), rows(R.id.lv_history_meter, R.id.tv_filter_name));

        // the Search tab handles the next measurement once
        measure(R.id.imgbtn_test_value, 0.3f, 32, 22, 62);
        // The measurement is stored under the measured-colour prefix, which brings the count to
        // three.
        assertEquals(3, stored("name like '测色%'"));

        tab(R.id.colordiff);
        // The applied colour also becomes the colour-difference standard.
        assertEquals("测色001", text(R.id.tv_edit_standard));
    }

    @Test
    public void deletesFromHistory() throws Exception {
        openFromSearch();
        click(R.id.btn_back_colordetail);
        click(R.id.imgbtn_test_history);
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).size() == 2);
        // Row 1 is the older colour, because the history lists the newest first.
        shadowOf((ListView) shown(R.id.lv_history_filter)).performItemClick(1);
        idle();
        assertEquals("测色001", text(R.id.tv_colordetail_colorname));
        click(R.id.imgv_delete);
        click(R.id.btn_deletecolor_okay);
        later(100);
        // Deleting removes the colour from both the list and the stored rows.
        assertEquals(Arrays.asList("测色002"), rows(R.id.lv_history_filter, R.id.tv_filter_name));
        assertEquals(0, stored("name = '测色001'"));
    }

    @Test
    public void harmonySchemesShowTheirColours() {
        openFromSearch();
        pick(R.id.tv_colorspace, 6);   // RGB
        int r = Integer.parseInt(text(R.id.tv_colordetail_l_value));
        int g = Integer.parseInt(text(R.id.tv_colordetail_a_value));
        int b = Integer.parseInt(text(R.id.tv_colordetail_b_value));

        click(R.id.tv_colormatch_title);
        assertEquals("互补色", text(R.id.tv_colormatch_name));
        // The complement keeps each channel pair summing to max plus min. For example, RGB 200,
        // 80, 40 gives s 240 and the complement 40, 160, 200.
        int s = Math.max(r, Math.max(g, b)) + Math.min(r, Math.min(g, b));
        assertEquals(rgb(s - r, s - g, s - b), text(R.id.tv_colordetail_colorvalue));
        click(R.id.iv_sandengfeng);
        assertEquals("三等分", text(R.id.tv_colormatch_name));
        // The triad rotates the channels, so r, g, b shows as b, r, g.
        assertEquals(rgb(b, r, g), text(R.id.tv_colordetail_colorvalue));
    }

    // two colours measured on Search; the older one, listed as near the newer, opened
    private void openFromSearch() {
        connect();
        tab(R.id.colorsearch);
        measure(R.id.imgbtn_test_value, 0.3f, 30, 20, 60);
        measure(R.id.imgbtn_test_value, 0.3f, 31, 21, 61);
        later(20);
        // Only the older colour is listed near the newer; the newer one is not listed.
        assertEquals(Arrays.asList("测色001"), rows(R.id.lv_history_meter, R.id.tv_filter_name));
        shadowOf((ListView) shown(R.id.lv_history_meter)).performItemClick(0);
        idle();
        assertEquals("测色001", text(R.id.tv_colordetail_colorname));
    }

    // R spans hue angles 342° to 18°: its Munsell hue runs from 0 to 1 over them
    private void assertMunsellHue() {
        float a = Float.parseFloat(text(R.id.tv_colordetail_a_value)), b = Float.parseFloat(text(R.id.tv_colordetail_b_value));
        // The hue angle of (a*, b*) in degrees, folded into 0 to 360, so an atan2 result of -6
        // becomes 354.
        double hue = (Math.toDegrees(Math.atan2(b, a)) + 360) % 360;
        pick(R.id.tv_colorspace, 7);   // Munsell
        String h = text(R.id.tv_colordetail_l_value);
        // Removing digits, dots and minus signs leaves only the hue letter.
        assertEquals("R", h.replaceAll("[0-9.-]", ""));
        // Each Munsell hue spans 36 degrees, and adding 18 maps R's range of 342 to 18 degrees
        // onto 0 to 1. For example, 354 degrees gives 12/36 = 0.33, and 10 degrees gives 28/36 =
        // 0.78.
        assertEquals((hue + 18) % 360 / 36, Float.parseFloat(h.replaceAll("[^0-9.-]", "")), 0.02);
    }

    // the selector opened, the wheel turned to the item, OK
    private void pick(int selector, int item) {
        click(selector);
        ((WheelPicker) shown(R.id.wheelpicker)).setValue(item);
        click(R.id.btn_okwheelpicker);
    }


    private static String rgb(int r, int g, int b) {
        return "RGB(" + r + "," + g + "," + b + ")";
    }
}
