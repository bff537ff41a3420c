/*
 * Shows the standard and latest sample colour from a Bluetooth meter in three ways: as values on a
 * swipeable pager, as colour blocks on a second pager, and as a spectrum line chart. Measure
 * buttons and taps on the block pager set MainActivity.g_meterType and send CMD_MEASURE. The reply
 * reaches onEvent through EventBus, which stores the built Color as g_standard or appends it to
 * g_sampleColors; then the chart and updateColor redraw the screen. Page sets depend on the
 * configured colour space, so every page-list index assumes InitViewPage and InitViewPage_01 ran
 * for the current space. onHiddenChanged reads the bit masks in g_Configurations to decide how
 * much to rebuild, then clears them.
 */
package com.example.test02.fragment;

import android.bluetooth.BluetoothGatt;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.X_PagerAdapter;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.models.Color;
import com.example.test02.qlinterface.CommonInterface;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.ColorUtils;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.GestureListener;
import com.example.test02.utils.QLChart;
import com.example.test02.utils.QLLineChart;
import com.example.test02.utils.QLPopupView;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements CommonInterface.QLEditColorName, CommonInterface.QLGestureHandle{
    /**
     * Root view passed to initView. updatePageslabels, onTouch, updateColorBlock and the
     * value-pager listener look up views through it, so they only work after initView has run.
     */
    private View _mRootView = null;
    /**
     * Adapter of the value pager. InitViewPage replaces it on every rebuild with a new one over
     * viewArrayList_colordiff.
     */
    private X_PagerAdapter myPagerAdapter_colordiff;
    private ViewPager viewPager_colordiff;
    private   LinearLayout viewGroup_colordiff;
    /**
     * Spectrum chart, assigned in initView after the first updateColorBlock call. onEvent,
     * onHiddenChanged and onDestroy use it.
     */
    private QLLineChart mChart;
    /**
     * Line data handed to QLChart when initView sets up the chart.
     */
    private LineData mLineData = new LineData();
    /**
     * Handler on the main looper whose handleMessage only forwards to the base class. onDestroy
     * empties its queue and sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Adapter, pager and dot row of the colour-block pager, rebuilt by InitViewPage_colorblock and
     * InitViewPage_01.
     */
    private X_PagerAdapter myPagerAdapter_colordiff_01;
    private ViewPager viewPager_colordiff_01;
    private   LinearLayout viewGroup_colordiff_01;


    /**
     * Page lists behind the two pagers. Index 0 of viewArrayList_colordiff is always
     * subview_sw_first; what sits at index 1 and 2 depends on the colour space (see InitViewPage).
     */
    private ArrayList<View> viewArrayList_colordiff = new ArrayList<>();
    private ArrayList<View> viewArrayList_colordiff_01 = new ArrayList<>();
    /**
     * Page views inflated once in initView and then reused. A rebuild only moves them between
     * lists, so the texts and colours they show survive a colour-space change.
     * subview_sw_samecolordifflight uses the same layout as subview_sw_first, so both pages have
     * the same view ids.
     */
    View subview_sw_first = null;
    View subview_sw_second = null;
    View subview_sw_four = null;
    View subview_sw_samecolordifflight = null;
    View subview_sw_first_01 = null;
    View subview_sw_second_01 = null;
    View subview_sw_third_01 = null;

    // 每5秒向mHandler发送一条消息
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);
                    // onDestroy sets mHandler to null, so after that this loop skips the send.
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so measurement replies reach this
        // fragment for its whole life, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the page listeners that InitViewPage and the block-pager builders added; they
        // are inner objects that reference this fragment.
        viewPager_colordiff.clearOnPageChangeListeners();
        viewPager_colordiff_01.clearOnPageChangeListeners();
        EventBus.getDefault().unregister(this);
        // Pending messages are dropped before the handler reference is cleared, so nothing queued
        // runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Stops pending chart viewport jobs and drops the chart's child views as the fragment goes
        // away.
        mChart.clearAllViewportJobs();
        mChart.removeAllViewsInLayout();
        mChart.removeAllViews();
    }

    /**
     * Handles device replies on the main thread. Only event_colormeasure and
     * event_transfer_params2mcu are processed; any other type returns at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event event) {

        if (event.getEventType() == BZ_Event.EventType.event_colormeasure || event.getEventType() == BZ_Event.EventType.event_transfer_params2mcu) {
            BleLog.i("onEvent handle(homefragment)...");
        }
        else {
            return;
        }

        // Stays true only for a successful params reply; every other path below sets it to false.
        // So the full page rebuild runs only after the device reports a colour space.
        boolean condition2UpdateUI = true;

        // A reply with fewer than 6 data entries is treated as malformed. STATE_ERROR is stored,
        // and the measure branch below turns it into the format-error toast.
        if(event.getData().size() < 6){ // 协议格式数据错误
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_ERROR;
            condition2UpdateUI = false;
        }
        else if(!BleUtils.responseSuccess(event.getData())){ // 协议执行结果为失败
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_FAILED;
            condition2UpdateUI= false;
        }
        else if (event.getEventType() == BZ_Event.EventType.event_transfer_params2mcu) {
            // Data entry 6 is read as a byte and taken as the new colour space, then saved through
            // updateConfig. The rebuild below shows the pages for it.
            MainActivity.g_Configurations._colorSpace = Enums.ColorSpace.fromInt(event.getData().get(6).byteValue());
            CommonUtils.updateConfig(MainActivity.g_Configurations);
        }
        else{
            // A measure reply becomes a Color; the current g_standard is also passed in.
            // g_meterType was set by the button or tap that sent CMD_MEASURE, and it decides
            // whether the colour replaces the standard or is appended as the latest sample.
            Color colorData = CommonUtils.builtupColor(MainActivity.g_meterType, event.getData(), MainActivity.g_standard, true);

            if((MainActivity.g_meterType & Enums.MeterType.Standard.getValue()) > 0)
            {
                MainActivity.g_standard = colorData;
            }
            else if((MainActivity.g_meterType & Enums.MeterType.Sample.getValue()) > 0)
            {
                MainActivity.g_sampleColors.add(colorData);
            }
            condition2UpdateUI = false;
        }

        // Runs only while the home fragment is the current one. Pages and column labels are
        // rebuilt for the new space, then the shown values and chart are cleared for both standard
        // and sample.
        if(condition2UpdateUI && MainActivity.g_curFragment instanceof HomeFragment){
            InitViewPage(getView(), MainActivity.g_Configurations._colorSpace);//初始化面板
            updatePageslabels();
            // The second page argument is subview_sw_second, which only CieLab has at index 1.
            // Other spaces pass null.
            CommonUtils.clearColorValue(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue(),
                    viewArrayList_colordiff.get(0),
                    MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                    MainActivity.g_standard,
                    MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null,
                    null);
            // The third argument is the subview_sw_four page: index 2 under CieLab, index 1 in the
            // default layout, and null under SameColorDiffLight, whose two pages do not include
            // it.
            CommonUtils.clearColorChart(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue(),
                    mChart,
                    MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(2):MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight?null:viewArrayList_colordiff.get(1));
            updateColorBlock();
        }
        else if(event.getEventType() == BZ_Event.EventType.event_colormeasure){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The chart and colours update only while protocol_state is STATE_NORMAL.
                    // Otherwise a toast shows the format-error text for STATE_ERROR and the
                    // result-error text for any other state.
                    if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL) {
                        if((MainActivity.g_meterType & Enums.MeterType.Standard.getValue()) > 0)
                        {
                            // For a standard, the new standard's spectrum is plotted with the
                            // third argument true. For a sample, the latest sample is plotted with
                            // false, and the size check keeps get(size - 1) away from an empty
                            // list.
                            QLChart.getInstance(null).updateData(mChart, MainActivity.g_standard.getSpectrums(), true, false);
                            updateColor();
                        }
                        else if(MainActivity.g_sampleColors.size() > 0)
                        {
                            QLChart.getInstance(null).updateData(mChart, MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1).getSpectrums(), false, false);
                            updateColor();
                        }
                    }
                    else{
                        String msg = null;
                        if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_ERROR){
                            msg = getString(R.string.ble_protocol_format_error);
                        }
                        else{
                            msg = getString(R.string.ble_protocol_result_error);
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Builds the screen once, and the order matters. _mRootView is set first because
     * updatePageslabels and updateColorBlock look views up through it. initConfig fills
     * g_Configurations before anything reads _colorSpace. The page views are inflated before
     * InitViewPage puts them into lists.
     */
    @Override
    protected void initView(View rootView) {
        _mRootView = rootView;

        CommonUtils.initConfig(MainActivity.g_Configurations);

        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);
        // Inflated with no parent, so each layout's root layout params stay unapplied until the
        // pager adapter adds the view.
        subview_sw_first = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_first, null);//注意这里加载view布局文件
        subview_sw_second = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_second, null);//注意这里加载view布局文件
        subview_sw_four = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_four, null);//注意这里加载view布局文件
        subview_sw_samecolordifflight = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_first, null);//注意这里加载view布局文件
        subview_sw_first_01 = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_first_01, null);//注意这里加载view布局文件
        subview_sw_second_01 = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_second_01, null);//注意这里加载view布局文件
        subview_sw_third_01 = LayoutInflater.from(getContext()).inflate(R.layout.subview_colordiff_third_01, null);//注意这里加载view布局文件

        // Header labels are filled before the pages exist; they need only the root view and global
        // state.
        updateLightSourceAndAngle(rootView);
        updateDistanceMethod(rootView);
        InitViewPage(rootView, MainActivity.g_Configurations._colorSpace);//初始化面板
        // The block pager is first built with all three pages; updateColorBlock two lines down
        // rebuilds it for the actual colour space.
        InitViewPage_colorblock(rootView);

        updatePageslabels();
        updateColorBlock();

        setButtonListeners(rootView);
        setAttachPopupMenu(rootView);

        // The chart starts empty: updateData gets no spectrum, once with the third argument true
        // and once with false. onEvent uses the same flag for a standard and a sample plot.
        mChart = rootView.findViewById(R.id.home_chart1);
        QLChart.getInstance(this).initLineChart(mChart, mLineData);
        QLChart.getInstance(null).updateData(mChart,null, true, true);
        QLChart.getInstance(null).updateData(mChart,null, false, true);

        // initLayout also refreshes the connect button text through updateLayout.
        initLayout(rootView);
    }

    /**
     * Gives the value-pager, chart and block-pager panels layer 3 of drawable_shapes as their
     * background, loading a separate LayerDrawable for each panel. Context.getDrawable exists from
     * API 21 (LOLLIPOP); older devices go through Resources.getDrawable.
     */
    private void initLayout(View rootView){
        updateLayout(rootView);
        LayerDrawable drawable0, drawable1, drawable2;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            drawable0 = (LayerDrawable) getActivity().getDrawable(R.drawable.drawable_shapes);
            drawable1 = (LayerDrawable) getActivity().getDrawable(R.drawable.drawable_shapes);
            drawable2 = (LayerDrawable) getActivity().getDrawable(R.drawable.drawable_shapes);
        }
        else{
            drawable0 = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
            drawable1 = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
            drawable2 = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
        }

        ConstraintLayout parentView = viewArrayList_colordiff.get(0).findViewById(R.id.linearLayout_dp);
        ConstraintLayout contentView0 = rootView.findViewById(R.id.constraintlayout_home_pageview);
        contentView0.setBackground(drawable0.getDrawable(3));
        ConstraintLayout contentView1 = rootView.findViewById(R.id.constraintlayout_home_chart);
        contentView1.setBackground(drawable1.getDrawable(3));
        ConstraintLayout contentView2 = rootView.findViewById(R.id.constraintlayout_home_pageview01);
        contentView2.setBackground(drawable2.getDrawable(3));
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);
    }

    /**
     * Rebuilds the value pager for colorSpace. CieLab gets subview_sw_first, subview_sw_second and
     * subview_sw_four; SameColorDiffLight gets subview_sw_first and subview_sw_samecolordifflight;
     * every other space gets subview_sw_first and subview_sw_four. Callers index the list by this
     * layout; for example, get(2) exists only under CieLab.
     */
    private void InitViewPage(View rootView, Enums.ColorSpace colorSpace){
        viewPager_colordiff = (ViewPager)rootView.findViewById(R.id.viewPager_tolerance);//注意路径
        viewGroup_colordiff = (LinearLayout) rootView.findViewById(R.id.viewGroup_sw);//注意路径
        // The list and the dot row are cleared together, so the dot loop below makes one dot per
        // page.
        viewArrayList_colordiff.clear();
        viewGroup_colordiff.removeAllViews();
        switch (colorSpace)
        {
            case CieLab:
                viewArrayList_colordiff.add(subview_sw_first);//设置要添加的四个滑动view
                viewArrayList_colordiff.add(subview_sw_second);//设置要添加的四个滑动view
                viewArrayList_colordiff.add(subview_sw_four);//设置要添加的四个滑动view
                break;
            case SameColorDiffLight:
                // Under SameColorDiffLight the page position selects between the first and second
                // light source, so it is reset to 0 to match the new adapter, which opens on page
                // 0.
                QLPagerChangeListener._PagerChangeListener_position_ = 0;
                viewArrayList_colordiff.add(subview_sw_first);//设置要添加的四个滑动view
                viewArrayList_colordiff.add(subview_sw_samecolordifflight);//设置要添加的四个滑动view
                break;
            default:
                viewArrayList_colordiff.add(subview_sw_first);//设置要添加的四个滑动view
                viewArrayList_colordiff.add(subview_sw_four);//设置要添加的四个滑动view
                break;
        }

        //添加页卡标题圆点数
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6,6));
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_page_select);
            }else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(android.graphics.Color.WHITE);
            gd.setCornerRadius(8);
            imageView.setBackground(gd);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin= 5;
            params.rightMargin = 5;
            viewGroup_colordiff.addView(imageView, params);
        }

        // The previous adapter wraps the same list object that was just refilled, so it is
        // notified before a new adapter replaces it.
        myPagerAdapter_colordiff.notifyDataSetChanged();

        if (myPagerAdapter_colordiff != null) {
            myPagerAdapter_colordiff = null;
        }

        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);
        viewPager_colordiff.setAdapter(myPagerAdapter_colordiff);

        // A limit of 2 keeps two pages on each side alive, which covers all three CieLab pages.
        viewPager_colordiff.setOffscreenPageLimit(2);
        viewPager_colordiff.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Rebuilds the colour-block pager. CP gets only subview_sw_first_01; every other space gets
     * all three block pages. updateColor relies on this: its non-CP branch indexes pages 1 and 2,
     * and its CP branch only page 0. updateColorBlock calls this on every refresh.
     */
    private void InitViewPage_01(View rootView, Enums.ColorSpace colorSpace){
        viewPager_colordiff_01 = (ViewPager)rootView.findViewById(R.id.viewPager_tolerance01);//注意路径
        viewGroup_colordiff_01 = (LinearLayout) rootView.findViewById(R.id.viewGroup_sw01);//注意路径
        viewArrayList_colordiff_01.clear();
        viewGroup_colordiff_01.removeAllViews();
        switch (colorSpace)
        {
            case CP:
                viewArrayList_colordiff_01.add(subview_sw_first_01);//设置要添加的四个滑动view
                break;
            default:
                viewArrayList_colordiff_01.add(subview_sw_first_01);//设置要添加的四个滑动view
                viewArrayList_colordiff_01.add(subview_sw_second_01);//设置要添加的四个滑动view
                viewArrayList_colordiff_01.add(subview_sw_third_01);//设置要添加的四个滑动view
        }

        //添加页卡标题圆点数
        for (int i = 0; i < viewArrayList_colordiff_01.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6,6));
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_page_select);
            }else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(android.graphics.Color.WHITE);
            gd.setCornerRadius(8);
            imageView.setBackground(gd);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin= 5;
            params.rightMargin = 5;
            viewGroup_colordiff_01.addView(imageView, params);
        }

        // As in InitViewPage, the old adapter over the refilled list is notified before being
        // replaced.
        myPagerAdapter_colordiff_01.notifyDataSetChanged();
        if (myPagerAdapter_colordiff_01 != null) {
            myPagerAdapter_colordiff_01 = null;
        }
        myPagerAdapter_colordiff_01 = new X_PagerAdapter(viewArrayList_colordiff_01);
        viewPager_colordiff_01.setAdapter(myPagerAdapter_colordiff_01);
        viewPager_colordiff_01.setOffscreenPageLimit(2);
        viewPager_colordiff_01.addOnPageChangeListener(onPageChangeListener_01);
    }

    /**
     * First build of the block pager from initView, always with three pages whatever the colour
     * space. updateColorBlock, which runs right after in initView, rebuilds it through
     * InitViewPage_01 for the current space.
     */
    private void InitViewPage_colorblock(View rootView){
        viewPager_colordiff_01 = (ViewPager)rootView.findViewById(R.id.viewPager_tolerance01);//注意路径
        viewGroup_colordiff_01 = (LinearLayout) rootView.findViewById(R.id.viewGroup_sw01);//注意路径
        viewArrayList_colordiff_01.clear();
        viewGroup_colordiff_01.removeAllViews();
        viewArrayList_colordiff_01.add(subview_sw_first_01);//设置要添加的四个滑动view
        viewArrayList_colordiff_01.add(subview_sw_second_01);//设置要添加的四个滑动view
        viewArrayList_colordiff_01.add(subview_sw_third_01);//设置要添加的四个滑动view

        //添加页卡标题圆点数
        for (int i = 0; i < viewArrayList_colordiff_01.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6,6));
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_page_select);
            }else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(android.graphics.Color.WHITE);
            gd.setCornerRadius(8);
            imageView.setBackground(gd);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin= 5;
            params.rightMargin = 5;
            viewGroup_colordiff_01.addView(imageView, params);
        }

        if (myPagerAdapter_colordiff_01 != null) {
            myPagerAdapter_colordiff_01 = null;
        }
        myPagerAdapter_colordiff_01 = new X_PagerAdapter(viewArrayList_colordiff_01);
        viewPager_colordiff_01.setAdapter(myPagerAdapter_colordiff_01);
        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is kept.
        viewPager_colordiff_01.setOffscreenPageLimit(0);
        viewPager_colordiff_01.addOnPageChangeListener(onPageChangeListener_01);
        myPagerAdapter_colordiff_01.notifyDataSetChanged();
    }

    /**
     * When the fragment is shown again, applies configuration changes made elsewhere. Bits 2–3 of
     * _config_modified, or bit 0 of _cp_modified, clear the values and the chart. Otherwise bit 0
     * redraws standard and sample, and bit 1 only the sample. Example: _config_modified 0x5 passes
     * the 0xf test, and since 0x5 & 0xc = 4 it takes the clearing path; the low four bits are then
     * reset, leaving 0.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if((MainActivity.g_Configurations._config_modified & 0xf) > 0){
                // Moving to page 0 first matters: if the page changes, the value-pager listener
                // resets the shared position, so the header below uses the first light source and
                // angle.
                viewPager_colordiff.setCurrentItem(0);
                updateLightSourceAndAngle(getView());
                updateDistanceMethod(getView());
                InitViewPage(getView(), MainActivity.g_Configurations._colorSpace);//初始化面板
                updatePageslabels();
                // Shown values are recomputed for both measurement types before the branches below
                // clear or redraw them.
                CommonUtils.updateColorDisplayValue123(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue());
                if((MainActivity.g_Configurations._config_modified & 0xc) > 0 ||
                        (MainActivity.g_Configurations._cp_modified & 1) > 0){
                    CommonUtils.clearColorValue(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue(),
                            viewArrayList_colordiff.get(0),
                            MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                            MainActivity.g_standard,
                            MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null,
                            null);
                    // The third argument follows the same subview_sw_four rule as in onEvent.
                    CommonUtils.clearColorChart(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue(),
                            mChart,
                            MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(2):MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight?null:viewArrayList_colordiff.get(1));

                    // Under SameColorDiffLight, page 1 has the same layout as page 0, so its
                    // values are cleared in a separate call.
                    if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight){
                        CommonUtils.clearColorValue(Enums.MeterType.Standard.getValue() | Enums.MeterType.Sample.getValue(),
                                viewArrayList_colordiff.get(1),
                                null,
                                MainActivity.g_standard,
                                MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null,
                                null);
                    }
                    // Chart display flag 0 here; updateColor sets 1 after a standard and 2 after a
                    // sample.
                    CommonUtils.setFlags4ChartDisplay(0);
                    // The block pager is rebuilt only when the CP flag is set. That bit is cleared
                    // once handled, so the next show does not repeat it.
                    if((MainActivity.g_Configurations._cp_modified & 1) > 0){
                        updateColorBlock();
                        MainActivity.g_Configurations._cp_modified &= ~1;
                    }
                }
                else{
                    // Bit 0: standard and sample values are redrawn, with the standard passed as
                    // reference to the sample call. Under CP the colour blocks are rebuilt as
                    // well.
                    if((MainActivity.g_Configurations._config_modified & 1) > 0){
                        CommonUtils.updateColorValue(Enums.MeterType.Standard.getValue(),
                                viewArrayList_colordiff.get(0),
                                MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                                null,
                                null,
                                null,
                                MainActivity.g_standard);
                        CommonUtils.updateColorValue(Enums.MeterType.Sample.getValue(),
                                viewArrayList_colordiff.get(0),
                                MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                                null,
                                null,
                                MainActivity.g_standard,
                                MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null);
                        if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CP){
                            updateColorBlock();
                        }
                    }
                    else if((MainActivity.g_Configurations._config_modified & 2) > 0){
                        CommonUtils.updateColorValue(Enums.MeterType.Sample.getValue(),
                                viewArrayList_colordiff.get(0),
                                MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                                null,
                                null,
                                MainActivity.g_standard,
                                MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null);
                    }
                }

                // Only the low four bits are cleared; any higher bits of _config_modified stay
                // set.
                MainActivity.g_Configurations._config_modified &= ~0xf;
            }
            // Bit 0 of _tolerance_modified is cleared before use. When isDrawSample allows, the
            // sample values on page 0 are redrawn.
            if((MainActivity.g_Configurations._tolerance_modified & 1) > 0){
                MainActivity.g_Configurations._tolerance_modified &= ~1;
                if(CommonUtils.isDrawSample()){
                    CommonUtils.updateColorValue(Enums.MeterType.Sample.getValue(),
                            viewArrayList_colordiff.get(0),
                            null,
                            null,
                            null,
                            MainActivity.g_standard,
                            MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null);
                }
            }
        }
    }

    /**
     * Writes the header as "SCI/" + light source name + angle suffix. Page position 0 selects
     * _lightSource and _lightAngle; any other position selects the _2 fields. Angles other than
     * Ten and Two add no suffix. Also shows the light/angle line and the Mi line only under
     * SameColorDiffLight.
     */
    private void updateLightSourceAndAngle(View rootView){
        String lightSourceAndAngle = "SCI/" + Enums.lightSourceMap2Str.get(QLPagerChangeListener._PagerChangeListener_position_ == 0?MainActivity.g_Configurations._lightSource:MainActivity.g_Configurations._lightSource_2);
        switch (QLPagerChangeListener._PagerChangeListener_position_ == 0?MainActivity.g_Configurations._lightAngle:MainActivity.g_Configurations._lightAngle_2){
            case Ten:
                lightSourceAndAngle += "/10º";
                break;
            case Two:
                lightSourceAndAngle += "/2º";
                break;
            default:
                break;
        }
        ((TextView)(rootView.findViewById(R.id.textView_color_space))).setText(lightSourceAndAngle);

        TextView samecolordifflight_view = rootView.findViewById(R.id.textView_samecolordifflight_lightangle);
        // substring(4) removes the four-character "SCI/" prefix. With a source name N and angle
        // Ten, the header reads SCI/N/10º and this label N/10º.
        samecolordifflight_view.setText(lightSourceAndAngle.substring(4));
        samecolordifflight_view.setVisibility(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight ? View.VISIBLE : View.INVISIBLE);

        samecolordifflight_view = rootView.findViewById(R.id.textView_samecolordifflight_mi);
        samecolordifflight_view.setVisibility(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight ? View.VISIBLE : View.INVISIBLE);
        Color color = MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null;
        // The Mi value is shown only when the latest sample and the standard both have a
        // _color_samecolordifflight and bits 2–3 of _config_modified are clear. In every other
        // case the label reads just "Mi:".
        lightSourceAndAngle = color != null && color._color_samecolordifflight != null && (MainActivity.g_Configurations._config_modified & 0xc) <= 0 && MainActivity.g_standard != null && MainActivity.g_standard._color_samecolordifflight != null?"Mi:" + String.valueOf(color._value_samecolordifflight):"Mi:";

        samecolordifflight_view.setText(lightSourceAndAngle);
    }

    /**
     * Sets the colour-difference label prefix from _distanceMethod; any other method leaves the
     * label empty.
     */
    private void updateDistanceMethod(View rootView){
        String distanceMethod = "";
        switch (MainActivity.g_Configurations._distanceMethod){
            case ZeroZero:
                distanceMethod += "△E*00=";
                break;
            case NineFour:
                distanceMethod += "△E*94=";
                break;
            case Cmc:
                distanceMethod += "△E*cmc=";
                break;
            case Ab:
                distanceMethod += "△E*ab=";
                break;
            default:
                break;
        }
        ((TextView)(rootView.findViewById(R.id.textView_color_diff))).setText(distanceMethod);
    }

    /**
     * Sets the column headers and guideline positions of page 0 for the current colour space. Each
     * call starts from three columns (guidelines at 0.43, 0.71, 1.0) and the default button
     * captions, then the matching case overrides them. CP and CMYK move the guidelines to 0.36,
     * 0.57, 0.78 for a fourth column. Spaces with one or two values move guidelines to 1.0.
     */
    private void updatePageslabels(){
        Guideline guideline_l = viewArrayList_colordiff.get(0).findViewById(R.id.guideline_03);
        guideline_l.setGuidelinePercent(0.71f);
        Guideline guideline_a = viewArrayList_colordiff.get(0).findViewById(R.id.guideline_02);
        guideline_a.setGuidelinePercent(0.43f);
        Guideline guideline_b = viewArrayList_colordiff.get(0).findViewById(R.id.guideline64);
        guideline_b.setGuidelinePercent(1.0f);
        TextView view_l = viewArrayList_colordiff.get(0).findViewById(R.id.textView2);
        TextView view_a = viewArrayList_colordiff.get(0).findViewById(R.id.textView4);
        TextView view_b = viewArrayList_colordiff.get(0).findViewById(R.id.textView5);
        Button standard_view = _mRootView.findViewById(R.id.imgbtn_test_standard);
        Button sample_view = _mRootView.findViewById(R.id.imgbtn_test_sample);
        // Default captions for standard measurement and measurement; CP replaces them with
        // white-background and black-background measurement.
        standard_view.setText("标样测量");
        sample_view.setText("测量");
        switch (MainActivity.g_Configurations._colorSpace) {
            // CP has no break, so after its own settings it also takes the L, a*, b* headers of
            // the CieLab case.
            case CP:
                ((TextView)viewArrayList_colordiff.get(0).findViewById(R.id.textView_k)).setText("Y");
                guideline_a.setGuidelinePercent(0.36f);
                guideline_l.setGuidelinePercent(0.57f);
                guideline_b.setGuidelinePercent(0.78f);
                standard_view.setText("白底测量");
                sample_view.setText("黑底测量");
            case CieLab:
                view_l.setText("L");
                view_a.setText("a*");
                view_b.setText("b*");
                break;
            case SameColorDiffLight:
                // Page 1 of SameColorDiffLight shares page 0's layout, so its guidelines are reset
                // to the three-column positions as well.
                Guideline guideline = viewArrayList_colordiff.get(1).findViewById(R.id.guideline_03);
                guideline.setGuidelinePercent(0.71f);
                guideline = viewArrayList_colordiff.get(1).findViewById(R.id.guideline_02);
                guideline.setGuidelinePercent(0.43f);
                guideline = viewArrayList_colordiff.get(1).findViewById(R.id.guideline64);
                guideline.setGuidelinePercent(1.0f);
                view_l.setText("L");
                view_a.setText("a*");
                view_b.setText("b*");
                break;
            case CieLch:
                view_l.setText("L");view_a.setText("c*");view_b.setText("h");
                break;
            case HunterLab:
                view_l.setText("HL");view_a.setText("Ha*");view_b.setText("Hb*");
                break;
            case Luv:
                view_l.setText("L");view_a.setText("u*");view_b.setText("v*");
                break;
            case XYZ:
                view_l.setText("X");view_a.setText("Y");view_b.setText("Z");
                break;
            case Yxy:
                view_l.setText("Y");view_a.setText("x");view_b.setText("y");
                break;
            case RGB:
                view_l.setText("R");view_a.setText("G");view_b.setText("B");
                break;
            case Munsell:
                view_l.setText("H");view_a.setText("v");view_b.setText("c");
                break;
            case CMYK:
                ((TextView)viewArrayList_colordiff.get(0).findViewById(R.id.textView_k)).setText("K");
                guideline_a.setGuidelinePercent(0.36f);
                guideline_l.setGuidelinePercent(0.57f);
                guideline_b.setGuidelinePercent(0.78f);
                view_l.setText("C");view_a.setText("M");view_b.setText("Y");break;
            case Yellowness:
                view_l.setText("E313-73");view_a.setText("E313-10");view_b.setText("D1925");break;
            case Blackness:
                view_l.setText("My");view_a.setText("dM");view_b.setText("Mc");break;
            // Two-value spaces: guideline_l moves to 1.0 and guideline_a to 0.57, and only two
            // headers are set.
            case ASTMWhiteness:
                view_l.setText("E313-10");view_a.setText("E313-73");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(0.57f);break;
            case CieWhiteness:
                view_l.setText("CIE");view_a.setText("Tint");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(0.57f);break;
            case GANZWhiteness:
                view_l.setText("Ganz");view_a.setText("Tint");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(0.57f);break;
            case HunterWhiteness:
                view_l.setText("Hunter1960");view_a.setText("GB/T5950");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(0.57f);break;
            // One-value spaces: guideline_l and guideline_a both move to 1.0, and only the first
            // header is set.
            case TaubleWhiteness:
                view_l.setText("Taube");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case BergerWhiteness:
                view_l.setText("Berger");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case R457Whiteness:
                view_l.setText("R457/ISO2470");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case GBWhiteness:
                view_l.setText("GB/T17644");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case ITA:
                view_l.setText("ITA°");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case HSB:
                view_l.setText("H");view_a.setText("S");view_b.setText("B");break;
            case HLS:
                view_l.setText("H");view_a.setText("L");view_b.setText("S");break;
            case LRV:
                view_l.setText("LRV");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(1.0f);break;
            case TinctS:
                view_l.setText("cs");view_a.setText("ks");view_b.setText("y");break;
            case ColorChange:
                view_l.setText("Grade");view_a.setText("S-Grade");
                guideline_l.setGuidelinePercent(1.0f);guideline_a.setGuidelinePercent(0.57f);break;
            default:break;
        }
    }

    /**
     * Sets the connect button text from g_bluetoothConnectState: the connect text when
     * disconnected, no change while connecting, and the disconnect text for any other state. With
     * a null rootView the button is found through the main activity, which is how connectSuccess
     * and connectStateChange call it.
     */
    private void updateLayout(View rootView){
        TextView connect_bluetooth_view = null;
        if(rootView != null)
        {
            connect_bluetooth_view = ((TextView) rootView.findViewById(R.id.imgbtn_connect_bluetooth));
        }
        else
        {
            connect_bluetooth_view = ((TextView) MainActivity.g_mainActivity.findViewById(R.id.imgbtn_connect_bluetooth));
        }

        if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED){
            connect_bluetooth_view.setText("连接设备");
        }
        else if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTING){

        }
        else{
            connect_bluetooth_view.setText("断开设备");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private GestureDetector gestureDetector;
    /**
     * Wires the connect button, the name editors, the measure and history buttons and tap handling
     * on the block pager. Each popup builder is created once here and reused by every click.
     */
    private void setButtonListeners(View rootView){
        // GestureListener gets this fragment as its handler; onTouch below chooses standard or
        // sample from the tap position.
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        TextView connect_bluetooth_view = rootView.findViewById(R.id.imgbtn_connect_bluetooth);
        connect_bluetooth_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 蓝牙设备列表页面
                if (MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTED) { // 本体状态 -> 设备断开状态
                    // Connected: every device is disconnected and the BLE manager is destroyed.
                    // Disconnected: BlueToothFragment is added on top with a back-stack entry,
                    // which connectSuccess pops. While connecting, a click does nothing.
                    BleManager.getInstance().disconnectAllDevice();
                    BleManager.getInstance().destroy();
                }
                else if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED){
                    // 本体状态 -> 设备链接状态
                    FragmentTransaction transaction = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_page_container, new BlueToothFragment(), BlueToothFragment.class.toString());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        ImageView imgv_edit_standard = rootView.findViewById(R.id.imgv_edit_standard);
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop);
        builder.watchView(imgv_edit_standard);
        // Reference to this fragment, captured so each popup can call back into it, for example
        // through updateColorName.
        HomeFragment weak_self = this;
        imgv_edit_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.g_standard != null) {
                    // The editor opens only if the standard is still in the database; otherwise a
                    // toast says it was deleted or not yet saved.
                    if(DBOpenHelper.getInstance().existColor(MainActivity.g_standard._id)){
                        builder.asCustom(new QLPopupView.CustomCenterPopup(getContext(), weak_self, MainActivity.g_standard)).show();
                    }
                    else{
                        Toast.makeText(getContext(), "该颜色已被删除或还未保存", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



        ImageView imgv_edit_sample = rootView.findViewById(R.id.imgv_edit_sample);
        XPopup.Builder builder_01 = new XPopup.Builder(getContext())
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop);
        builder_01.watchView(imgv_edit_sample);
        imgv_edit_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sample editor needs a latest sample with bit 1 of _type set and a non-null
                // _parent_id that is still present in the database.
                if(MainActivity.g_sampleColors.size() > 0 && (MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._type & 2) > 0 && MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._parent_id != null) {
                    if(DBOpenHelper.getInstance().existColor(MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._id)){
                        builder_01.asCustom(new QLPopupView.CustomCenterPopup(getContext(), weak_self, MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1))).show();
                    }
                    else {
                        Toast.makeText(getContext(), "该颜色已被删除", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });




        TextView tv_edit_standard = rootView.findViewById(R.id.tv_edit_standard);
        XPopup.Builder builder_02 = new XPopup.Builder(getContext())
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop);
        builder_02.watchView(tv_edit_standard);
        tv_edit_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text-label editors use the same conditions as the icon editors above, but
                // without the database check.
                if(MainActivity.g_standard != null) {
                    builder_02.asCustom(new QLPopupView.CustomCenterPopup(getContext(), weak_self, MainActivity.g_standard)).show();
                }
            }
        });

        TextView tv_edit_sample = rootView.findViewById(R.id.tv_edit_sample);
        XPopup.Builder builder_03 = new XPopup.Builder(getContext())
                .isViewMode(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop);
        builder_03.watchView(tv_edit_sample);
        tv_edit_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.g_sampleColors.size() > 0 && (MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._type & 2) > 0 && MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._parent_id != null) {
                    builder_03.asCustom(new QLPopupView.CustomCenterPopup(getContext(), weak_self, MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1))).show();
                }
            }
        });

        Button imgbtn_test_standard = rootView.findViewById(R.id.imgbtn_test_standard);
        imgbtn_test_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // g_meterType is reset to exactly one bit before CMD_MEASURE is sent. onEvent
                // reads it when the reply arrives to choose between standard and sample.
                MainActivity.g_meterType = 0;
                MainActivity.g_meterType |= Enums.MeterType.Standard.getValue();
                BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
            }
        });

        Button imgbtn_test_sample = rootView.findViewById(R.id.imgbtn_test_sample);
        imgbtn_test_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the standard button, but with the Sample bit, so the reply is appended
                // to g_sampleColors.
                MainActivity.g_meterType = 0;
                MainActivity.g_meterType |= Enums.MeterType.Sample.getValue();
                BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
            }
        });

        Button imgbtn_test_history = rootView.findViewById(R.id.imgbtn_test_history);
        imgbtn_test_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds HistoryFragment on top under the back-stack name pushstackhomehistory, so
                // Back returns to this screen.
                FragmentTransaction transaction = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_page_container, new HistoryFragment(), HistoryFragment.class.toString());
                transaction.addToBackStack("pushstackhomehistory");
                transaction.commit();
            }
        });

        rootView.findViewById(R.id.viewPager_tolerance01).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are passed to the gesture detector, but false is returned so the
                // ViewPager still receives them and can be swiped.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * A tap on the right half of the block pager measures a sample, and a tap on the left half
     * measures the standard. With a width of 1080 the split is at 540: x = 600 measures a sample,
     * while x = 540 measures the standard because the test is strictly greater.
     */
    @Override
    public void onTouch(MotionEvent e) {
        int width = ((ViewPager)_mRootView.findViewById(R.id.viewPager_tolerance01)).getWidth();
        if(e.getX() > width / 2)
        {
            MainActivity.g_meterType = 0;
            MainActivity.g_meterType |= Enums.MeterType.Sample.getValue();
            BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
        }
        else
        {
            MainActivity.g_meterType = 0;
            MainActivity.g_meterType |= Enums.MeterType.Standard.getValue();
            BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
        }
    }



    /**
     * Marks dot selectItems as selected and the others as normal, and removes the white background
     * from the builder. The page count is used as the dot count, which holds because both come
     * from the same build loop.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            ImageView imageView = (ImageView) viewGroup_colordiff.getChildAt(i);
            imageView.setBackground(null);
            if (i == selectItems) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
        }
    }

    /**
     * Same dot update for the block pager.
     */
    private void setImageBackground_01(int selectItems) {
        for (int i = 0; i < viewArrayList_colordiff_01.size(); i++) {
            ImageView imageView = (ImageView) viewGroup_colordiff_01.getChildAt(i);
            imageView.setBackground(null);
            if (i == selectItems) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
        }
    }

    /**
     * 标签联动
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new QLPagerChangeListener(){
        // Value-pager selection. It stores the page in the static position that
        // updateLightSourceAndAngle and updateColor read, moves the dot, and shows that page's
        // light source and angle without the SCI prefix. Under SameColorDiffLight it redraws the
        // page now shown.
        @Override
        public void onPageSelected(int position) {
            //显示小圆点
            QLPagerChangeListener._PagerChangeListener_position_ = (byte) position;
            setImageBackground(position);
            TextView lightAngle_view = _mRootView.findViewById(R.id.textView_samecolordifflight_lightangle);
            // Position 0 uses _lightSource and _lightAngle; any other page uses the _2 fields.
            String lightSourceAndAngle = Enums.lightSourceMap2Str.get(position == 0?MainActivity.g_Configurations._lightSource:MainActivity.g_Configurations._lightSource_2);
            switch (position == 0?MainActivity.g_Configurations._lightAngle:MainActivity.g_Configurations._lightAngle_2){
                case Ten:
                    lightSourceAndAngle += "/10º";
                    break;
                case Two:
                    lightSourceAndAngle += "/2º";
                    break;
                default:
                    break;
            }
            lightAngle_view.setText(lightSourceAndAngle);

            if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight){
                if(position == 0){
                    // g_meterType still holds the type of the last measurement, so the redraw
                    // targets that type. Page 0 takes the normal standard and sample colours.
                    CommonUtils.updateColorValue(MainActivity.g_meterType,
                            viewArrayList_colordiff.get(0),
                            null,
                            null,
                            null,
                            MainActivity.g_standard == null?null:MainActivity.g_standard,
                            MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null);
                }
                else{
                    // Page 1 takes the _color_samecolordifflight colours. A missing standard gives
                    // null, and get(size - 1) runs only when samples exist.
                    CommonUtils.updateColorValue(MainActivity.g_meterType,
                            viewArrayList_colordiff.get(1),
                            null,
                            null,
                            null,
                            MainActivity.g_standard == null?null:MainActivity.g_standard._color_samecolordifflight,
                            MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._color_samecolordifflight:null);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixel) {

        }
    };

    /**
     * 标签联动
     */
    private ViewPager.OnPageChangeListener onPageChangeListener_01 = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixel) {

        }

        // Swiping block pages only moves the dot; the pages need no other update.
        @Override
        public void onPageSelected(int position) {
            //显示小圆点
            setImageBackground_01(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * After a connection succeeds: pops the top back-stack entry (the Bluetooth list that the
     * connect button added), dismisses the progress dialog, makes the bottom tab bar visible and
     * refreshes the connect button text.
     */
    @Override
    public void connectSuccess() {
        MainActivity.g_mainActivity.getSupportFragmentManager().popBackStack();
        MainActivity.progressDialog.dismiss();
        ((BottomNavigationView) MainActivity.g_mainActivity.findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);
        updateLayout(null);
    }

    @Override
    public void connectStateChange() {
        updateLayout(null);
    }

    /**
     * Switches page 0 of the block pager between the normal layout (value texts and divider) and
     * the CP layout (two covering-power blocks and a covering-power text). The covering-power text
     * is emptied either way, and under CP both covering-power blocks are reset to fixed starting
     * colours.
     */
    private void switchColorBlockBetweenCPAndOthers(boolean bCP){
        viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_colorvalue_standard).setVisibility(bCP?View.GONE:View.VISIBLE);
        viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_colorvalue_sample).setVisibility(bCP?View.GONE:View.VISIBLE);
        viewArrayList_colordiff_01.get(0).findViewById(R.id.line_view_sw_01).setVisibility(bCP?View.GONE:View.VISIBLE);
        viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_standard_coveringpower).setVisibility(bCP?View.VISIBLE:View.GONE);
        viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_sample_coveringpower).setVisibility(bCP?View.VISIBLE:View.GONE);
        viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_coveringpower).setVisibility(bCP?View.VISIBLE:View.GONE);
        ((TextView)viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_coveringpower)).setText("");
        if(bCP){
            CommonUtils.setColorView(
                    new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_standard_coveringpower)},
                    new int[]{8},
                    new int[]{1},
                    0x20808080);
            CommonUtils.setColorView(
                    new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_sample_coveringpower)},
                    new int[]{9},
                    new int[]{1},
                    0x20000000);
        }
    }

    /**
     * Rebuilds the block pager for the current space and resets the page 0 blocks. It always
     * switches to the normal layout first and to the CP layout only under CP, so leaving CP
     * restores the value texts. Under CP the standard block becomes opaque white, the sample block
     * opaque black, and standardParams[2] becomes 0. Otherwise both blocks take the
     * defaultcolorblock colour.
     */
    private void updateColorBlock(){
        InitViewPage_01(_mRootView, MainActivity.g_Configurations._colorSpace);
        switchColorBlockBetweenCPAndOthers(false);
        int[] standardParams = {1, 1, 1, 0};
        int standardColor = ContextCompat.getColor(getContext(), R.color.defaultcolorblock);
        if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CP){
            switchColorBlockBetweenCPAndOthers(true);
            standardColor = 0xFFFFFFFF;
            standardParams[2] = 0;
        }
        CommonUtils.setColorView(
                new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_standard)},
                new int[]{8, 8, 11, -1},
                standardParams,
                standardColor);
        CommonUtils.setColorView(
                new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_sample)},
                new int[]{9, 8, 9, -1},
                new int[]{0, 1, 1, 0},
                (MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CP?0xFF000000:ContextCompat.getColor(getContext(), R.color.defaultcolorblock)));
    }

    /**
     * Draws the newest measurement, chosen by g_meterType, into the blocks, colour texts, name
     * label and values. A standard update needs g_standard set, and a sample update needs a
     * non-empty g_sampleColors; onEvent and setStandardColor make sure of this. Under CP only page
     * 0's covering-power block is painted; other spaces paint pages 0–2, which InitViewPage_01
     * provides.
     */
    private void updateColor(){
        customColorTextViewPresent();
        if((MainActivity.g_meterType & Enums.MeterType.Standard.getValue()) > 0){
            // Packed as 0xRRGGBB with a zero top byte. For example, red 255, green 128 and blue 0
            // give 0xFF8000, which is 16744448.
            int color = (int)(MainActivity.g_standard._red) << 16 | (int)(MainActivity.g_standard._green) << 8 | (int)(MainActivity.g_standard._blue);
            if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CP){
                CommonUtils.setColorView(
                        new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_standard_coveringpower)},
                        new int[]{8},
                        new int[]{1},
                        color);
            }
            else{
                CommonUtils.setColorView(
                        new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_standard),
                                viewArrayList_colordiff_01.get(1).findViewById(R.id.view_color_standard),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.view_color_standard),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.view_color_standard_triangle)},
                        new int[]{8, 8, 11, -1},
                        new int[]{1, 1, 1, 0},
                        color);
                CommonUtils.setColorTextView(new TextView[]{
                                viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_colorvalue_standard),
                                viewArrayList_colordiff_01.get(1).findViewById(R.id.textView_colorvalue_standard),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.textView_colorvalue_standard)},
                        color);
            }
            ((TextView)getView().findViewById(R.id.tv_edit_standard)).setText(MainActivity.g_standard._name);
            // Under TinctS and ColorChange the standard's values on page 0 are not redrawn.
            if(MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.TinctS && MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.ColorChange){
                CommonUtils.updateColorValue(MainActivity.g_meterType,
                        viewArrayList_colordiff.get(0),
                        MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                        null,
                        null,
                        null,
                        MainActivity.g_standard);
            }

            // Under SameColorDiffLight, page 1 shows the standard's _color_samecolordifflight.
            if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight){
                CommonUtils.updateColorValue(MainActivity.g_meterType,
                        viewArrayList_colordiff.get(1),
                        null,
                        null,
                        null,
                        null,
                        MainActivity.g_standard._color_samecolordifflight);
            }


            // After a new standard, the latest sample is redrawn against it when isDrawSample
            // allows, so the shown differences use the new reference.
            CommonUtils.setFlags4ChartDisplay(1);
            if(CommonUtils.isDrawSample()) {
                if (MainActivity.g_sampleColors.size() > 0) {
                    CommonUtils.updateColorValue(Enums.MeterType.Sample.getValue(),
                            viewArrayList_colordiff.get(0),
                            MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                            MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(2):viewArrayList_colordiff.get(1),
                            null,
                            MainActivity.g_standard,
                            MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1));
                }
            }
        }
        else if((MainActivity.g_meterType & Enums.MeterType.Sample.getValue()) > 0){
            // The last list entry is read without a size check; the callers reach this branch only
            // with a non-empty list.
            Color color = MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1);
            int temp = (int)(color._red) << 16 | (int)(color._green) << 8 | (int)(color._blue);
            if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CP){
                CommonUtils.setColorView(
                        new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_sample_coveringpower)},
                        new int[]{9},
                        new int[]{1},
                        temp);
                // The covering-power text appears only when the first value is not 0.0. For
                // example, 0.8734 times 100 gives 87.34, which is passed to setDigit with 2 and
                // shown as a percentage in the inverse of the block colour.
                if(Float.compare(color._coveringpower[0], 0.0f) != 0){
                    ((TextView)viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_coveringpower)).setText("遮盖力:" + String.valueOf(CommonUtils.setDigit(color._coveringpower[0] * 100.0f, 2)) + "%");
                    ((TextView)viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_coveringpower)).setTextColor(ColorUtils.getInverseColor(temp));
                }
            }
            else{
                CommonUtils.setColorView(
                        new View[]{viewArrayList_colordiff_01.get(0).findViewById(R.id.view_color_sample),
                                viewArrayList_colordiff_01.get(1).findViewById(R.id.view_color_sample),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.view_color_sample),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.view_color_sample_triangle)},
                        new int[]{9, 8, 9, -1},
                        new int[]{0, 1, 1, 0},
                        temp);
                CommonUtils.setColorTextView(new TextView[]{
                                viewArrayList_colordiff_01.get(0).findViewById(R.id.textView_colorvalue_sample),
                                viewArrayList_colordiff_01.get(1).findViewById(R.id.textView_colorvalue_sample),
                                viewArrayList_colordiff_01.get(2).findViewById(R.id.textView_colorvalue_sample)},
                        temp);
            }
            ((TextView)getView().findViewById(R.id.tv_edit_sample)).setText(MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._name);

            // The third page argument follows the same subview_sw_four rule as in onEvent.
            CommonUtils.updateColorValue(MainActivity.g_meterType,
                    viewArrayList_colordiff.get(0),
                    MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(1):null,
                    MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab?viewArrayList_colordiff.get(2):MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight?null:viewArrayList_colordiff.get(1),
                    null,
                    MainActivity.g_standard,
                    MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1):null);
            // Page 1's alternate values are redrawn only while page 1 is the one shown.
            if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.SameColorDiffLight && QLPagerChangeListener._PagerChangeListener_position_ == 1){
                CommonUtils.updateColorValue(MainActivity.g_meterType,
                        viewArrayList_colordiff.get(1),
                        null,
                        null,
                        null,
                        MainActivity.g_standard == null?null:MainActivity.g_standard._color_samecolordifflight,
                        MainActivity.g_sampleColors.size() > 0?MainActivity.g_sampleColors.get(MainActivity.g_sampleColors.size() - 1)._color_samecolordifflight:null);
            }
            CommonUtils.setFlags4ChartDisplay(2);
        }

        // Called last, so the Mi label sees the colours just stored.
        updateLightSourceAndAngle(getView());
    }

    // 自定义色品坐标颜色
    private void customColorTextViewPresent(){
        // Styles the c, h, b and k texts of the value pages at size 12: sample texts in one
        // colour, standard texts in a second, differences in a third. The loop styles page 0, and
        // page 1 only under SameColorDiffLight, where that page has the identical layout; for
        // other spaces the break ends it after page 0.
        for(int i = 0;i < 2;i ++){
            {
                TextView textView_sample_c = viewArrayList_colordiff.get(i).findViewById(R.id.textView_sample_c);
                textView_sample_c.setTextSize(12);
                textView_sample_c.setTextColor(android.graphics.Color.parseColor("#800000ff"));
                TextView textView_sample_h = viewArrayList_colordiff.get(i).findViewById(R.id.textView_sample_h);
                textView_sample_h.setTextSize(12);
                textView_sample_h.setTextColor(android.graphics.Color.parseColor("#800000ff"));

                TextView textView_sample_b = viewArrayList_colordiff.get(i).findViewById(R.id.textView_sample_b);
                textView_sample_b.setTextSize(12);
                textView_sample_b.setTextColor(android.graphics.Color.parseColor("#800000ff"));
                TextView textView_sample_k = viewArrayList_colordiff.get(i).findViewById(R.id.textView_sample_k);
                textView_sample_k.setTextSize(12);
                textView_sample_k.setTextColor(android.graphics.Color.parseColor("#800000ff"));
            }
            {
                TextView textView_standard_c = viewArrayList_colordiff.get(i).findViewById(R.id.textView_standard_c);
                textView_standard_c.setTextSize(12);
                textView_standard_c.setTextColor(android.graphics.Color.parseColor("#80ff0000"));
                TextView textView_standard_h = viewArrayList_colordiff.get(i).findViewById(R.id.textView_standard_h);
                textView_standard_h.setTextSize(12);
                textView_standard_h.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

                TextView textView_standard_b = viewArrayList_colordiff.get(i).findViewById(R.id.textView_standard_b);
                textView_standard_b.setTextSize(12);
                textView_standard_b.setTextColor(android.graphics.Color.parseColor("#80ff0000"));
                TextView textView_standard_k = viewArrayList_colordiff.get(i).findViewById(R.id.textView_standard_k);
                textView_standard_k.setTextSize(12);
                textView_standard_k.setTextColor(android.graphics.Color.parseColor("#80ff0000"));
            }
            {
                TextView textView_diff_c = viewArrayList_colordiff.get(i).findViewById(R.id.textView_diff_c);
                textView_diff_c.setTextSize(12);
                textView_diff_c.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
                TextView textView_diff_h = viewArrayList_colordiff.get(i).findViewById(R.id.textView_diff_h);
                textView_diff_h.setTextSize(12);
                textView_diff_h.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));

                TextView textView_diff_b = viewArrayList_colordiff.get(i).findViewById(R.id.textView_diff_b);
                textView_diff_b.setTextSize(12);
                textView_diff_b.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
                TextView textView_diff_k = viewArrayList_colordiff.get(i).findViewById(R.id.textView_diff_k);
                textView_diff_k.setTextSize(12);
                textView_diff_k.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
            }
            if(MainActivity.g_Configurations._colorSpace != Enums.ColorSpace.SameColorDiffLight){
                break;
            }
        }
        // Under CieLab, page 1 (subview_sw_second) gets the same styling for its c and h texts
        // only.
        if(MainActivity.g_Configurations._colorSpace == Enums.ColorSpace.CieLab){
            TextView sample_c0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_c);
            sample_c0.setTextSize(12);
            sample_c0.setTextColor(android.graphics.Color.parseColor("#800000ff"));
            TextView sample_h0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_h);
            sample_h0.setTextSize(12);
            sample_h0.setTextColor(android.graphics.Color.parseColor("#800000ff"));

            TextView standard_c0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_standard_c);
            standard_c0.setTextSize(12);
            standard_c0.setTextColor(android.graphics.Color.parseColor("#80ff0000"));
            TextView standard_h0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_standard_h);
            standard_h0.setTextSize(12);
            standard_h0.setTextColor(android.graphics.Color.parseColor("#80ff0000"));

            TextView diff_c0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_diff_c);
            diff_c0.setTextSize(12);
            diff_c0.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
            TextView diff_h0 = (TextView)viewArrayList_colordiff.get(1).findViewById(R.id.textView_diff_h);
            diff_h0.setTextSize(12);
            diff_h0.setTextColor(android.graphics.Color.parseColor("#FFBB86FC"));
        }
    }

    private void setAttachPopupMenu(View rootView){
        ImageButton imgBtn_popMenu = rootView.findViewById(R.id.imgBtn_popmenu);
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop);
        builder.watchView(imgBtn_popMenu);
        // The popup is built once, and that same view is shown on every click of the menu button.
        BasePopupView popupview = builder.asCustom(new QLPopupView.CustomAttachPopup(getContext()));
        imgBtn_popMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupview.show();
            }
        });
    }

    private void setPopupMenu(View rootView) {
        ImageButton imgBtn_popMenu = rootView.findViewById(R.id.imgBtn_popmenu);
        // Each click builds a new AppCompat PopupMenu from menu_fragment_home anchored on the
        // clicked view.
        imgBtn_popMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.getMenuInflater().inflate(R.menu.menu_fragment_home, popup.getMenu());
                try {
                    // Reflection reaches PopupMenu's private mPopup helper, then the private
                    // mPopup window of StandardMenuPopup, to give the list a transparent selector.
                    // If any of the three caught exceptions occurs, it is printed and the menu
                    // still shows with its default selector.
                    Field field = popup.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopup = ((MenuPopupHelper) field.get(popup)).getPopup();
                    // Get private mPopup member variable and try cast to StandardMenuPopup
                    Field fieldPopup = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup").getDeclaredField("mPopup");
                    fieldPopup.setAccessible(true);
                    MenuPopupWindow mPopup = (MenuPopupWindow) fieldPopup.get(menuPopup);
                    mPopup.getListView().setSelector(new ColorDrawable(0)); //transparent
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // A second reflective access forces icons next to the menu items; any failure
                    // is printed and ignored.
                    Field field = popup.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    MenuPopupHelper mHelper = (MenuPopupHelper) field.get(popup);
                    mHelper.setForceShowIcon(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shown before the item listener below is attached; items can only be clicked
                // afterwards, so those clicks are still handled.
                popup.show();

                //点击事件
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each known item only shows a short toast, and true is returned for every
                        // item.
                        switch (item.getItemId()) {
                            case R.id.menu_item1:
                                Toast.makeText(getContext(), "next", Toast.LENGTH_SHORT).show();
                                break;
                            case R.id.menu_item2:
                                Toast.makeText(getContext(), "add", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                // An anchor whose id is add hides menu_item2.
                if (view.getId() == R.id.add) {
                    popup.getMenu().findItem(R.id.menu_item2).setVisible(false);
                }

            }
        });
    }

    /**
     * Callback from the name-edit popup. It saves the new name, then updates a label chosen by
     * _type: bit 0 set → standard label; otherwise bit 1 set → sample label; neither → standard
     * label. A _type of 3 has bit 0 set, so it updates the standard label.
     */
    @Override
    public void updateColorName(Color color) {
        DBOpenHelper.getInstance().updateColorName(color, color._name);
        if((color._type & 1) > 0){
            ((TextView)getView().findViewById(R.id.tv_edit_standard)).setText(color._name);
        }
        else if((color._type & 2) > 0){
            ((TextView)getView().findViewById(R.id.tv_edit_sample)).setText(color._name);
        }
        else{
            ((TextView)getView().findViewById(R.id.tv_edit_standard)).setText(color._name);
        }
    }

    /**
     * Makes standardColor the global standard and sets g_meterType to the Standard bit alone, so
     * updateColor takes its standard branch.
     */
    @Override
    public void setStandardColor(Color standardColor) {
        super.setStandardColor(standardColor);
        MainActivity.g_standard = standardColor;
        MainActivity.g_meterType = Enums.MeterType.Standard.getValue();
        updateColor();
    }

    /**
     * Layout resource fragment_home, handed to the base class.
     */
    @Override
    protected int getSubId() {
        return R.layout.fragment_home;
    }

    /**
     * Empty listener; the value pager's listener extends it and overrides only onPageSelected and
     * onPageScrolled. The static byte holds the page shown on the value pager. Because it is
     * static, it is shared by all instances and outlives the fragment, and InitViewPage resets it
     * to 0 only for SameColorDiffLight.
     */
    private static class QLPagerChangeListener implements ViewPager.OnPageChangeListener{
        public static byte _PagerChangeListener_position_ = 0;

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
