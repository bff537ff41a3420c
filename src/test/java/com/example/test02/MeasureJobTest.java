/*
 * Checks Home's values against numbers computed here from the X, Y, Z the colorimeter is told to
 * return. measure or measure2 sets the surface and presses a button; the screen's text is then
 * parsed and compared within 0.006, which allows for two-decimal rounding. Expected L*a*b* comes
 * from the lab helpers, which use the CIE 1976 formulas against a fixed white. xyz inverts them so
 * that colours given as L*a*b* can be fed to the app. chooseParam leaves the app on the parameters
 * screen, so its callers press back before switching to the colour-difference tab.
 */
package com.example.test02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.test02.db.DBOpenHelper;
import com.example.test02.factors.XYZ2LABCH;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// Jobs 2, 3, 4 and 12: connect and disconnect, measure a standard and a sample on Home, calibrate; failed and short replies;
// the formulas of issue 10 as Home shows them (CIEDE2000, Luv); the second light (同色异谱)
public class MeasureJobTest extends JobTest {
    // the white of D65/10° (ASTM E308)
    private static final double[] WHITE = {94.811, 100, 107.304};
    // the white of F11/2° (ASTM E308)
    private static final double[] F11 = {100.966, 100, 64.370};

    /**
     * Each tab is visited first so every screen exists before connecting. All their labels must
     * then follow the state: 2 after connecting, 0 after the second press.
     */
    @Test
    public void connectsAndDisconnectsOnEveryScreen() {
        tab(R.id.colorsearch);
        tab(R.id.setting);
        tab(R.id.colordiff);
        connect();
        assertEquals(2, MainActivity.g_bluetoothConnectState);
        assertConnectButtons("断开设备", "设备断开");

        // A second press of Home's connect button disconnects.
        click(R.id.imgbtn_connect_bluetooth);
        assertEquals(0, MainActivity.g_bluetoothConnectState);
        assertConnectButtons("连接设备", "设备连接");
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void measuresWhereTheDecimalMarkIsAComma() {
        // Under a German locale numbers are written with a comma; the sample must still be
        // measured and named 试样001.
        connect();
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        measure(R.id.imgbtn_test_sample, 0.5f, 28, 24, 16);
        assertEquals("试样001", text(R.id.tv_edit_sample));
    }

    @Test
    public void measuresStandardThenSampleAgainstIt() {
        connect();
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        // The three ids are read in order as L*, a* and b*.
        double[] standard = lab(30, 25, 15);
        assertRow(standard, R.id.textView_standard_c, R.id.textView_standard_h, R.id.textView_standard_b);

        measure(R.id.imgbtn_test_sample, 0.45f, 28.5f, 23.5f, 13);
        double[] sample = lab(28.5, 23.5, 13);
        assertRow(sample, R.id.textView_sample_c, R.id.textView_sample_h, R.id.textView_sample_b);
        // The difference row is standard minus sample, element by element.
        double[] diff = {standard[0] - sample[0], standard[1] - sample[1], standard[2] - sample[2]};
        assertRow(diff, R.id.textView_diff_c, R.id.textView_diff_h, R.id.textView_diff_b);
        // tolerance 2.0 each: L and a pass, b is 2.26 bluer
        assertEquals("合格", cell(R.id.tv_result_one));
        assertEquals("合格", cell(R.id.tv_result_two));
        assertEquals("蓝多黄少", cell(R.id.tv_result_three));
        String[] deltaE = text(R.id.textView_color_diff_delta).split(" ");
        // The ΔE text is the value followed by a verdict. The value must match the Euclidean ΔE*ab
        // of the differences, and the verdict is the failing one.
        assertEquals(Math.sqrt(diff[0] * diff[0] + diff[1] * diff[1] + diff[2] * diff[2]), Double.parseDouble(deltaE[0]), 0.006);
        assertEquals("不合格", deltaE[1]);

        // The table must hold exactly one standard (parentid null) named 标样001, and one sample
        // whose parentid is that standard's id.
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        try (Cursor standards = db.rawQuery("select id, name from color where parentid is null", null)) {
            assertTrue(standards.moveToNext());
            assertEquals("标样001", standards.getString(1));
            try (Cursor samples = db.rawQuery("select name from color where parentid = ?", new String[]{standards.getString(0)})) {
                assertTrue(samples.moveToNext());
                assertEquals("试样001", samples.getString(0));
                assertEquals(1, samples.getCount());
            }
            assertEquals(1, standards.getCount());
        }
        // Measuring another standard takes the next number, 标样002.
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        assertEquals("标样002", text(R.id.tv_edit_standard));
    }

    @Test
    public void calibratesOnWhiteThenBlack() {
        connect();
        tab(R.id.setting);
        // Calibration takes two presses: the first changes the button to the black step, the
        // second shows the success text.
        click(R.id.calibrateDevice);
        click(R.id.imageButton_run_setting);
        assertEquals("黑校准", text(R.id.imageButton_run_setting));
        click(R.id.imageButton_run_setting);
        assertEquals(activity.getString(R.string.setting_calibrate_success), text(R.id.tv_calibrate));
    }

    @Test
    public void failedOrShortReplyIsReported() {
        connect();
        // A reply with a non-zero status gives the result-error toast.
        colorimeter.status = 1;
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        assertEquals(activity.getString(R.string.ble_protocol_result_error), ShadowToast.getTextOfLatestToast());

        // A bare three-byte frame sent unprompted gives the format-error toast; neither reply sets
        // a standard.
        colorimeter.send(new byte[]{(byte) 0xc4, 1, 0});
        idle();
        assertEquals(activity.getString(R.string.ble_protocol_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.g_standard);
    }

    @Test
    public void coveringPowerIsBlackOverWhite() {
        connect();
        chooseParam(R.id.textView_colorspace, 23);   // CP
        // chooseParam stays on the parameters screen, so back is pressed before switching tab.
        click(R.id.btn_back);
        tab(R.id.colordiff);
        measure(R.id.imgbtn_test_standard, 0.8f, 76, 80, 87);
        measure(R.id.imgbtn_test_sample, 0.75f, 72.2f, 76, 82.6f);
        // Covering power is sample Y over standard Y: 76 / 80 gives 95.0%.
        assertEquals("遮盖力:95.0%", text(R.id.textView_coveringpower));
    }

    // Sharma, Wu, Dalal 2005, pairs 1 and 7, kL = kC = kH = 1
    @Test
    public void ciede2000MatchesSharmaPairs() {
        connect();
        chooseParam(R.id.textView_colormethods, 2);   // ΔE*00
        for (int id : new int[]{R.id.editText_params_cie00_kl, R.id.editText_params_cie00_kc, R.id.editText_params_cie00_kh})
            ((EditText) shown(id)).setText("1");
        // The k factors are set to 1 before leaving the parameters screen, so the published
        // reference pairs apply.
        click(R.id.btn_back);
        tab(R.id.colordiff);
        // Each deltaE call measures its pair anew on Home and returns the shown value.
        assertEquals("△E*00=", text(R.id.textView_color_diff));
        assertEquals(2.0425, deltaE(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 0.006);
        assertEquals(2.3669, deltaE(new double[]{50, 0, 0}, new double[]{50, -1, 2}), 0.006);
    }

    @Test
    public void luvShownForKnownXyz() {
        connect();
        chooseParam(R.id.textView_colorspace, 3);   // Luv
        click(R.id.btn_back);
        tab(R.id.colordiff);
        measure(R.id.imgbtn_test_standard, 0.5f, 30, 25, 15);
        double l = lab(30, 25, 15)[0];
        // Luv from X, Y, Z: u' = 4X/d and v' = 9Y/d with d = X + 15Y + 3Z, and the same for the
        // white. Then u* = 13 L*(u' − u'n) and v* = 13 L*(v' − v'n), with L* the same as in Lab.
        // For X 30, Y 25, Z 15, d is 450.
        double d = 30 + 15 * 25 + 3 * 15, dn = WHITE[0] + 15 * WHITE[1] + 3 * WHITE[2];
        double[] luv = {l, 13 * l * (4 * 30 / d - 4 * WHITE[0] / dn), 13 * l * (9 * 25 / d - 9 * WHITE[1] / dn)};
        // The column headers change with the colour space.
        assertEquals("u*", cell(R.id.textView4));
        assertEquals("v*", cell(R.id.textView5));
        assertRow(luv, R.id.textView_standard_c, R.id.textView_standard_h, R.id.textView_standard_b);
    }

    // 同色异谱 with F11/2° as the second light: Home's second page shows both colours under F11, their ΔE and the metamerism index
    @Test
    public void secondLightPageShowsColoursUnderIt() {
        connect();
        chooseParam(R.id.textView_colorspace, 26);   // 同色异谱
        click(R.id.btn_back);
        chooseParam(R.id.textView_lightsource_2_2, 17);   // F11
        click(R.id.btn_back);
        tab(R.id.colordiff);
        // measure2 gives the colorimeter a second X, Y, Z for the second light; page 1 of the
        // pager shows the values under F11.
        measure2(R.id.imgbtn_test_standard, new float[]{30, 25, 15}, new float[]{33, 26, 9});
        ((ViewPager) shown(R.id.viewPager_tolerance)).setCurrentItem(1);
        idle();
        assertEquals("F11/2º", text(R.id.textView_samecolordifflight_lightangle));
        measure2(R.id.imgbtn_test_sample, new float[]{28.5f, 23.5f, 13}, new float[]{31, 25, 8.5f});
        double[] standard = lab(30, 25, 15), sample = lab(28.5, 23.5, 13);
        // The F11 readings are converted with F11's white, not D65's.
        double[] standard2 = lab(F11, 33, 26, 9), sample2 = lab(F11, 31, 25, 8.5);
        assertRow(page(1), standard2, R.id.textView_standard_c, R.id.textView_standard_h, R.id.textView_standard_b);
        assertRow(page(1), sample2, R.id.textView_sample_c, R.id.textView_sample_h, R.id.textView_sample_b);
        // The ΔE on page 1 is the plain distance between the two F11 colours.
        assertEquals(distance(standard2, sample2, new double[3]), deltaShown(), 0.006);
        // mi is the standard's shift between the two lights. The metamerism index is how far the
        // sample's own shift (sample − sample2) lies from it. substring(3) drops the
        // three-character label before the number.
        double[] mi = new double[3];
        for (int i = 0; i < 3; i++) mi[i] = standard[i] - standard2[i];
        assertEquals(distance(sample, sample2, mi), Double.parseDouble(text(R.id.textView_samecolordifflight_mi).substring(3)), 0.006);

        ((ViewPager) shown(R.id.viewPager_tolerance)).setCurrentItem(0);
        idle();
        assertRow(page(0), sample, R.id.textView_sample_c, R.id.textView_sample_h, R.id.textView_sample_b);
        assertEquals(distance(standard, sample, new double[3]), deltaShown(), 0.006);

        // A new standard takes the next name, and page 1's standard row shows its own F11 values.
        measure2(R.id.imgbtn_test_standard, new float[]{30, 25, 15}, new float[]{32, 26, 10});
        assertEquals("标样002", text(R.id.tv_edit_standard));
        assertRow(page(1), lab(F11, 32, 26, 10), R.id.textView_standard_c, R.id.textView_standard_h, R.id.textView_standard_b);
    }

    // the colorimeter given X, Y, Z under the configured light and under the second light
    private void measure2(int button, float[] xyz, float[] xyz2) {
        // Eight equal reflectances of 0.5; xyz2 is the reading under the second light.
        colorimeter.setSurface(new float[]{0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f}, xyz, xyz2);
        click(button);
    }

    // page i of Home's value pages (the pager holds them in page order)
    private View page(int i) {
        return ((ViewGroup) shown(R.id.viewPager_tolerance)).getChildAt(i);
    }

    // |(a - b) - d|
    private static double distance(double[] a, double[] b, double[] d) {
        // With d all zeros this is plain ΔE*ab between a and b.
        double sum = 0;
        for (int i = 0; i < 3; i++) sum += (a[i] - b[i] - d[i]) * (a[i] - b[i] - d[i]);
        return Math.sqrt(sum);
    }

    private double deltaShown() {
        // The first space-separated token is the number; the second is the verdict.
        return Double.parseDouble(text(R.id.textView_color_diff_delta).split(" ")[0]);
    }

    // Settings, measurement parameters, the list behind that row, its item; stays on the parameters screen
    private void chooseParam(int row, int item) {
        // It starts from Settings each time, so it works from any tab.
        tab(R.id.setting);
        click(R.id.setting_params);
        choose(row, item);
    }

    // measures the two colours as standard and sample (X, Y, Z from L*a*b* with the app's white); the ΔE Home shows
    private double deltaE(double[] standard, double[] sample) {
        // Each call measures a new standard and sample, so the result reflects only this pair.
        float[] xyz = xyz(standard);
        measure(R.id.imgbtn_test_standard, 0.5f, xyz[0], xyz[1], xyz[2]);
        xyz = xyz(sample);
        measure(R.id.imgbtn_test_sample, 0.5f, xyz[0], xyz[1], xyz[2]);
        return Double.parseDouble(text(R.id.textView_color_diff_delta).split(" ")[0]);
    }

    /**
     * Inverse of lab. The f values come from L*, a* and b*. Each is cubed when above 6/29,
     * otherwise mapped through the linear part (116f − 16)·27/24389. The result is scaled by the
     * app's own white, XYZ2LABCH_10_D65, so the round trip matches what the app computes.
     */
    private static float[] xyz(double[] lab) {
        double fy = (lab[0] + 16) / 116;
        double[] f = {fy + lab[1] / 500, fy, fy - lab[2] / 200};
        float[] xyz = new float[3];
        for (int i = 0; i < 3; i++)
            xyz[i] = (float) (XYZ2LABCH.XYZ2LABCH_10_D65[i] * (f[i] > 6.0 / 29 ? f[i] * f[i] * f[i] : (116 * f[i] - 16) * 27 / 24389));
        return xyz;
    }

    /**
     * Checks Home, then Search, then Settings (whose button text differs), and ends back on Home.
     */
    private void assertConnectButtons(String label, String settingsLabel) {
        assertEquals(label, text(R.id.imgbtn_connect_bluetooth));
        tab(R.id.colorsearch);
        assertEquals(label, text(R.id.imgbtn_connect_bluetooth));
        tab(R.id.setting);
        assertEquals(settingsLabel, text(R.id.imgbtn_connect));
        tab(R.id.colordiff);
    }

    // CIE 1976 L*a*b* of X, Y, Z against the D65/10° white, or the given one
    private static double[] lab(double x, double y, double z) {
        return lab(WHITE, x, y, z);
    }

    /**
     * L* = 116 fy − 16, a* = 500(fx − fy), b* = 200(fy − fz), with each component divided by the
     * white's before f.
     */
    private static double[] lab(double[] white, double x, double y, double z) {
        double fx = f(x / white[0]), fy = f(y / white[1]), fz = f(z / white[2]);
        return new double[]{116 * fy - 16, 500 * (fx - fy), 200 * (fy - fz)};
    }

    private static double f(double t) {
        // Cube root above (6/29)³ = 216/24389, otherwise the linear part. For t = 0 it gives
        // 16/116, so L* comes out as 0.
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }

    private void assertRow(double[] expected, int... ids) {
        // Reads from Home's first value page, linearLayout_dp.
        assertRow(shown(R.id.linearLayout_dp), expected, ids);
    }

    private void assertRow(View page, double[] expected, int... ids) {
        // ids and expected values pair up by index; each text is parsed as a double and compared
        // within 0.006.
        for (int i = 0; i < ids.length; i++)
            assertEquals(expected[i], Double.parseDouble(((TextView) page.findViewById(ids[i])).getText().toString()), 0.006);
    }

    // a cell of Home's first value page
    private String cell(int id) {
        return ((TextView) shown(R.id.linearLayout_dp).findViewById(id)).getText().toString();
    }
}
