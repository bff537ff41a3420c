/*
 * Drives Home's history screen and Search's measurement history with JobTest's helpers. Colours
 * are measured on a connected colorimeter, then the history list is opened and its rows,
 * selection, detail and delete are checked against both the screen and the app's color table. The
 * first test depends on standards arriving newest first, ten a page. The second depends on a long
 * press starting a selection mode in which item clicks mark rows, and on tv_finish ending it so
 * that a click opens the detail.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

// Job 6: Home's history (standards page by page, a standard's samples and their ΔE, detail, delete);
// job 8: Search's measurement history (list, multi-select delete, detail)
public class HistoryJobTest extends JobTest {
    @Test
    public void homeHistoryListsStandardsAndSamplesOpensAndDeletes() throws Exception {
        connect();
        // Eleven standards, one more than a page of ten, so a second page has to load. X, Y and Z
        // rise by one each time, so no two colours are the same.
        for (int i = 0; i < 11; i++) {
            Thread.sleep(2);   // each its own time
            measure(R.id.imgbtn_test_standard, 0.5f, 20 + i, 21 + i, 23 + i);
        }
        // Both samples are measured against the last standard, 标样011. Their ΔE texts are kept to
        // compare with what the history shows later.
        measure(R.id.imgbtn_test_sample, 0.5f, 31, 32, 33);
        String deltaE1 = text(R.id.textView_color_diff_delta);
        Thread.sleep(2);
        measure(R.id.imgbtn_test_sample, 0.5f, 28, 29, 31);
        String deltaE2 = text(R.id.textView_color_diff_delta);

        click(R.id.imgbtn_test_history);
        // The lists fill from another thread, so until polls the sample list for its two rows
        // before the standards are read.
        until(() -> rows(R.id.lv_history_sample, R.id.tv_history_name).size() == 2);
        List<String> standards = rows(R.id.lv_history_standard, R.id.tv_history_name);
        // Newest first, ten a page: 标样011 down to 标样002, which leaves 标样001 for the next page.
        assertEquals(10, standards.size());
        assertEquals("标样011", standards.get(0));
        assertEquals("标样002", standards.get(9));
        ((SmartRefreshLayout) shown(R.id.refreshlayout_history_standard)).autoLoadMore();
        // Advances the main looper's clock by a second so the load-more work runs; the eleventh
        // row must then be 标样001.
        later(1000);
        standards = rows(R.id.lv_history_standard, R.id.tv_history_name);
        assertEquals(11, standards.size());
        assertEquals("标样001", standards.get(10));

        // the newest standard is selected; its samples, newest first, with the ΔE Home showed
        assertEquals("标样011", text(R.id.tv_standard_name));
        assertEquals(Arrays.asList("试样002", "试样001"), rows(R.id.lv_history_sample, R.id.tv_history_name));
        ListView samples = shown(R.id.lv_history_sample);
        // Row 0 is the newer sample, so item 1 is 试样001 and its ΔE must equal deltaE1 captured on
        // Home.
        shadowOf(samples).performItemClick(1);
        assertEquals("试样001", text(R.id.tv_sample_name));
        assertEquals(deltaE1, text(R.id.textView_color_diff_delta));
        shadowOf(samples).performItemClick(0);
        assertEquals(deltaE2, text(R.id.textView_color_diff_delta));

        // a long press opens the detail, whose delete removes the row and the stored colour
        ListView list = shown(R.id.lv_history_standard);
        // The long-click listener is called directly with a null view and position 0, the newest
        // standard. idle then lets the detail screen come up.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertEquals("标样011", text(R.id.tv_colordetail_colorname));
        click(R.id.imgv_delete);
        click(R.id.btn_deletecolor_okay);
        // After the delete the list is back to ten rows. The next newest, 标样010, heads it and
        // becomes the selected standard, and no stored row keeps the deleted name.
        standards = rows(R.id.lv_history_standard, R.id.tv_history_name);
        assertEquals(10, standards.size());
        assertEquals("标样010", standards.get(0));
        assertEquals("标样010", text(R.id.tv_standard_name));
        assertEquals(0, stored("name = '标样011'"));

        // Home's standard is gone: it can no longer be renamed
        click(R.id.btn_back_meterhistory);
        click(R.id.imgv_edit_standard);
        assertEquals("该颜色已被删除或还未保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void measurementHistoryListsDeletesTwoAndOpens() throws Exception {
        connect();
        tab(R.id.colorsearch);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(2);
            measure(R.id.imgbtn_test_value, 0.5f, 20 + 10 * i, 21 + 10 * i, 23 + 10 * i);
        }
        click(R.id.imgbtn_test_history);
        until(() -> rows(R.id.lv_history_filter, R.id.tv_filter_name).size() == 3);
        // Newest first, as in Home's history.
        assertEquals(Arrays.asList("测色003", "测色002", "测色001"), rows(R.id.lv_history_filter, R.id.tv_filter_name));

        // a long press selects; pick two and delete them
        ListView list = shown(R.id.lv_history_filter);
        // Position 0 is long-pressed; the two item clicks then mark rows 0 and 1, 测色003 and 测色002.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        click(R.id.tv_delete);
        click(R.id.btn_deletecolor_okay);
        assertEquals(Arrays.asList("测色001"), rows(R.id.lv_history_filter, R.id.tv_filter_name));
        // A single Search measurement (a type with bit 4 set) is left in the table, and it is
        // 测色001.
        assertEquals(1, stored("type & 4 = 4"));
        assertEquals(1, stored("name = '测色001'"));

        // tv_finish ends selection mode, so the next item click opens the detail instead of
        // marking the row.
        click(R.id.tv_finish);
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("测色001", text(R.id.tv_colordetail_colorname));
    }
}
