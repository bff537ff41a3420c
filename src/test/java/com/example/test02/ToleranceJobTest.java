package com.example.test02;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.test02.models.ConfigTolerance;

import org.junit.Test;

// Job 13: an edited tolerance is saved for the user and judges the next sample; restore brings the defaults back
public class ToleranceJobTest extends JobTest {
    @Test
    public void editedToleranceJudgesNextSampleAndRestoreBringsDefaults() {
        connect();
        measure(R.id.imgbtn_test_standard, 0.4f, 40, 42, 45);

        tab(R.id.setting);
        click(R.id.setting_tolerance);
        ((EditText) shown(R.id.et_lab_l_01)).setText("0.5");
        click(R.id.btn_back);
        assertEquals(0.5f, new ConfigTolerance()._labL_01, 0);   // a new one reads the user's row in users.db
        tab(R.id.colordiff);
        measure(R.id.imgbtn_test_sample, 0.38f, 38.1f, 40, 42.86f);   // L about 1.4 below the standard
        assertEquals("白多黑少", text(R.id.tv_result_one));   // outside 0.5, the L verdict fails

        tab(R.id.setting);
        click(R.id.setting_tolerance);
        // Restore has to reset both the field and the user's stored row.
        click(R.id.imgBtn_settings_tolarance_restore_params);
        assertEquals("2.0", text(R.id.et_lab_l_01));
        click(R.id.btn_back);
        assertEquals(2.0f, new ConfigTolerance()._labL_01, 0);
        tab(R.id.colordiff);
        // The same sample again: only the tolerance changed, so the verdict turns back to a pass.
        measure(R.id.imgbtn_test_sample, 0.38f, 38.1f, 40, 42.86f);
        assertEquals("合格", text(R.id.tv_result_one));
    }
}
