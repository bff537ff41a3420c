package com.example.test02;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.test02.db.DBOpenHelper;
import com.example.test02.models.Config;
import com.example.test02.models.ConfigTolerance;
import com.example.test02.standins.AccountServer;
import com.example.test02.standins.Colorimeter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Starts the app as Android does (MyApplication, then MainActivity) with the colorimeter and account stand-ins,
// and drives it through its views as a user does.
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Colorimeter colorimeter;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        colorimeter = Colorimeter.install();
        AccountServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the main-looper work that start-up posted, so each test begins on a settled screen.
        idle();
    }

    @After
    public void stopApp() {
        ConfigTolerance.getInstance();   // made while the app's database is open
        // The activity is torn down before the statics below are reset, so nothing it runs on the
        // way out refills them.
        controller.pause().stop().destroy();
        // the app's state lives in statics, which outlive one test in this JVM
        MainActivity.g_standard = null;
        MainActivity.g_sampleColors.clear();
        MainActivity.g_meterColors.clear();
        MainActivity.g_bleDevice = null;
        MainActivity.g_bluetoothConnectState = 0;
        MainActivity.g_Configurations = new Config();
        ConfigTolerance.getInstance().restore((byte) 7);
    }

    protected void idle() {
        // Runs only what is queued now; posts delayed into the future wait for later().
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void later(long ms) {
        // Advances the looper clock by ms, so delayed posts that fall due run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // HTTP replies and the lists' loading come from other threads
    protected void until(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms real time plus 20 ms looper time, about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            later(20);
        }
        // Checked once more, so a condition still false after the last round fails the test
        // instead of returning.
        assertTrue(done.getAsBoolean());
    }

    // the view with this id that the user sees
    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v.getId() == id, found);
        // Naming the id turns a missing view into a readable failure.
        if (found.isEmpty()) throw new AssertionError("no visible view " + activity.getResources().getResourceName(id));
        // collect walks depth first in child order, so the last match is the one drawn on top when
        // two shown screens reuse an id.
        return (T) found.get(found.size() - 1);
    }

    protected String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    protected void click(int id) {
        shown(id).performClick();
        idle();
    }

    // every text the user sees, one line each
    protected String screen() {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v instanceof TextView, found);
        StringBuilder text = new StringBuilder();
        for (View v : found) text.append(((TextView) v).getText()).append('\n');
        return text.toString();
    }

    // the texts with this id in a list's rows
    protected List<String> rows(int list, int text) {
        ListView view = shown(list);
        List<String> rows = new ArrayList<>();
        // getView with no row to reuse builds every position, so rows off screen are read too.
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            rows.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(text)).getText().toString());
        return rows;
    }

    // the topmost screen the user sees
    protected Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // getFragments lists in the order added, so this scans from the newest.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        // Null when no fragment is visible.
        return null;
    }

    protected void tab(int itemId) {
        activity.selectTabbarItem(itemId);
        idle();
    }

    // Home's connect button, the scan list, the colorimeter
    protected void connect() {
        click(R.id.imgbtn_connect_bluetooth);
        ListView devices = shown(R.id.lv_device);
        // Always the first device in the scan list.
        shadowOf(devices).performItemClick(0);
        idle();
    }

    // a flat surface: every reflectance r, and X, Y, Z
    protected void measure(int button, float r, float x, float y, float z) {
        // Eight equal reflectances; null leaves out the second light's X, Y, Z, which measure2
        // gives.
        colorimeter.setSurface(new float[]{r, r, r, r, r, r, r, r}, new float[]{x, y, z}, null);
        click(button);
    }

    // opens the chooser under the parameters screen's row, picks an item and goes back
    protected void choose(int row, int item) {
        click(row);
        shadowOf((ListView) shown(R.id.listview_colorspace)).performItemClick(item);
        idle();
        click(R.id.btn_back);
    }

    // the colours stored in the app's database
    protected static long stored(String where) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(DBOpenHelper.getInstance().getReadableDatabase(), "color", where);
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View view, Match match, List<View> found) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, found);
        }
    }
}
