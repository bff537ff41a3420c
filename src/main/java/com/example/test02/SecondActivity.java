/*
 * Runs one screen for the work mode held in the shared g_curWorkModel. The shown code handles
 * model_dp, model_zp, model_zd and model_swfk. From this screen the user steps session settings,
 * starts or pauses the mode over Bluetooth LE, and sees live status sent back by the device.
 * onCreate inflates two paged panels, shows the current mode's layout, disables the status radio
 * buttons and wires the plus/minus buttons to the adjust_* methods. Those methods clamp pending
 * *_temp values in the shared g_modelStates entries and echo them to text views. The run button
 * calls BLE_Send, which packs the mode's pending values through BLE_BuiltupCmd and writes them.
 * Status packets arrive through EventBus, are decoded into the shared states in onEvent, and are
 * redrawn by UpdateUI.
 */
package com.example.test02;

import static com.example.test02.MainActivity.g_bleDevice;
import static com.example.test02.MainActivity.g_curBatteryState;
import static com.example.test02.MainActivity.g_curWorkModel;
import static com.example.test02.MainActivity.g_modelStates;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.HexUtil;
import com.example.test02.MainActivity.BatteryState;
import com.example.test02.MainActivity.WorkModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondActivity extends AppCompatActivity {
    /**
     * Service and write characteristic UUIDs that BLE_Send passes to BleManager.write, so every
     * command from this screen goes to this pair.
     */
    public static final String g_serviceId = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String g_writecharacteristicId = "0000ffe3-0000-1000-8000-00805f9b34fb";
    public static final String g_readcharacteristicId = "0000ffe4-0000-1000-8000-00805f9b34fb";

    /**
     * Pager for the two model_zp pages; its dot indicators live in viewGroup, while the swfk pager
     * below uses viewGroup_sw.
     */
    private ViewPager viewPager;
    private LinearLayout viewGroup;
    private ViewPager viewPager_sw;
    private LinearLayout viewGroup_sw;
    private X_PagerAdapter myPagerAdapter;
    private X_PagerAdapter myPagerAdapter_sw;
    /**
     * Pages inflated in onCreate for the zp pager: index 0 is subview_zp_first and index 1 is
     * subview_zp_second. Many methods look up controls with get(0) or get(1), so the add order in
     * onCreate must stay as it is.
     */
    private ArrayList<View> viewArrayList = new ArrayList<>();
    /**
     * Pages for the swfk pager: index 0 holds time, strength and threshold controls, and index 1
     * holds pulse width and frequency controls. adjust_* and enableUI rely on this order.
     */
    private ArrayList<View> viewArrayList_sw = new ArrayList<>();

    /**
     * Four wheel pickers. onCreate hides each one together with its OK and cancel buttons and
     * passes it to WheelSelector.initWPShow.
     */
    WheelPicker wheelPicker;
    WheelPicker wheelPicker_01;
    WheelPicker wheelPicker_main;
    WheelPicker wheelPicker_dp;

    /**
     * Receives a device status packet posted on EventBus and decodes fixed byte positions into the
     * shared state. Bytes 3-4 form a big-endian value, byte 5 a single value and byte 6 the
     * battery level. Bytes 7, 8, 10 and 11 are the remaining times of zp, dp, zd and swfk; byte 9
     * is not read. Delivery is on the main thread, so runOnUiThread runs the body at once and
     * UpdateUI touches views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event event) {
        BleLog.i("onEvent handle...");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update available data list
                ArrayList<Byte> readlist = event.getData();
                // The list is unboxed into a byte array before the length check. An empty list
                // gives an empty array and returns just below with nothing changed.
                byte[] dat_r = new byte[readlist.size()];

                for (int ii = 0; ii < readlist.size(); ii++)
                    dat_r[ii] = readlist.get(ii);

                // Indices up to 11 are read, so any packet shorter than 12 bytes is dropped with
                // no state change. Longer packets are accepted and bytes past index 11 are
                // ignored.
                if (readlist.size() < 12)
                    return;

                // 生物反馈：机电、心率值
                Integer jidian_value = (dat_r[3] & 0xff) * 256 + (dat_r[4] & 0xff);
                // jidian_value, formed just above from bytes 3 and 4, masks each byte with 0xff so
                // it counts as 0-255 rather than signed. For example, 0x01 and 0x2C give 1*256 +
                // 44 = 300. The result is stored in the swfk model state.
                g_modelStates.get(WorkModel.model_swfk)._jidian_value = jidian_value;
                // Byte 5, read unsigned, becomes the swfk _xinglu_value.
                Integer hr_value = dat_r[5] & 0xff;
                g_modelStates.get(WorkModel.model_swfk)._xinglu_value = hr_value;

                Integer battery_value = dat_r[6] & 0xff;
                // Battery thresholds on the unsigned byte: above 200 is high, 101-200 middle,
                // 11-100 low, and 0-10 unknown. For example, 150 fails > 200 but passes > 100,
                // giving state_middle.
                g_curBatteryState = (battery_value > 200) ? BatteryState.state_high :
                        (battery_value > 100) ? BatteryState.state_middle :
                                (battery_value > 10) ? BatteryState.state_low : BatteryState.state_unknown;

                // 中频状态：开启时为剩余时间；0xFF或0为关闭
                Integer remain_time;
                // Each remaining-time byte is decoded the same way. 255 and 0 both mark the mode
                // stopped (_state 0). A 0 also resets _time to 1, while 255 leaves the last _time
                // as it was. Any value from 1 to 254 marks the mode running with that remaining
                // time; for example, 0x1E sets _state 1 and _time 30.
                remain_time = (int) dat_r[7] & 0xff;
                if ((remain_time == 255) || (remain_time == 0)) {   // -1:0xFF
                    g_modelStates.get(WorkModel.model_zp)._state = 0;
                    if (remain_time == 0)
                        g_modelStates.get(WorkModel.model_zp)._time = 1;
                } else {
                    g_modelStates.get(WorkModel.model_zp)._state = 1;
                    g_modelStates.get(WorkModel.model_zp)._time = remain_time;
                }

                // 低频状态：开启时为剩余时间；0xFF或0为关闭
                remain_time = (int) dat_r[8] & 0xff;
                // Byte 8, read just above, is the dp remaining time and follows the same rules.
                if ((remain_time == 255) || (remain_time == 0)) {   // -1:0xFF
                    g_modelStates.get(WorkModel.model_dp)._state = 0;
                    if (remain_time == 0)
                        g_modelStates.get(WorkModel.model_dp)._time = 1;
                } else {
                    g_modelStates.get(WorkModel.model_dp)._state = 1;
                    g_modelStates.get(WorkModel.model_dp)._time = remain_time;
                }

                // 振动状态：开启时为剩余时间；0xFF或0为关闭
                remain_time = (int) dat_r[10] & 0xff;
                // Byte 10 drives the zd state; byte 9 is skipped.
                if ((remain_time == 255) || (remain_time == 0)) {   // -1:0xFF
                    g_modelStates.get(WorkModel.model_zd)._state = 0;
                    if (remain_time == 0)
                        g_modelStates.get(WorkModel.model_zd)._time = 1;
                } else {
                    g_modelStates.get(WorkModel.model_zd)._state = 1;
                    g_modelStates.get(WorkModel.model_zd)._time = remain_time;
                }

                // 生物反馈状态：开启时为剩余时间；0xFF或0为关闭
                remain_time = (int) dat_r[11] & 0xff;
                // Byte 11 drives the swfk state.
                if ((remain_time == 255) || (remain_time == 0)) {   // -1:0xFF
                    g_modelStates.get(WorkModel.model_swfk)._state = 0;
                    if (remain_time == 0)
                        g_modelStates.get(WorkModel.model_swfk)._time = 1;
                } else {
                    g_modelStates.get(WorkModel.model_swfk)._state = 1;
                    g_modelStates.get(WorkModel.model_swfk)._time = remain_time;
                }

                if (g_curWorkModel == WorkModel.model_dp) {
                    if (g_modelStates.get(WorkModel.model_dp)._state == 1) {
                    }
                } else if (g_curWorkModel == WorkModel.model_zp) {
                    if (g_modelStates.get(WorkModel.model_zp)._state == 1) {
                    }
                } else if (g_curWorkModel == WorkModel.model_zd) {
                    if (g_modelStates.get(WorkModel.model_zd)._state == 1) {
                    }
                } else if (g_curWorkModel == WorkModel.model_swfk) {
                    if (g_modelStates.get(WorkModel.model_swfk)._state == 1) {
                    }
                }

                // update UI data
                UpdateUI();
            }
        });
    }

    /**
     * Refreshes the other modes' summaries through init_param_others, then writes the current
     * mode's device-reported _time into that mode's time field. It shows _time, not the pending
     * _time_temp. The dp and zd fields are found from the activity. The zp and swfk fields are
     * looked up inside their inflated pager pages held in viewArrayList and viewArrayList_sw.
     */
    private void UpdateUI() {
        init_param_others(g_curWorkModel);

        if (g_curWorkModel == WorkModel.model_dp) {
            TextView textView_time_dp = findViewById(R.id.textView_01);
            textView_time_dp.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._time));
        } else if (g_curWorkModel == WorkModel.model_zp) {
            View view = viewArrayList.get(0);
            TextView textView_time_zp = view.findViewById(R.id.textView_01);
            textView_time_zp.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._time));
        } else if (g_curWorkModel == WorkModel.model_zd) {
            TextView textView_time_zd = findViewById(R.id.textView_zd_time);
            textView_time_zd.setText(Integer.toString(g_modelStates.get(WorkModel.model_zd)._time));
        } else if (g_curWorkModel == WorkModel.model_swfk) {
            View view = viewArrayList_sw.get(0);
            TextView textView_ll = view.findViewById(R.id.textView_sw_01_01);
            // The swfk page also shows _jidian_value through MapJiDianValue, beside the remaining
            // time.
            textView_ll.setText(Integer.toString(MapJiDianValue(g_modelStates.get(WorkModel.model_swfk)._jidian_value)));
            TextView textView_time_swfk = view.findViewById(R.id.textView_sw_02);
            textView_time_swfk.setText(Integer.toString(g_modelStates.get(WorkModel.model_swfk)._time));
        }
    }


    /**
     * Returns the value unchanged, so the figure shown equals the two-byte reading decoded in
     * onEvent; a reading of 300 is displayed as 300.
     */
    private int MapJiDianValue(int src_value) {
        return src_value;
    }

    /**
     * One listener is shared by both pagers and reacts only to page selection. It passes the page
     * index to setImageBackground, which picks the dot container by the current mode rather than
     * by which pager fired.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Unregisters from EventBus so no further status packets reach this finished activity; this
     * pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listeners that onCreate added to the zp pager.
        viewPager.clearOnPageChangeListeners();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the screen in a fixed order: register for events, inflate and index the pager pages,
     * hide the wheel pickers, then label and disable the indicator radio buttons. After that it
     * shows the current mode's layout, wires its buttons and sets up the run button. The pager
     * pages must exist before setActions4sw, enableUI and the adjust_* handlers, because all of
     * them index viewArrayList or viewArrayList_sw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Registering here lets onEvent receive packets for the whole life of the activity, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // create viewpager for wheelpicker 频率/振频
        viewPager = findViewById(R.id.viewPager);
        viewGroup = findViewById((R.id.viewGroup));

        // Pages are inflated without a parent, so they are not attached to any view until the
        // pager adapter takes them.
        View sub_layout_first = LayoutInflater.from(this).inflate(R.layout.subview_zp_first, null);
        View sub_layout_second = LayoutInflater.from(this).inflate(R.layout.subview_zp_second,
                null);        // 第2页

        viewArrayList.add(sub_layout_first);
        viewArrayList.add(sub_layout_second);

        // 圆点显示
        for (int i = 0; i < viewArrayList.size(); i++) {
            // Adds one dot per page to viewGroup: the first starts selected and the rest normal,
            // matching the pager's initial page 0. setImageBackground later finds these dots by
            // child index, so the container's children must be exactly these dots in page order.
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            if (i == 0)
                imageView.setImageResource(R.drawable.icon_page_select);
            else
                imageView.setImageResource(R.drawable.icon_page_normal);

            // This white rounded background only sets the first look; setImageBackground clears it
            // to null on the first page change.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.WHITE);
            gd.setCornerRadius(8);
            imageView.setBackground(gd);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;

            viewGroup.addView(imageView, layoutParams);
        }

        myPagerAdapter = new X_PagerAdapter(viewArrayList);
        // With two pages this limit is 1, so the page that is off screen is kept alive along with
        // its controls.
        viewPager.setOffscreenPageLimit(viewArrayList.size() - 1);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // create viewpager for tolerance wheelpicker 生物反馈
        viewPager_sw = findViewById(R.id.viewPager_tolerance);
        viewGroup_sw = findViewById((R.id.viewGroup_sw));

        View sub_layout_first_sw = LayoutInflater.from(this).inflate(R.layout.subview_sw_frist, null);
        View sub_layout_second_sw = LayoutInflater.from(this).inflate(R.layout.subview_sw_second, null);

        viewArrayList_sw.add(sub_layout_first_sw);
        viewArrayList_sw.add(sub_layout_second_sw);

        // Same dot set-up for the swfk pager, added to viewGroup_sw.
        for (int i = 0; i < viewArrayList_sw.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            if (i == 0)
                imageView.setImageResource(R.drawable.icon_page_select);
            else
                imageView.setImageResource(R.drawable.icon_page_normal);

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.WHITE);
            gd.setCornerRadius(8);
            imageView.setBackground(gd);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;

            viewGroup_sw.addView(imageView, layoutParams);
        }

        myPagerAdapter_sw = new X_PagerAdapter(viewArrayList_sw);
        viewPager_sw.setOffscreenPageLimit(viewArrayList_sw.size() - 1);
        viewPager_sw.setAdapter(myPagerAdapter_sw);
        // Both pagers share onPageChangeListener, so either one updates the dots chosen by the
        // current mode.
        viewPager_sw.addOnPageChangeListener(onPageChangeListener);


        // The zp pages and the main layout reuse the ids wheelpicker, btn_okwheelpicker and
        // btn_cancelwheelpicker. Each page lookup is therefore scoped to that page's own view.
        wheelPicker = (WheelPicker) viewArrayList.get(1).findViewById(R.id.wheelpicker);
        wheelPicker.setVisibility(View.GONE);
        WheelSelector.initWPShow(wheelPicker);

        Button button2 = (Button) viewArrayList.get(1).findViewById(R.id.btn_cancelwheelpicker);
        button2.setVisibility(View.GONE);
        Button button1 = (Button) viewArrayList.get(1).findViewById(R.id.btn_okwheelpicker);
        button1.setVisibility(View.GONE);


        wheelPicker_01 = (WheelPicker) viewArrayList.get(0).findViewById(R.id.wheelpicker);
        wheelPicker_01.setVisibility(View.GONE);
        WheelSelector.initWPShow(wheelPicker_01);

        Button button4 = (Button) viewArrayList.get(0).findViewById(R.id.btn_cancelwheelpicker);
        button4.setVisibility(View.GONE);
        Button button3 = (Button) viewArrayList.get(0).findViewById(R.id.btn_okwheelpicker);
        button3.setVisibility(View.GONE);


        // create wheelpicker for main page 时间/强度
        wheelPicker_main = (WheelPicker) findViewById(R.id.wheelpicker);
        wheelPicker_main.setVisibility(View.GONE);
        WheelSelector.initWPShow(wheelPicker_main);

        Button button_main_2 = (Button) findViewById(R.id.btn_cancelwheelpicker);
        button_main_2.setVisibility(View.GONE);
        Button button_main_1 = (Button) findViewById(R.id.btn_okwheelpicker);
        button_main_1.setVisibility(View.GONE);

        // create wheelpicker for priscription of main page 处方
        wheelPicker_dp = (WheelPicker) findViewById(R.id.wheelpicker_dp);
        wheelPicker_dp.setVisibility(View.GONE);
        WheelSelector.initWPShow(wheelPicker_dp);

        Button button_main_dp_2 = (Button) findViewById(R.id.btn_cancelwheelpicker_dp);
        button_main_dp_2.setVisibility(View.GONE);
        Button button_main_dp_1 = (Button) findViewById(R.id.btn_okwheelpicker_dp);
        button_main_dp_1.setVisibility(View.GONE);


        // set radio button
        RadioButton radioButton01 = findViewById(R.id.radioButton_01);
        // These radio buttons only report whether other modes are running. All are disabled below
        // so the user cannot toggle them, and init_param_others sets their checked state from each
        // model's _state. Their text names the other modes and depends on the current mode.
        RadioButton radioButton02 = findViewById(R.id.radioButton_02);
        RadioButton radioButton02_02 = findViewById(R.id.radioButton_02_02);
        RadioButton radioButton02_03 = findViewById(R.id.radioButton_02_03);
        radioButton02.setText("振  动");
        RadioButton radioButton03 = findViewById(R.id.radioButton_03);
        radioButton03.setText("生物反馈");

        // 设置界面元素为不可用
        radioButton01.setEnabled(false);
        radioButton02.setEnabled(false);
        radioButton03.setEnabled(false);
        radioButton02_02.setEnabled(false);
        radioButton02_03.setEnabled(false);

        // init ui content
        if (g_curWorkModel == WorkModel.model_dp) {      // 进入低频模式
            // dp mode shows the dp layout and hides the zp, swfk and zd layouts and the two extra
            // summary rows (linearLayout2_01 and linearLayout2_02). radioButton01 is labelled for
            // zp, whose values init_param_others puts in the first summary row.
            getSupportActionBar().setTitle("低频");
            radioButton01.setText("中  频");
            ConstraintLayout layout_dp = findViewById(R.id.linear_layout_dp);
            layout_dp.setVisibility(View.VISIBLE);
            ConstraintLayout layout_zp = findViewById(R.id.linear_layout_zp);
            layout_zp.setVisibility(View.GONE);
            ConstraintLayout layout_swfk = findViewById(R.id.linearLayout_bottom_sw);
            layout_swfk.setVisibility(View.GONE);
            ConstraintLayout layout2 = findViewById(R.id.linearLayout2_02);
            layout2.setVisibility(View.GONE);
            ConstraintLayout layout1 = findViewById(R.id.linearLayout2_01);
            layout1.setVisibility(View.GONE);
            ConstraintLayout layout_zd = findViewById(R.id.linearLayout_bottom_zd);
            layout_zd.setVisibility(View.GONE);

            setActions4dp();

            // set current data
            init_param(WorkModel.model_dp);
            init_param_others(WorkModel.model_dp);
        } else if (g_curWorkModel == WorkModel.model_zp) { // 进入中频模式
            // zp mode mirrors the dp case with the two swapped, so radioButton01 and the first
            // summary row now report dp.
            getSupportActionBar().setTitle("中频");
            radioButton01.setText("低  频");
            ConstraintLayout layout_dp = findViewById(R.id.linear_layout_dp);
            layout_dp.setVisibility(View.GONE);
            ConstraintLayout layout_zp = findViewById(R.id.linear_layout_zp);
            layout_zp.setVisibility(View.VISIBLE);
            ConstraintLayout layout_swfk = findViewById(R.id.linearLayout_bottom_sw);
            layout_swfk.setVisibility(View.GONE);
            ConstraintLayout layout2 = findViewById(R.id.linearLayout2_02);
            layout2.setVisibility(View.GONE);
            ConstraintLayout layout1 = findViewById(R.id.linearLayout2_01);
            layout1.setVisibility(View.GONE);
            ConstraintLayout layout_zd = findViewById(R.id.linearLayout_bottom_zd);
            layout_zd.setVisibility(View.GONE);

            setActions4zp();

            // set current data
            init_param(WorkModel.model_zp);
            init_param_others(WorkModel.model_zp);
        } else if (g_curWorkModel == WorkModel.model_zd) { // 进入振动模式
            // zd mode also shows linearLayout2_01, whose row holds zp values with
            // radioButton_02_02. It hides radioButton_02 and its text, which in other modes report
            // zd itself.
            getSupportActionBar().setTitle("振动");
            radioButton01.setText("低  频");
            radioButton02_02.setText("中  频");
            ConstraintLayout layout_dp = findViewById(R.id.linear_layout_dp);
            layout_dp.setVisibility(View.GONE);
            ConstraintLayout layout_zp = findViewById(R.id.linear_layout_zp);
            layout_zp.setVisibility(View.GONE);
            ConstraintLayout layout_zd = findViewById(R.id.linearLayout_bottom_zd);
            layout_zd.setVisibility(View.VISIBLE);
            ConstraintLayout layout_swfk = findViewById(R.id.linearLayout_bottom_sw);
            layout_swfk.setVisibility(View.GONE);
            ConstraintLayout layout2 = findViewById(R.id.linearLayout2_02);
            layout2.setVisibility(View.GONE);
            ConstraintLayout layout1 = findViewById(R.id.linearLayout2_01);
            layout1.setVisibility(View.VISIBLE);

            RadioButton rb_02 = findViewById(R.id.radioButton_02);
            rb_02.setVisibility(View.GONE);
            TextView rb_text_02 = findViewById(R.id.textView_01_02);
            rb_text_02.setVisibility(View.GONE);

            setActions4zd();

            // set current data
            init_param(WorkModel.model_zd);
            init_param_others(WorkModel.model_zd);
        } else if (g_curWorkModel == WorkModel.model_swfk) { //进入生物反馈模式
            // swfk mode shows linearLayout2_02 for zp with radioButton_02_03, and hides
            // radioButton_03, the indicator that reports swfk in other modes.
            getSupportActionBar().setTitle("生物反馈");
            radioButton01.setText("低  频");
            radioButton02_03.setText("中  频");
            ConstraintLayout layout_dp = findViewById(R.id.linear_layout_dp);
            layout_dp.setVisibility(View.GONE);
            ConstraintLayout layout_zp = findViewById(R.id.linear_layout_zp);
            layout_zp.setVisibility(View.GONE);
            ConstraintLayout layout_zd = findViewById(R.id.linearLayout_bottom_zd);
            layout_zd.setVisibility(View.GONE);
            ConstraintLayout layout_swfk = findViewById(R.id.linearLayout_bottom_sw);
            layout_swfk.setVisibility(View.VISIBLE);
            ConstraintLayout layout1 = findViewById(R.id.linearLayout2_01);
            layout1.setVisibility(View.GONE);
            ConstraintLayout layout2 = findViewById(R.id.linearLayout2_02);
            layout2.setVisibility(View.VISIBLE);

            RadioButton rb_03 = findViewById(R.id.radioButton_03);
            rb_03.setVisibility(View.GONE);
            TextView rb_text_03 = findViewById(R.id.textView_01_03);
            rb_text_03.setVisibility(View.GONE);

            setActions4sw();

            // set current data
            init_param(WorkModel.model_swfk);
            init_param_others(WorkModel.model_swfk);
        }

        // set action
        ImageButton imageButton_2 = findViewById(R.id.imageButton_reduce);
        // The main-page minus and plus buttons pass 0 and 1. Each adjust_* method treats 1 as plus
        // and any other value as minus, and reads g_curWorkModel at click time.
        imageButton_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_1 = findViewById(R.id.imageButton_plus);
        imageButton_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 1);
            }
        });

        // for zd
        ImageButton imageButton_zd_2 = findViewById(R.id.imageButton_zd_time_reduce);
        // zd has its own time buttons in linearLayout_bottom_zd, with the same effect as the
        // main-page pair.
        imageButton_zd_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_zd_1 = findViewById(R.id.imageButton_zd_time_plus);
        imageButton_zd_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 1);
            }
        });

        // 振频
        ImageButton imagebutton_pl_1 = findViewById(R.id.imageButton_pl_reduce);
        // Frequency buttons. adjust_frequency has no zd case, so in zd mode these clicks change
        // nothing.
        imagebutton_pl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_frequency(g_curWorkModel, 0);
            }
        });
        ImageButton imagebutton_pl_2 = findViewById(R.id.imageButton_pl_plus);
        imagebutton_pl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_frequency(g_curWorkModel, 1);
            }
        });

        // 强度
        ImageButton imagebutton_qd_1 = findViewById(R.id.imageButton_qd_reduce);
        // Strength buttons. Besides stepping the pending value, adjust_strength resends the start
        // command when the current mode is running.
        imagebutton_qd_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_strength(g_curWorkModel, 0);
            }
        });
        ImageButton imagebutton_qd_2 = findViewById(R.id.imageButton_qd_plus);
        imagebutton_qd_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_strength(g_curWorkModel, 1);
            }
        });

        // start run or pause
        final Button btn_run = findViewById(R.id.imageButton_run);
        // The button starts as Start unless the current mode's _state is 1. For example, a mode
        // that the device last reported with a remaining time of 1-254 opens showing Pause, with
        // its controls disabled.
        switchBtnRunState((g_modelStates.get(g_curWorkModel)._state != 1) ? true : false);
        btn_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the label with R.string.btn_start, so
                // switchBtnRunState must keep the label in step with the real state.
                if (btn_run.getText().equals(getString(R.string.btn_start))) {    // start run
                    // State changes only when BLE_Send returns true. With no device set it returns
                    // false after a toast, and the button and _state stay as they were.
                    if (BLE_Send(true)) {
                        switchBtnRunState(false);
                        ModelData modelData = g_modelStates.get(g_curWorkModel);
                        modelData._state = 1;
                        // Only the start path calls flush before saving; the pause path saves
                        // _state 0 without it.
                        modelData.flush();
                        StoreData.saveModel(g_curWorkModel, modelData);
                    }
                } else {                                                          // pause
                    if (BLE_Send(false)) {
                        switchBtnRunState(true);
                        ModelData modelData = g_modelStates.get(g_curWorkModel);
                        modelData._state = 0;
                        StoreData.saveModel(g_curWorkModel, modelData);
                    }
                }
            }
        });
    }

    /**
     * Sets the run button's label, tint mode and text colour, then passes the same flag to
     * enableUI so the mode's controls are usable only while the button offers Start. With
     * PorterDuff DST the drawable shows without the tint. With SRC the tint colour replaces it,
     * paired with white text.
     */
    private void switchBtnRunState(boolean bStart) {
        Button btn = findViewById(R.id.imageButton_run);

        if (bStart) {
            btn.setText(R.string.btn_start);
            btn.setBackgroundResource(R.drawable.rounded_button);
            btn.setBackgroundTintMode(PorterDuff.Mode.DST);
            btn.setTextColor(Color.parseColor("#000000"));
        } else {
            btn.setText(R.string.btn_pause);
            btn.setBackgroundResource(R.drawable.rounded_button);
            btn.setBackgroundTintMode(PorterDuff.Mode.SRC);
            btn.setTextColor(Color.parseColor("#ffffff"));
        }

        // enable / disable correspond UI
        enableUI(bStart);
    }

    /**
     * 判断当前模式的ui状态，以切换其可用性
     *
     * @param bEnable :true :可用；false: 不可用
     */
    private void enableUI(boolean bEnable) {
        // Each case greys or restores its mode's buttons through disableImageButton, which takes
        // the inverted flag. Buttons not listed keep whatever state they had, such as the dp
        // strength pair and the swfk first-page strength pair.
        switch (g_curWorkModel) {
            case model_dp:
                disableImageButton(new ImageButton[]{
                        findViewById(R.id.imageButton_reduce), findViewById(R.id.imageButton_plus),
                        findViewById(R.id.imageButton_cf_reduce), findViewById(R.id.imageButton_cf_plus),
                        findViewById(R.id.imageButton_pl_reduce), findViewById(R.id.imageButton_pl_plus)
                }, !bEnable);
                break;
            case model_zp:
                View sub_page_1 = viewArrayList.get(0);
                // When _prescription_temp is 5 the pl_plus slot is null and skipped. The call
                // after it then disables page-one pl_plus in every case, so it is always disabled
                // once enableUI runs in zp mode. Page two's cf_plus is handled the same way.
                disableImageButton(new ImageButton[]{
                        sub_page_1.findViewById(R.id.imageButton_reduce), sub_page_1.findViewById(R.id.imageButton_plus),
                        sub_page_1.findViewById(R.id.imageButton_cf_reduce), sub_page_1.findViewById(R.id.imageButton_cf_plus),
                        (g_modelStates.get(g_curWorkModel)._prescription_temp == 5) ? null : sub_page_1.findViewById(R.id.imageButton_pl_plus)
                }, !bEnable);

                disableImageButton(new ImageButton[]{sub_page_1.findViewById(R.id.imageButton_pl_plus)}, true);

                View sub_page_2 = viewArrayList.get(1);
                disableImageButton(new ImageButton[]{
                        sub_page_2.findViewById(R.id.imageButton_reduce), sub_page_2.findViewById(R.id.imageButton_plus),
                        sub_page_2.findViewById(R.id.imageButton_qd_plus),
                        (g_modelStates.get(g_curWorkModel)._prescription_temp == 5) ? null : sub_page_2.findViewById(R.id.imageButton_cf_plus)
                }, !bEnable);
                disableImageButton(new ImageButton[]{sub_page_2.findViewById(R.id.imageButton_cf_plus)}, true);
                break;
            case model_zd:
                disableImageButton(new ImageButton[]{
                        findViewById(R.id.imageButton_zd_time_reduce), findViewById(R.id.imageButton_zd_time_plus),
                        findViewById(R.id.imageButton_zd_type_plus), findViewById(R.id.imageButton_zd_matrix_plus),
                        findViewById(R.id.imageButton_zd_mode_plus)
                }, !bEnable);
                break;
            case model_swfk:
                View sub_page_1_sw = viewArrayList_sw.get(0);
                disableImageButton(new ImageButton[]{
                        sub_page_1_sw.findViewById(R.id.imageButton_sw_reduce), sub_page_1_sw.findViewById(R.id.imageButton_sw_plus),
                        sub_page_1_sw.findViewById(R.id.imageButton_sw_zuli_reduce), sub_page_1_sw.findViewById(R.id.imageButton_sw_zuli_plus)
                }, !bEnable);

                View sub_page_2_sw = viewArrayList_sw.get(1);
                // The swfk second-page pulse width and frequency buttons are disabled whether or
                // not the mode is running.
                disableImageButton(new ImageButton[]{
                        sub_page_2_sw.findViewById(R.id.imageButton_sw_pulse_reduce), sub_page_2_sw.findViewById(R.id.imageButton_sw_pulse_plus),
                        sub_page_2_sw.findViewById(R.id.imageButton_sw_pl_reduce), sub_page_2_sw.findViewById(R.id.imageButton_sw_pl_plus)
                }, true);
                break;
            default:
                break;
        }
    }

    /**
     * Null entries are skipped, which lets callers drop a slot with a conditional null. Disabling
     * sets saturation 0 (greyscale) and alpha 0.3. Enabling sets saturation 1 and alpha 1, undoing
     * both.
     */
    private void disableImageButton(ImageButton imgBtns[], boolean bDisable) {
        for (ImageButton imgBtn : imgBtns) {
            if (imgBtn != null) {
                imgBtn.setEnabled(!bDisable);
                ColorMatrix cm = new ColorMatrix(); // 灰度
                cm.setSaturation(bDisable ? 0 : 1);
                imgBtn.setColorFilter(new ColorMatrixColorFilter(cm));//使图标变灰
                imgBtn.setAlpha(bDisable ? (float) 0.3 : 1);
            }
        }
    }

    private void setActions4dp() {

    }

    private void setActions4zp() {

    }

    private void setActions4zd() {

    }

    private void setActions4sw() {
        // first page of SW
        View view_swfk_first_page = viewArrayList_sw.get(0);
        ImageButton imageButton_sw_1 = view_swfk_first_page.findViewById(R.id.imageButton_sw_reduce);
        imageButton_sw_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_sw_2 = view_swfk_first_page.findViewById(R.id.imageButton_sw_plus);
        imageButton_sw_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_time(g_curWorkModel, 1);
            }
        });
        ImageButton imageButton_sw_3 = view_swfk_first_page.findViewById(R.id.imageButton_sw_qd_reduce);
        imageButton_sw_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_strength(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_sw_4 = view_swfk_first_page.findViewById(R.id.imageButton_sw_qd_plus);
        imageButton_sw_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_strength(g_curWorkModel, 1);
            }
        });
        ImageButton imageButton_sw_5 = view_swfk_first_page.findViewById(R.id.imageButton_sw_zuli_reduce);
        imageButton_sw_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_zuli(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_sw_6 = view_swfk_first_page.findViewById(R.id.imageButton_sw_zuli_plus);
        imageButton_sw_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_zuli(g_curWorkModel, 1);
            }
        });

        // second page of SW
        View view_swfk_second_page = viewArrayList_sw.get(1);
        ImageButton imageButton_sw_pulse_1 = view_swfk_second_page.findViewById(R.id.imageButton_sw_pulse_reduce);
        imageButton_sw_pulse_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_pulse_width(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_sw_pulse_2 = view_swfk_second_page.findViewById(R.id.imageButton_sw_pulse_plus);
        imageButton_sw_pulse_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_pulse_width(g_curWorkModel, 1);
            }
        });
        ImageButton imageButton_sw_pl_1 = view_swfk_second_page.findViewById(R.id.imageButton_sw_pl_reduce);
        imageButton_sw_pl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_frequency(g_curWorkModel, 0);
            }
        });
        ImageButton imageButton_sw_pl_2 = view_swfk_second_page.findViewById(R.id.imageButton_sw_pl_plus);
        imageButton_sw_pl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust_frequency(g_curWorkModel, 1);
            }
        });
    }


    /**
     * Caps a value from above: Max_LimitValue(31, 30) is 30 and Max_LimitValue(12, 30) stays 12.
     * The adjust_* methods step a value by one first, cap or floor it here, then cast it back to
     * int.
     */
    public static double Max_LimitValue(double src_value, double max_value) {
        return (src_value > max_value) ? max_value : src_value;
    }

    /**
     * Floors a value from below: Min_LimitValue(0, 1) is 1, while Min_LimitValue(5, 1) stays 5.
     */
    public static double Min_LimitValue(double src_value, double min_value) {
        return (src_value < min_value) ? min_value : src_value;
    }

    /**
     * Marks the dot at index as selected and all others as normal. The container and the dot count
     * follow g_curWorkModel: viewGroup in zp mode and viewGroup_sw otherwise. So a page change in
     * either pager updates the dots of the panel the current mode shows.
     */
    private void setImageBackground(int index) {
        // 获取圆点容器中的总圆点个数
        int imageSize = (g_curWorkModel == WorkModel.model_zp) ? viewArrayList.size() : viewArrayList_sw.size();

        for (int i = 0; i < imageSize; i++) {
            // find image
            ViewGroup viewGroup = (g_curWorkModel == WorkModel.model_zp) ? this.viewGroup : this.viewGroup_sw;
            // Children are cast to ImageView by position, relying on the containers holding only
            // the dots added in onCreate.
            ImageView pointImage = (ImageView) viewGroup.getChildAt(i);

            // 重置图片资源
            pointImage.setBackground(null);

            // 判断圆点和滑动到的页面是否一样
            if (i == index)
                pointImage.setImageResource(R.drawable.icon_page_select);
            else
                pointImage.setImageResource(R.drawable.icon_page_normal);
        }
    }

    /**
     * Greys or restores zp's page-one pl_plus and page-two cf_plus together, the same pair that
     * enableUI handles one by one.
     */
    public void switchBtnState_zp(boolean bDisable) {
        disableImageButton(new ImageButton[]{viewArrayList.get(0).findViewById(R.id.imageButton_pl_plus)}, bDisable);
        disableImageButton(new ImageButton[]{viewArrayList.get(1).findViewById(R.id.imageButton_cf_plus)}, bDisable);
    }

    public void init_param(WorkModel model) {

    }

    /**
     * Fills the summary rows with the values of every mode other than model, and checks each
     * indicator radio button when that mode's _state is 1. textView_0101/0201/0301 always show the
     * first other mode: zp in dp mode, dp otherwise. textView_0202_ shows zd strength and
     * textView_0203_ shows swfk _jidian_value whenever those are not the current mode.
     */
    public void init_param_others(WorkModel model) {
        RadioButton radioButton01 = findViewById(R.id.radioButton_01);
        RadioButton radioButton02 = findViewById(R.id.radioButton_02);
        RadioButton radioButton02_02 = findViewById(R.id.radioButton_02_02);
        RadioButton radioButton02_03 = findViewById(R.id.radioButton_02_03);
        RadioButton radioButton03 = findViewById(R.id.radioButton_03);

        switch (model) {
            case model_dp:
                TextView text_pl_zp_02 = findViewById(R.id.textView_0101);
                // The (int) cast truncates toward zero if _frequency holds a fraction, so only the
                // whole part is displayed.
                text_pl_zp_02.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_zp)._frequency));
                TextView text_qd_zp_02 = findViewById(R.id.textView_0201);
                text_qd_zp_02.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._strength));
                TextView text_cf_zp_02 = findViewById(R.id.textView_0301);
                text_cf_zp_02.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._prescription));
                if (g_modelStates.get(WorkModel.model_zp)._state == 1)
                    radioButton01.setChecked(true);
                else
                    radioButton01.setChecked(false);

                TextView text_qd_zd_02 = findViewById(R.id.textView_0202_);
                text_qd_zd_02.setText(Integer.toString(g_modelStates.get(WorkModel.model_zd)._strength));
                if (g_modelStates.get(WorkModel.model_zd)._state == 1)
                    radioButton02.setChecked(true);
                else
                    radioButton02.setChecked(false);

                TextView text_ll_swfk_02 = findViewById(R.id.textView_0203_);
                text_ll_swfk_02.setText(Integer.toString(MapJiDianValue(g_modelStates.get(WorkModel.model_swfk)._jidian_value)));
                if (g_modelStates.get(WorkModel.model_swfk)._state == 1)
                    radioButton03.setChecked(true);
                else
                    radioButton03.setChecked(false);
                break;
            case model_zp:
                TextView text_pl_dp_02 = findViewById(R.id.textView_0101);
                text_pl_dp_02.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_dp)._frequency));
                TextView text_qd_dp_02 = findViewById(R.id.textView_0201);
                text_qd_dp_02.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._strength));
                TextView text_cf_dp_02 = findViewById(R.id.textView_0301);
                text_cf_dp_02.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._prescription));
                if (g_modelStates.get(WorkModel.model_dp)._state == 1)
                    radioButton01.setChecked(true);
                else
                    radioButton01.setChecked(false);

                TextView text_qd_zd_01 = findViewById(R.id.textView_0202_);
                text_qd_zd_01.setText(Integer.toString(g_modelStates.get(WorkModel.model_zd)._strength));
                if (g_modelStates.get(WorkModel.model_zd)._state == 1)
                    radioButton02.setChecked(true);
                else
                    radioButton02.setChecked(false);

                TextView text_ll_swfk_02_1 = findViewById(R.id.textView_0203_);
                text_ll_swfk_02_1.setText(Integer.toString(MapJiDianValue(g_modelStates.get(WorkModel.model_swfk)._jidian_value)));
                if (g_modelStates.get(WorkModel.model_swfk)._state == 1)
                    radioButton03.setChecked(true);
                else
                    radioButton03.setChecked(false);
                break;
            case model_zd:
                TextView text_pl_dp_03 = findViewById(R.id.textView_0101);
                text_pl_dp_03.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_dp)._frequency));
                TextView text_qd_dp_03 = findViewById(R.id.textView_0201);
                text_qd_dp_03.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._strength));
                TextView text_cf_dp_03 = findViewById(R.id.textView_0301);
                text_cf_dp_03.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._prescription));
                if (g_modelStates.get(WorkModel.model_dp)._state == 1)
                    radioButton01.setChecked(true);
                else
                    radioButton01.setChecked(false);

                // zd mode puts zp into the second row (textView_0102/0202/0302) with
                // radioButton_02_02, which is visible because linearLayout2_01 is shown only in
                // this mode.
                TextView text_pl_zp_02_1 = findViewById(R.id.textView_0102);
                text_pl_zp_02_1.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_zp)._frequency));
                TextView text_qd_zp_02_1 = findViewById(R.id.textView_0202);
                text_qd_zp_02_1.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._strength));
                TextView text_cf_zp_02_1 = findViewById(R.id.textView_0302);
                text_cf_zp_02_1.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._prescription));
                if (g_modelStates.get(WorkModel.model_zp)._state == 1)
                    radioButton02_02.setChecked(true);
                else
                    radioButton02_02.setChecked(false);

                TextView text_ll_swfk_03_1 = findViewById(R.id.textView_0203_);
                text_ll_swfk_03_1.setText(Integer.toString(MapJiDianValue(g_modelStates.get(WorkModel.model_swfk)._jidian_value)));
                if (g_modelStates.get(WorkModel.model_swfk)._state == 1)
                    radioButton03.setChecked(true);
                else
                    radioButton03.setChecked(false);
                break;
            case model_swfk:
                TextView text_pl_dp_04 = findViewById(R.id.textView_0101);
                text_pl_dp_04.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_dp)._frequency));
                TextView text_qd_dp_04 = findViewById(R.id.textView_0201);
                text_qd_dp_04.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._strength));
                TextView text_cf_dp_04 = findViewById(R.id.textView_0301);
                text_cf_dp_04.setText(Integer.toString(g_modelStates.get(WorkModel.model_dp)._prescription));
                if (g_modelStates.get(WorkModel.model_dp)._state == 1)
                    radioButton01.setChecked(true);
                else
                    radioButton01.setChecked(false);

                TextView text_qd_zd_03 = findViewById(R.id.textView_0202_);
                text_qd_zd_03.setText(Integer.toString(g_modelStates.get(WorkModel.model_zd)._strength));
                if (g_modelStates.get(WorkModel.model_zd)._state == 1)
                    radioButton02.setChecked(true);
                else
                    radioButton02.setChecked(false);

                // swfk mode puts zp into the third row (textView_0103/0203/0303) with
                // radioButton_02_03, made visible through linearLayout2_02.
                TextView text_pl_zp_02_2 = findViewById(R.id.textView_0103);
                text_pl_zp_02_2.setText(Integer.toString((int) g_modelStates.get(WorkModel.model_zp)._frequency));
                TextView text_qd_zp_02_2 = findViewById(R.id.textView_0203);
                text_qd_zp_02_2.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._strength));
                TextView text_cf_zp_02_2 = findViewById(R.id.textView_0303);
                text_cf_zp_02_2.setText(Integer.toString(g_modelStates.get(WorkModel.model_zp)._prescription));
                if (g_modelStates.get(WorkModel.model_zp)._state == 1)
                    radioButton02_03.setChecked(true);
                else
                    radioButton02_03.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Steps the pending _time_temp of model by one and clamps it into _range_time, then shows it
     * in that mode's time field; the reported _time is not touched. The new time is only sent when
     * BLE_Send next runs. For example, with _max 30 and _time_temp 30, plus gives 31, which is
     * clamped back to 30. A model outside the four cases changes nothing.
     */
    public void adjust_time(WorkModel model, int plus_minus) {
        // 所有模式中，时间的数据结构完全一致。
        TextView view_time_dp = findViewById(R.id.textView_01);
        TextView view_time_zd = findViewById(R.id.textView_zd_time);
        // Every mode's field is looked up before the switch, so both pagers' pages must exist even
        // when the current mode does not use them.
        View zp_page_1_view = viewArrayList.get(0);
        TextView view_time_zp = zp_page_1_view.findViewById(R.id.textView_01);

        View sw_page_1_view = viewArrayList_sw.get(0);
        TextView view_time_swfk = sw_page_1_view.findViewById(R.id.textView_sw_02);

        switch (model) {
            case model_dp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Max_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Min_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._min);
                }
                view_time_dp.setText(String.valueOf(g_modelStates.get(model)._time_temp));
                break;
            case model_zp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Max_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Min_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._min);
                }
                view_time_zp.setText(String.valueOf(g_modelStates.get(model)._time_temp));
                break;
            case model_zd:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Max_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Min_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._min);
                }
                view_time_zd.setText(String.valueOf(g_modelStates.get(model)._time_temp));
                break;
            case model_swfk:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Max_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._time_temp;
                    g_modelStates.get(model)._time_temp = (int) Min_LimitValue(g_modelStates.get(model)._time_temp, g_modelStates.get(model)._range_time._min);
                }
                view_time_swfk.setText(String.valueOf(g_modelStates.get(model)._time_temp));
                break;
        }
    }

    /**
     * Steps _frequency_temp by one and clamps it into the range picked from _range_frequencys by
     * the pending _prescription_temp, so the limits follow the chosen prescription. The result is
     * cast to int, so the stored value is whole after any click. model_zd has no case and stays
     * unchanged.
     */
    public void adjust_frequency(WorkModel model, int plus_minus) {
        // 所有模式中，频率的数据结构完全一致。
        TextView view_frequency_dp = findViewById(R.id.textView_04);
        View zp_page_1_view = viewArrayList.get(0);
        TextView view_frequency_zp = zp_page_1_view.findViewById(R.id.textView_04);
        View sw_page_2_view = viewArrayList_sw.get(1);
        // This textView_sw_02 is on the second swfk page, a different view from the time field
        // with the same id on the first page.
        TextView view_frequency_sw = sw_page_2_view.findViewById(R.id.textView_sw_02);

        switch (model) {
            case model_dp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._frequency_temp;
                    // For example, with _prescription_temp 2 and that entry's _max 100, a plus at
                    // 100 gives 101, which is clamped back to 100.
                    g_modelStates.get(model)._frequency_temp = (int) Max_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._frequency_temp;
                    g_modelStates.get(model)._frequency_temp = (int) Min_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._min);
                }

                view_frequency_dp.setText(String.valueOf((int) g_modelStates.get(model)._frequency_temp));
                break;
            case model_zp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._frequency_temp;
                    g_modelStates.get(model)._frequency_temp = (int) Max_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._frequency_temp;
                    g_modelStates.get(model)._frequency_temp = (int) Min_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._min);
                }

                view_frequency_zp.setText(String.valueOf((int) g_modelStates.get(model)._frequency_temp));
                break;
            case model_swfk:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._frequency_temp;
                    g_modelStates.get(model)._frequency_temp = (int) Max_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._frequency_temp;
                    g_modelStates.get(model)._frequency_temp = (int) Min_LimitValue(g_modelStates.get(model)._frequency_temp, g_modelStates.get(model)._range_frequencys.get(g_modelStates.get(model)._prescription_temp)._min);
                }

                view_frequency_sw.setText(String.valueOf((int) g_modelStates.get(model)._frequency_temp));
                break;
        }
    }

    /**
     * Steps _strength_temp within _range_strength and shows it in the mode's field; zd uses
     * textView_zd_type. Unlike the other adjust_* methods, it then resends at once if the mode is
     * running.
     */
    public void adjust_strength(WorkModel model, int plus_minus) {
        // 所有模式中，强度的数据结构完全一致。
        TextView view_strength_dp = findViewById(R.id.textView_03);
        TextView view_strength_zd = findViewById(R.id.textView_zd_type);
        View zp_page_1_view = viewArrayList.get(0);
        TextView view_strength_zp = zp_page_1_view.findViewById(R.id.textView_03);
        View sw_page_1_view = viewArrayList_sw.get(0);
        TextView view_strength_sw = sw_page_1_view.findViewById(R.id.textView_sw_03);

        switch (model) {
            case model_dp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Max_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Min_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._min);
                }
                view_strength_dp.setText(String.valueOf(g_modelStates.get(model)._strength_temp));
                break;
            case model_zp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Max_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Min_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._min);
                }
                view_strength_zp.setText(String.valueOf(g_modelStates.get(model)._strength_temp));
                break;
            case model_zd:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Max_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Min_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._min);
                }
                view_strength_zd.setText(String.valueOf(g_modelStates.get(model)._strength_temp));
                break;
            case model_swfk:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Max_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._strength_temp;
                    g_modelStates.get(model)._strength_temp = (int) Min_LimitValue(g_modelStates.get(model)._strength_temp, g_modelStates.get(model)._range_strength._min);
                }
                view_strength_sw.setText(String.valueOf(g_modelStates.get(model)._strength_temp));
                break;
        }

        //------ 强度值变化，且已下发，则要立即下发数据 ----
        if (g_modelStates.get(g_curWorkModel)._state == 1) {
            // Runs only while the current mode's _state is 1. It sends a new start command
            // carrying all pending values, and on a true return flushes and saves the state. The
            // check and save use g_curWorkModel rather than model, which the shown click handlers
            // pass as model.
            if (BLE_Send(true)) {
                ModelData modelData = g_modelStates.get(g_curWorkModel);
                modelData.flush();                                  // update data
                StoreData.saveModel(g_curWorkModel, modelData);
            }
        }
    }

    /**
     * Steps _prescription_temp within _range_prescription for dp or zp only. It does not re-clamp
     * _frequency_temp; the next adjust_frequency clamps against the range for the new
     * prescription. For zp the value also selects the command type in BLE_BuiltupCmd and the bytes
     * BLE_BuiltupSubCmd_zp fills.
     */
    public void adjust_prescription(WorkModel model, int plus_minus) {
        // 中频和低频模式中，处方的数据结构完全一致。
        TextView view_prescription_dp = findViewById(R.id.textView_02);
        View zp_page_1_view = viewArrayList.get(0);
        TextView view_prescription_zp = zp_page_1_view.findViewById(R.id.textView_02);

        switch (model) {
            case model_dp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._prescription_temp;
                    g_modelStates.get(model)._prescription_temp = (int) Max_LimitValue(g_modelStates.get(model)._prescription_temp, g_modelStates.get(model)._range_prescription._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._prescription_temp;
                    g_modelStates.get(model)._prescription_temp = (int) Min_LimitValue(g_modelStates.get(model)._prescription_temp, g_modelStates.get(model)._range_prescription._min);
                }
                view_prescription_dp.setText(String.valueOf(g_modelStates.get(model)._prescription_temp));
                break;
            case model_zp:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._prescription_temp;
                    g_modelStates.get(model)._prescription_temp = (int) Max_LimitValue(g_modelStates.get(model)._prescription_temp, g_modelStates.get(model)._range_prescription._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._prescription_temp;
                    g_modelStates.get(model)._prescription_temp = (int) Min_LimitValue(g_modelStates.get(model)._prescription_temp, g_modelStates.get(model)._range_prescription._min);
                }
                view_prescription_zp.setText(String.valueOf(g_modelStates.get(model)._prescription_temp));
                break;
        }
    }

    // 生物反馈：压力阈值
    public void adjust_zuli(WorkModel model, int plus_minus) {
        // Steps _zuli_threshold_temp within _range_zuli_threshold and shows it in textView_sw_04
        // on the first swfk page. Any other model falls to default and changes nothing.
        View sw_page_1_view = viewArrayList_sw.get(0);
        TextView view_zuli_sw = sw_page_1_view.findViewById(R.id.textView_sw_04);

        switch (model) {
            case model_swfk:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._zuli_threshold_temp;
                    g_modelStates.get(model)._zuli_threshold_temp = (int) Max_LimitValue(g_modelStates.get(model)._zuli_threshold_temp, g_modelStates.get(model)._range_zuli_threshold._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._zuli_threshold_temp;
                    g_modelStates.get(model)._zuli_threshold_temp = (int) Min_LimitValue(g_modelStates.get(model)._zuli_threshold_temp, g_modelStates.get(model)._range_zuli_threshold._min);
                }
                view_zuli_sw.setText(String.valueOf(g_modelStates.get(model)._zuli_threshold_temp));
                break;
            default:
                break;
        }
    }

    // 生物反馈：脉宽
    public void adjust_pulse_width(WorkModel model, int plus_minus) {
        // Steps _pulse_width_temp within _range_pulse_width and shows it in textView_sw_01 on the
        // second swfk page. Other models change nothing.
        View sw_page_2_view = viewArrayList_sw.get(1);
        TextView view_pw_sw = sw_page_2_view.findViewById(R.id.textView_sw_01);

        switch (model) {
            case model_swfk:
                if (plus_minus == 1) {
                    // plus
                    ++g_modelStates.get(model)._pulse_width_temp;
                    g_modelStates.get(model)._pulse_width_temp = (int) Max_LimitValue(g_modelStates.get(model)._pulse_width_temp, g_modelStates.get(model)._range_pulse_width._max);
                } else {
                    // minus
                    --g_modelStates.get(model)._pulse_width_temp;
                    g_modelStates.get(model)._pulse_width_temp = (int) Min_LimitValue(g_modelStates.get(model)._pulse_width_temp, g_modelStates.get(model)._range_pulse_width._min);
                }
                view_pw_sw.setText(String.valueOf(g_modelStates.get(model)._pulse_width_temp));
                break;
            default:
                break;
        }
    }

    // -------------------------------
    // package byte stream data and send it into characteristic
    // -------------------------------
    private boolean BLE_Send(boolean bOpen) {
        // Returns false after a toast when g_bleDevice is null. Otherwise it builds the command
        // for g_curWorkModel, logs it as hex, hands it to BleManager for the write characteristic
        // and returns true at once. The write callbacks post empty runnables, so true means the
        // write was issued, not that it succeeded. Callers update _state and storage on that
        // basis.
        String str_BLE_Cmd = "";

        if (g_bleDevice == null) {
            Toast.makeText(this, getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return false;
        }

        // 组装指令
        str_BLE_Cmd = BLE_BuiltupCmd(bOpen);
        BleLog.i(str_BLE_Cmd);

        // 下发数据
        BleManager.getInstance().write(
                g_bleDevice,
                g_serviceId,
                g_writecharacteristicId,
                HexUtil.hexStringToBytes(str_BLE_Cmd),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                });

        return true;
    }

    /**
     * Lays out the 14-byte command. Byte 0 is the header 0x5A and byte 1 is 0x0C (12, the 14 bytes
     * less these two). Byte 2 is a mode-specific command type, and bytes from 3 on are filled by
     * the mode's sub-builder only when opening. Stop commands carry only the first three bytes;
     * bytes 10 to 13 are zero in every case. The array comes back as a 28-character hex string,
     * which BLE_Send turns back into bytes.
     */
    private String BLE_BuiltupCmd(boolean bOpen) {
        int value = 0;

        byte[] pack = new byte[14]; // 指令总长度固定为14
        byte cmd_type;

        Arrays.fill(pack, (byte) 0); // 对整个数据包内存数据清零

        // 包头由1个字节组成，为5A
        pack[0] = (byte) 0X5A;

        // 指令长度
        pack[1] = 0x0C;

        // Command types are 1 to open and 2 to stop for zd, 3/4 for dp and 9/10 for swfk. A model
        // outside these cases leaves byte 2 at 0.
        switch (g_curWorkModel) {
            case model_zd:
                cmd_type = (byte) (bOpen ? 1 : 2);
                pack[2] = cmd_type;
                if (bOpen)
                    BLE_BuiltupSubCmd_zd(pack);
                break;
            case model_dp:    // 低频
                cmd_type = (byte) (bOpen ? 3 : 4);
                pack[2] = cmd_type;
                if (bOpen)
                    BLE_BuiltupSubCmd_dp(pack);
                break;
            case model_zp:
                // 开启时按待下发的处方，停止时按已下发的处方
                if (bOpen) {
                    // zp picks its type by prescription: opening uses the pending
                    // _prescription_temp and stopping uses the applied _prescription, so a stop
                    // matches the command that started the run. Prescriptions 1-4 give 5 to open
                    // and 6 to stop, and any other value gives 7/8. For example, opening with
                    // prescription 5 sends type 7.
                    value = g_modelStates.get(g_curWorkModel)._prescription_temp;
                    cmd_type = (byte) (((value == 1) || (value == 2) || (value == 3) || (value == 4)) ? 5 : 7);
                } else {
                    value = g_modelStates.get(g_curWorkModel)._prescription;
                    cmd_type = (byte) (((value == 1) || (value == 2) || (value == 3) || (value == 4)) ? 6 : 8);
                }
                pack[2] = cmd_type;
                if (bOpen)
                    BLE_BuiltupSubCmd_zp(pack);
                break;
            case model_swfk:
                cmd_type = (byte) (bOpen ? 9 : 10);
                pack[2] = cmd_type;
                if (bOpen)
                    BLE_BuiltupSubCmd_swfk(pack);
                break;
            default:
                break;
        }

        // return string data
        return HexUtil.encodeHexStr(pack, false);
    }

    /**
     * 振动模式。数据赋值
     */
    private void BLE_BuiltupSubCmd_zd(byte[] pack) {
        // 振动类型
        Integer zd_type = g_modelStates.get(g_curWorkModel)._zd_type_temp;
        // zd open fills bytes 3-6 with _zd_type_temp, _time_temp, _zd_matrix_way_temp and
        // _zd_mode_control_temp. byteValue keeps only the low 8 bits, so 300 would go out as 44
        // and 200 as 0xC8.
        pack[3] = zd_type.byteValue();

        // 时间
        Integer total_time = g_modelStates.get(g_curWorkModel)._time_temp;
        pack[4] = total_time.byteValue();

        // 手柄矩阵
        Integer cmd_value = g_modelStates.get(g_curWorkModel)._zd_matrix_way_temp;
        pack[5] = cmd_value.byteValue();

        // 手柄模式
        cmd_value = g_modelStates.get(g_curWorkModel)._zd_mode_control_temp;
        pack[6] = cmd_value.byteValue();
    }

    /**
     * 低频模式。数据赋值
     */
    private void BLE_BuiltupSubCmd_dp(byte[] pack) {
        // 处方值
        Integer presc_value = g_modelStates.get(g_curWorkModel)._prescription_temp;
        // dp open puts the prescription in byte 3, time in byte 4, frequency (as int) in byte 5
        // and strength in byte 8. Bytes 6 and 7 stay zero.
        pack[3] = presc_value.byteValue();

        // 时间
        Integer total_time = g_modelStates.get(g_curWorkModel)._time_temp;
        pack[4] = total_time.byteValue();

        // 频率
        Integer cmd_value = (int) g_modelStates.get(g_curWorkModel)._frequency_temp;
        pack[5] = cmd_value.byteValue();

        // 强度
        cmd_value = g_modelStates.get(g_curWorkModel)._strength_temp;
        pack[8] = cmd_value.byteValue();
    }

    /**
     * 中频模式。数据赋值
     */
    private void BLE_BuiltupSubCmd_zp(byte[] pack) {
        // zp open always sets prescription and time in bytes 3 and 4. Prescriptions 1-4 also fill
        // bytes 5-9 with frequency, _modulation_mode_temp, _waveform_temp, strength and
        // _fudu_range_temp. Prescription 5 fills only bytes 7-9, leaving bytes 5 and 6 zero, and
        // any other value sends just bytes 3 and 4.
        Integer cmd_value = 0;

        // 处方值
        Integer presc_value = g_modelStates.get(g_curWorkModel)._prescription_temp;
        pack[3] = presc_value.byteValue();

        // 时间
        Integer total_time = g_modelStates.get(g_curWorkModel)._time_temp;
        pack[4] = total_time.byteValue();

        // 处方1~4
        if ((presc_value == 1) || (presc_value == 2) || (presc_value == 3) || (presc_value == 4)) {
            // 设定的频率值
            cmd_value = (int) g_modelStates.get(g_curWorkModel)._frequency_temp;
            pack[5] = cmd_value.byteValue();

            // 频率调制模式
            cmd_value = g_modelStates.get(g_curWorkModel)._modulation_mode_temp;
            pack[6] = cmd_value.byteValue();

            // 波形
            cmd_value = g_modelStates.get(g_curWorkModel)._waveform_temp;
            pack[7] = cmd_value.byteValue();

            // 强度
            cmd_value = g_modelStates.get(g_curWorkModel)._strength_temp;
            pack[8] = cmd_value.byteValue();

            // 幅度范围
            cmd_value = g_modelStates.get(g_curWorkModel)._fudu_range_temp;
            pack[9] = cmd_value.byteValue();
        } else if (presc_value == 5) {
            // 处方5：波形+强度+幅度范围

            // 波形
            cmd_value = g_modelStates.get(g_curWorkModel)._waveform_temp;
            pack[7] = cmd_value.byteValue();

            // 强度
            cmd_value = g_modelStates.get(g_curWorkModel)._strength_temp;
            pack[8] = cmd_value.byteValue();

            // 幅度范围
            cmd_value = g_modelStates.get(g_curWorkModel)._fudu_range_temp;
            pack[9] = cmd_value.byteValue();
        }
    }

    /**
     * 生物反馈模式。数据赋值
     */
    private void BLE_BuiltupSubCmd_swfk(byte[] pack) {
        // swfk open leaves byte 3 zero. Bytes 4-8 take time, frequency, _zuli_threshold_temp,
        // _pulse_width_temp and strength, each cut to its low 8 bits.
        Integer cmd_value = 0;

        // 保留 1byte

        // 时间
        Integer total_time = g_modelStates.get(g_curWorkModel)._time_temp;
        pack[4] = total_time.byteValue();

        // 频率
        cmd_value = (int) g_modelStates.get(g_curWorkModel)._frequency_temp;
        pack[5] = cmd_value.byteValue();

        // 阈值
        cmd_value = g_modelStates.get(g_curWorkModel)._zuli_threshold_temp;
        pack[6] = cmd_value.byteValue();

        // 脉宽
        cmd_value = g_modelStates.get(g_curWorkModel)._pulse_width_temp;
        pack[7] = cmd_value.byteValue();

        // 强度
        cmd_value = g_modelStates.get(g_curWorkModel)._strength_temp;
        pack[8] = cmd_value.byteValue();
    }

}
