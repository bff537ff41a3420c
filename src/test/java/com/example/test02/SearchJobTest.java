package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

// Job 7: the Search tab measures a colour, saves it as 测色NNN and lists the stored colours near it, nearest first,
// with ΔE*ab; load more; open detail. Its "find similar" leaves one Search screen: a measurement is saved once (issue 9.4)
public class SearchJobTest extends JobTest {
    // the white of D65/10°
    private static final double[] WHITE = {94.811, 100, 107.304};

    @Test
    public void measuresAndListsNearestStoredColours() throws Exception {
        tab(R.id.colorsearch);
        tab(R.id.colordiff);
        connect();
        tab(R.id.colorsearch);   // shown again, not made anew (issue 9.4)
        // Twelve greys from 30.2 to 32.4 in steps of 0.2, saved as 测色001 to 测色012.
        for (int i = 1; i <= 12; i++)
            measure(R.id.imgbtn_test_value, 0.5f, 30 + 0.2f * i, 30 + 0.2f * i, 30 + 0.2f * i);
        // Grey 30 comes last, below all twelve, so distance follows the save order.
        measure(R.id.imgbtn_test_value, 0.5f, 30, 30, 30);
        assertEquals("测色013", text(R.id.tv_color_name));
        assertEquals(lab(30)[0], Double.parseDouble(text(R.id.textView_sample_c)), 0.006);
        // Counts rows whose type has the 4 bit set; one per measurement.
        assertEquals(13, stored("type & 4 = 4"));

        // ten a page, the new colour itself left out
        List<String> rows = rows(R.id.lv_history_meter, R.id.tv_filter_name);
        // Ten to a page less the new colour leaves nine, 001 to 009.
        assertEquals(9, rows.size());
        assertEquals("测色001", rows.get(0));
        assertEquals("测色009", rows.get(8));
        ((SmartRefreshLayout) shown(R.id.refreshlayout_history_meter)).autoLoadMore();
        // Loading more is delayed; a second of looper time brings the last three.
        later(1000);
        rows = rows(R.id.lv_history_meter, R.id.tv_filter_name);
        assertEquals(12, rows.size());
        assertEquals("测色012", rows.get(11));
        List<String> deltas = rows(R.id.lv_history_meter, R.id.tv_filter_delta);
        // The nearest is grey 30.2.
        assertEquals(deltaE(30.2, 30), deltaE(deltas.get(0)), 0.006);
        for (int i = 1; i < deltas.size(); i++)
            assertTrue(deltaE(deltas.get(i - 1)) < deltaE(deltas.get(i)));

        // detail, then its "find similar" shows that colour on Search; the next measurement is saved once
        shadowOf((ListView) shown(R.id.lv_history_meter)).performItemClick(0);
        idle();
        assertEquals("测色001", text(R.id.tv_colordetail_colorname));
        click(R.id.btn_colordetail_similarcolor);
        later(300);
        assertEquals("测色001", text(R.id.tv_color_name));
        measure(R.id.imgbtn_test_value, 0.5f, 31, 31, 31);
        // A second Search screen would save this measurement twice and make the count 15.
        assertEquals("测色014", text(R.id.tv_color_name));
        assertEquals(14, stored("type & 4 = 4"));
    }


    private static double deltaE(String row) {
        assertTrue(row.startsWith("△E*ab="));
        // "△E*ab=" is six characters.
        return Double.parseDouble(row.substring(6));
    }

    // ΔE*ab of the greys X = Y = Z = v and w
    private static double deltaE(double v, double w) {
        double[] a = lab(v), b = lab(w);
        return Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
    }

    private static double[] lab(double v) {
        double[] f = new double[3];
        // No linear branch is needed: the smallest ratio, 30 / 107.304, is about 0.28, far above
        // 216/24389.
        for (int i = 0; i < 3; i++) f[i] = Math.cbrt(v / WHITE[i]);
        return new double[]{116 * f[1] - 16, 500 * (f[0] - f[1]), 200 * (f[1] - f[2])};
    }
}
