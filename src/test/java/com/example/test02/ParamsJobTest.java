/*
 * Walks the parameters screen and checks that Home follows it. The ΔE label, the column headers
 * and the ΔE value change with the colour space and method. A new CMC lightness factor changes the
 * value of a fresh sample, and restore brings back CIE-Lab and ΔE*ab. A second test changes the
 * colour space when only a sample has been measured.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Job 14: the colour space and ΔE method change what Home shows; CMC l:c; restore; the parameters reach the device
public class ParamsJobTest extends JobTest {
    @Test
    public void parametersChangeHomeRestoreAndReachTheDevice() {
        connect();
        tab(R.id.setting);
        click(R.id.setting_params);
        // Sending the parameters succeeds even before any standard exists.
        click(R.id.imgBtn_setting_params_transfer2mcu);   // no standard measured yet
        assertEquals(activity.getString(R.string.setting_params_transfer2mcu_success), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_back);

        tab(R.id.colordiff);
        measure(R.id.imgbtn_test_standard, 0.4f, 40, 42, 45);
        measure(R.id.imgbtn_test_sample, 0.3f, 30, 35, 30);
        // The ΔE text under the default method is kept to compare after switching.
        String deltaAb = text(R.id.textView_color_diff_delta);
        tab(R.id.setting);
        click(R.id.setting_params);
        choose(R.id.textView_colorspace, 1);     // CIE-Lch
        choose(R.id.textView_colormethods, 1);   // dE*cmc
        assertEquals("CIE-Lch", text(R.id.textView_colorspace));
        click(R.id.btn_back);
        tab(R.id.colordiff);
        assertEquals("△E*cmc=", text(R.id.textView_color_diff));
        assertEquals("c*", text(R.id.textView4));
        String deltaCmc = text(R.id.textView_color_diff_delta);
        assertNotEquals(deltaAb, deltaCmc);

        tab(R.id.setting);
        click(R.id.setting_params);
        ((EditText) shown(R.id.editText_params_cmc_l)).setText("1");   // CMC 1:1 instead of 2:1
        click(R.id.btn_back);
        tab(R.id.colordiff);
        // A fresh sample is measured so the new factor is applied; the same X, Y, Z as before must
        // give a different value.
        measure(R.id.imgbtn_test_sample, 0.3f, 30, 35, 30);
        assertNotEquals(deltaCmc, text(R.id.textView_color_diff_delta));

        tab(R.id.setting);
        click(R.id.setting_params);
        click(R.id.imgBtn_restore_params);
        assertEquals("CIE-Lab", text(R.id.textView_colorspace));
        click(R.id.btn_back);
        tab(R.id.colordiff);
        assertEquals("△E*ab=", text(R.id.textView_color_diff));
        assertEquals("a*", text(R.id.textView4));
    }

    @Test
    public void colourSpaceChangedWithASampleAndNoStandard() {
        connect();
        // With only a sample and no standard, switching the colour space must still update Home's
        // headers.
        measure(R.id.imgbtn_test_sample, 0.3f, 30, 35, 30);
        tab(R.id.setting);
        click(R.id.setting_params);
        choose(R.id.textView_colorspace, 1);     // CIE-Lch
        click(R.id.btn_back);
        tab(R.id.colordiff);
        assertEquals("c*", text(R.id.textView4));
    }
}
