/*
 * Shows the latest colorimeter measurement and a paged list of stored colors matched against it.
 * The test button resets MainActivity.g_meterType to the Value bits and sends a measure command.
 * An event_colormeter BZ_Event then reaches onEvent on the main thread; a valid reply becomes a
 * Color appended to MainActivity.g_meterColors, and the last entry of that list is what the chart,
 * swatch, value fields and history list all render. updateColor repaints the widgets and reloads
 * the first page of matches through appendColors, and load-more continues from the offset the
 * database returned. State is shared through static MainActivity fields and
 * BleUtils.protocol_state, and initView must have built the chart and adapter before any
 * measurement is drawn.
 */
package com.example.test02.fragment;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.ColorHistory.ColorFilterAdapter;
import com.example.test02.ColorHistory.ColorHistory;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.models.Color;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.QLChart;
import com.example.test02.utils.QLLineChart;
import com.example.test02.utils.QLPopupView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the colorimeter page; the event subscription is tied to onCreate/onDestroy and the
 * widgets are wired in initView.
 */
public class SearchFragment extends BaseFragment {
    /**
     * Saved by initView so updateLayout(null), called from the connection callbacks, can still
     * find the connect button.
     */
    private View _mRootView = null;
    private QLLineChart mChart;
    /**
     * Created once and handed to initLineChart; the chart keeps drawing into this data object for
     * the fragment's lifetime.
     */
    private LineData mLineData = new LineData();
    private ListView list_color_meter;
    private Context mContext;
    /**
     * Rows shown in the history list. appendColors adds to it page after page, and only
     * updateColor clears it. It never holds the color that was just measured.
     */
    private List<ColorHistory> mData_meter = null;
    private ColorFilterAdapter mAdapter_meter = null;
    private SmartRefreshLayout rl_meter;
    /**
     * Every color from the most recent database page, including the current measurement.
     * appendColors clears it on each call, so it never spans more than one page.
     */
    private List<Color> _mColors_meter = new ArrayList<>();
    /**
     * Offset of the next database page. filterColors writes it back after each page, and
     * updateColor resets it to 0 when a new measurement arrives.
     */
    private Integer _mOffset_meter = 0;
    /**
     * Bound to the main looper. onDestroy drops all of its pending callbacks and messages and then
     * sets it to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true){
                try{
                    Thread.sleep(5000);
                    if(mHandler != null){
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
        // Registration here, paired with the unregister in onDestroy, means events are received
        // even while the fragment is hidden or has no view yet.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message, whatever its token.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // Drops queued viewport jobs and child views so the chart holds nothing more once the
        // fragment is destroyed.
        mChart.clearAllViewportJobs();
        mChart.removeAllViewsInLayout();
        mChart.removeAllViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event event){
        // Events of other types go to other screens and are ignored here.
        if(event.getEventType() != BZ_Event.EventType.event_colormeter){
            return;
        }
        BleLog.i("onEvent handle(searchfragment)...");
        //handle colormeter data
        final ArrayList<Byte> rt = event.getData();
        // A payload under 50 bytes counts as a format error. For example, a 40-byte reply sets
        // STATE_ERROR and ends in the format-error toast without building a color.
        if(event.getData().size()<50){
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_ERROR;
        } else {
            // A full-length payload whose response check fails sets STATE_FAILED. Only a passing
            // payload is turned into a Color, using the meter type that the test button set.
            if(!BleUtils.responseSuccess(rt)){ //run error
                BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_FAILED;
            } else { //run success
                Color color = CommonUtils.builtupColor(MainActivity.g_meterType, rt, null, true);
                // Appending makes the new color the last element, and every renderer on this page
                // reads the last element.
                MainActivity.g_meterColors.add(color);
            }
        }

        // Because the subscription runs on the main thread, runOnUiThread runs this block at once
        // rather than queuing it. It needs a non-null activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraws only when protocol_state is STATE_NORMAL. This handler only ever sets
                // ERROR or FAILED and never sets it back to NORMAL itself, so a failure shows a
                // toast and leaves the previous result on screen.
                if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL){
                    // The size check keeps the size-1 index from going negative; updateColor
                    // relies on the same guarantee.
                    if(MainActivity.g_meterColors.size()>0){
                        QLChart.getInstance(null).updateData(mChart, MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1).getSpectrums(), false, false);
                        updateColor();
                    }
                } else {
                    String sz = "";
                    if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_ERROR){
                        sz = getString(R.string.ble_protocol_format_error);
                    } else {
                        sz = getString(R.string.ble_protocol_result_error);
                    }
                    Toast.makeText(getActivity(), sz, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        _mRootView = rootView;

        // Configuration is loaded before the label helpers below, because they read light source,
        // angle and color space from MainActivity.g_Configurations.
        CommonUtils.initConfig(MainActivity.g_Configurations);
        updateLightSourceAndAngle(rootView);
        updatePageslabels(rootView);
        setButtonListeners(rootView);
        setAttachPopupMenu(rootView);

        //初始化图表
        mChart = (QLLineChart) rootView.findViewById(R.id.home_chart1);
        // The chart type is set before initLineChart, so the chart is set up as a meter chart.
        mChart._type = QLLineChart.E_CHART_TYPE.e_chart_meter;
        QLChart.getInstance(this).initLineChart(mChart, mLineData);
        // Two calls with null data, differing only in the third flag, draw the chart before any
        // measurement exists.
        QLChart.getInstance(null).updateData(mChart, null, true, true);
        QLChart.getInstance(null).updateData(mChart, null, false, true);

        initLayout(rootView);

        //init refresh view
        rl_meter = rootView.findViewById(R.id.refreshlayout_history_meter);
        // Pull-to-refresh is turned off; only load-more at the bottom fetches further pages.
        rl_meter.setEnableRefresh(false);
        rl_meter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Without a measurement there is nothing to match against, so no page is fetched.
                // finishLoadMore(500) still runs, which closes the footer 500 ms later in either
                // case.
                if(MainActivity.g_meterColors.size()>0){
                    appendColors(Enums.MeterType.Value, _mOffset_meter, MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1));
                }
                rl_meter.finishLoadMore(500);
            }
        });

        //filter record list
        initListView(rootView);
    }

    /**
     * Hides the standard/sample markers and labels, which this page does not use, and pulls the
     * chart up to the top of its constraints.
     */
    private void initLayout(View rootView) {
        updateLayout(rootView);

        rootView.findViewById(R.id.imageView_standard).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.imageView_sample).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.tv_standard).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.tv_sample).setVisibility(View.INVISIBLE);

        LineChart _lc = (LineChart) rootView.findViewById(R.id.home_chart1);
        // The cast requires the chart's parent to be a ConstraintLayout. The margins are in
        // pixels: 0 on top and 5 below.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) _lc.getLayoutParams();
        param.topMargin = 0;
        param.bottomMargin = 5;
        _lc.setLayoutParams(param);
    }

    private void initListView(View rootView) {
        // The adapter inflates rows with the activity's context taken from the static field, not
        // with this fragment's own context.
        mContext = MainActivity.g_mainActivity;
        list_color_meter = (ListView)rootView.findViewById(R.id.lv_history_meter);

        mData_meter = new LinkedList<>();

        mAdapter_meter = new ColorFilterAdapter((LinkedList<ColorHistory>) mData_meter, mContext);
        list_color_meter.setAdapter(mAdapter_meter);

        SearchFragment weak_self = this;
        // The position indexes mData_meter, which leaves out the current measurement, so it
        // matches the visible rows and not _mColors_meter. The detail fragment is pushed onto the
        // back stack, so Back returns here.
        list_color_meter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction fragmentTransaction_filter_record_detail = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction_filter_record_detail.add(R.id.main_page_container, new ColorDetailFragment(ColorDetailFragment.E_ENTER_TYPE.e_enter_type_filter, mData_meter.get(position).getColor(), weak_self),ColorDetailFragment.class.toString());
                fragmentTransaction_filter_record_detail.addToBackStack(null);
                fragmentTransaction_filter_record_detail.commit();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void refresh(View mRootView) {
        super.refresh(mRootView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Runs only when the fragment becomes visible and a bit in 0xff0 is set. For example,
            // 0x13 passes (0x13 & 0xff0 = 0x10), 0x0f does not, and the low four bits are never
            // acted on here.
            if((MainActivity.g_Configurations._config_modified&0xff0)>0){
                //labels
                updateLightSourceAndAngle(getView());
                updatePageslabels(getView());

                CommonUtils.updateColorDisplayValue123(Enums.MeterType.Value.getValue());
                // Values are re-rendered only if bit 0x10 is set and no bit in 0xc0 is set. For
                // example, 0x10 re-renders but 0x50 does not, because 0x50 & 0xc0 = 0x40.
                if ((MainActivity.g_Configurations._config_modified&0xc0) <= 0){
                    if((MainActivity.g_Configurations._config_modified&0x10)>0){
                        CommonUtils.updateColorValue(Enums.MeterType.Value.getValue(), getView(), null,null,null,null,
                                MainActivity.g_meterColors.size()>0?MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1):null);
                    }
                }
                //clear modifed flag
                MainActivity.g_Configurations._config_modified &= 0x0f;
            }
        }
    }

    //根据szLighsource最新值更新显示内容
    private void updateLightSourceAndAngle(View rootView) {
        // Produces text such as "SCI/<name>/10º". An angle other than Two or Ten leaves out the
        // angle suffix.
        String szDisplay = "SCI/" + Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource);
        switch (MainActivity.g_Configurations._lightAngle){
            case Two:
                szDisplay += "/2º";
                break;
            case Ten:
                szDisplay += "/10º";
                break;
            default:
                break;
        }
        TextView _v = (TextView) rootView.findViewById(R.id.textView_color_space);
        _v.setText(szDisplay);
    }

    //切换色彩空间后需要重新设置pageswitch的label显示值
    private void updatePageslabels(View rootView) {
        // tv1..tv4 are the row labels and the *_1 views are their value fields. The first value
        // field, textView_sample_c, is never hidden here.
        TextView tv1 = (TextView) rootView.findViewById(R.id.textView2);
        TextView tv2 = (TextView) rootView.findViewById(R.id.textView4);
        TextView tv2_1 = (TextView) rootView.findViewById(R.id.textView_sample_h);
        TextView tv3 = (TextView) rootView.findViewById(R.id.textView5);
        TextView tv3_1 = (TextView) rootView.findViewById(R.id.textView_sample_b);
        TextView tv4 = (TextView) rootView.findViewById(R.id.textView_k);
        TextView tv4_1 = (TextView) rootView.findViewById(R.id.textView_sample_k);
        // Visibilities are reset first so an earlier choice does not carry over. For example,
        // switching from CMYK to Lab must hide the K row again, and switching from a whiteness
        // index to Lab must show rows two and three again.
        tv4.setVisibility(View.INVISIBLE);
        tv4_1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.VISIBLE);
        tv2_1.setVisibility(View.VISIBLE);
        tv3.setVisibility(View.VISIBLE);
        tv3_1.setVisibility(View.VISIBLE);

        switch (MainActivity.g_Configurations._colorSpace){
            case SameColorDiffLight:
            case TinctS:
            case ColorChange:
            case CP:
            // These five spaces all use the Lab labels.
            case CieLab:  // L:a*:b*:
                tv1.setText("L:");
                tv2.setText("a*:");
                tv3.setText("b*:");
                break;
            case CieLch: // L:c*:h:
                tv1.setText("L:");
                tv2.setText("c*:");
                tv3.setText("h:");
                break;

            case HunterLab:  // HL:Ha*:Hb*：
                tv1.setText("HL:");
                tv2.setText("Ha*:");
                tv3.setText("Hb*:");
                break;

            case Luv:  // L:u*:v*：
                tv1.setText("L:");
                tv2.setText("u*:");
                tv3.setText("v*:");
                break;

            case XYZ:   // X:Y:Z:
                tv1.setText("X:");
                tv2.setText("Y:");
                tv3.setText("Z:");
                break;
            case Yxy:  // Y:x:y:
                tv1.setText("Y:");
                tv2.setText("x:");
                tv3.setText("y:");

                break;
            case RGB:   // R:G:B:
                tv1.setText("R:");
                tv2.setText("G:");
                tv3.setText("B:");
                break;
            case CMYK:  // C:M:Y:K:
                tv1.setText("C:");
                tv2.setText("M:");
                tv3.setText("Y:");
                // CMYK is the only case that uses the fourth row.
                tv4.setText("K:");
                tv4.setVisibility(View.VISIBLE);
                tv4_1.setVisibility(View.VISIBLE);
                break;
            case Munsell:   // H:v:c
                tv1.setText("H:");
                tv2.setText("v:");
                tv3.setText("c:");
                break;
            case Yellowness:    // 黄度 E313-73:点印黄E313-10:迹线黄D1925:
                tv1.setText("E313-73:");
                tv2.setText("E313-10:");
                tv3.setText("D1925:");
                break;
            case Blackness: // Blackness My:dM:Mc:
                tv1.setText("My:");
                tv2.setText("dM:");
                tv3.setText("Mc:");
                break;
            // Two-value indices hide the third row. The single-value indices below also hide the
            // second.
            case ASTMWhiteness: // 白度 E313-10:E313-73:
                tv1.setText("E313-10:");
                tv2.setText("E313-73:");
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case CieWhiteness:  // 白度 CIE:Tint:
                tv1.setText("CIE:");
                tv2.setText("Tint:");
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case GANZWhiteness: // Ganz:Tint:
                tv1.setText("Ganz:");
                tv2.setText("Tint:");
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case HunterWhiteness: // Hunter1960:GB/T5950:
                tv1.setText("Hunter1960:");
                tv2.setText("GB/T5950:");
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case TaubleWhiteness:   // Taube:
                tv1.setText("Taube:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case BergerWhiteness:   // Berger:
                tv1.setText("Berger:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case R457Whiteness:     // R457/ISO2470:
                tv1.setText("R457/ISO2470:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case GBWhiteness:       // GB/T17644:
                tv1.setText("GB/T17644:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case ITA:   //ITA
                tv1.setText("ITA°:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case LRV: //反射率
                tv1.setText("LRV:");
                tv2.setVisibility(View.INVISIBLE);
                tv2_1.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                tv3_1.setVisibility(View.INVISIBLE);
                break;
            case HSB:  // H:S:B:
                tv1.setText("H:");
                tv2.setText("S:");
                tv3.setText("B:");
                break;
            case HLS:   // H:L:S:
                tv1.setText("H:");
                tv2.setText("L:");
                tv3.setText("S:");
                break;
            // Any other color space keeps the labels from before and shows rows one to three.
            default:
                break;
        }
    }

    private void updateLayout(View  rootView) {
        TextView tv;
        // A null rootView means the call came from a connection callback and not from initView, so
        // the saved root is used.
        if(rootView != null){
            tv = (TextView) rootView.findViewById(R.id.imgbtn_connect_bluetooth);
        }else {
            tv = (TextView) _mRootView.findViewById(R.id.imgbtn_connect_bluetooth);
        }
        // Disconnected shows the "connect device" label. Connecting leaves the label unchanged.
        // Any other state shows the "disconnect device" label.
        if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED){
            tv.setText("连接设备");
        }
        else if(MainActivity.g_bluetoothConnectState != BluetoothGatt.STATE_CONNECTING){
            tv.setText("断开设备");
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
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    private void setButtonListeners(View _rootView){
        //blue tooth connect status img button
        TextView blue_button = (TextView) _rootView.findViewById(R.id.imgbtn_connect_bluetooth);
        blue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connected: disconnects every device and shuts down the BleManager instance.
                // Disconnected: opens the device picker. Any other state, such as connecting,
                // ignores the tap.
                if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTED){ //断开连接
                    BleManager.getInstance().disconnectAllDevice();
                    BleManager.getInstance().destroy();
                } else if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED){
                    FragmentTransaction fragmentTransaction_dialog = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                    BlueToothFragment bf = new BlueToothFragment();
                    fragmentTransaction_dialog.add(R.id.main_page_container, bf, BlueToothFragment.class.toString());
                    fragmentTransaction_dialog.addToBackStack(null);
                    fragmentTransaction_dialog.commit();

                }
            }
        });

        //grab color btn
        Button grab_btn = (Button) _rootView.findViewById(R.id.imgbtn_test_grabcolor);
        grab_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction_dialog = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                GrabColorFragment gf = new GrabColorFragment(null);
                fragmentTransaction_dialog.add(R.id.main_page_container, gf, GrabColorFragment.class.toString());
                fragmentTransaction_dialog.addToBackStack(null);
                fragmentTransaction_dialog.commit();
            }
        });
        //test btn
        Button test_btn = (Button) _rootView.findViewById(R.id.imgbtn_test_value);
        test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears earlier bits before setting the Value bits, so onEvent builds the reply
                // as exactly this meter type. The result is handled in onEvent when an
                // event_colormeter event arrives.
                MainActivity.g_meterType = 0;
                MainActivity.g_meterType |= Enums.MeterType.Value.getValue();
                BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
            }
        });
        //history btn
        Button history_btn = (Button) _rootView.findViewById(R.id.imgbtn_test_history);
        history_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction_dialog = MainActivity.g_mainActivity.getSupportFragmentManager().beginTransaction();
                FilterHistoryFragment hf = new FilterHistoryFragment(FilterHistoryFragment.E_FILTERHISTORY_TYPE.e_type_meter);
                fragmentTransaction_dialog.add(R.id.main_page_container, hf, FilterHistoryFragment.class.toString());
                // A named back-stack entry, which lets the history screen be popped by that name.
                fragmentTransaction_dialog.addToBackStack("pushstackfilterhistory");
                fragmentTransaction_dialog.commit();
            }
        });
    }

    @Override
    public void connectSuccess() {
        // Pops the top back-stack entry, such as the picker that the connect button pushed, then
        // shows the tab bar again and refreshes the connect label.
        MainActivity.g_mainActivity.getSupportFragmentManager().popBackStack();
        MainActivity.progressDialog.dismiss();
        BottomNavigationView bar = (BottomNavigationView) MainActivity.g_mainActivity.findViewById(R.id.tabbar);
        bar.setVisibility(View.VISIBLE);//显示底部导航栏
        updateLayout(null);
    }

    @Override
    public void connectStateChange() {
        updateLayout(null);
    }

    /**
     * Requires MainActivity.g_meterColors to be non-empty: the index size-1 would throw on an
     * empty list, and both callers add to or check the list first.
     */
    private void updateColor(){
        customColorTextViewPresent();

        View[] cvs = {getView().findViewById(R.id.view_color_value)};
        Color sample_color;
        sample_color = MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1);
        // Packs the channels into 0xRRGGBB. For example, red 255, green 128 and blue 0 give
        // 0xFF0000 | 0x8000 | 0x00 = 0xFF8000. Each cast applies to its field before the shift.
        int _color = (int) sample_color._red<<16|(int) sample_color._green<<8|(int) sample_color._blue;
        CommonUtils.setColorView(cvs, new int[]{8}, new int[]{1}, _color);

        TextView _name = (TextView)getView().findViewById(R.id.tv_color_name);
        _name.setText(MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1)._name);

        CommonUtils.updateColorValue(MainActivity.g_meterType, getView(), null, null, null, null,
                MainActivity.g_meterColors.size()>0?MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1):null);
        TextView _lab_clr = (TextView) getView().findViewById(R.id.textView_colorvalue_value);
        TextView[] _sample = {_lab_clr};
        CommonUtils.setColorTextView(_sample, _color);
        TextView _inv_clr = (TextView) getView().findViewById(R.id.tv_color_name);
        TextView _inv_clr1 = (TextView) getView().findViewById(R.id.textView2);
        TextView _inv_clr2 = (TextView) getView().findViewById(R.id.textView4);
        TextView _inv_clr3 = (TextView) getView().findViewById(R.id.textView5);
        TextView _inv_clr4 = (TextView) getView().findViewById(R.id.textView_k);
        TextView _inv_clr5 = (TextView) getView().findViewById(R.id.textView_sample_c);
        TextView _inv_clr6 = (TextView) getView().findViewById(R.id.textView_sample_h);
        TextView _inv_clr7 = (TextView) getView().findViewById(R.id.textView_sample_b);
        TextView _inv_clr8 = (TextView) getView().findViewById(R.id.textView_sample_k);
        // The labels and value fields take the inverse of the sample color, computed from the same
        // packed value as the swatch.
        TextView[] _invs = {_inv_clr, _inv_clr1, _inv_clr2, _inv_clr3, _inv_clr4, _inv_clr5, _inv_clr6, _inv_clr7, _inv_clr8};
        CommonUtils.setInverseColorTextView(_invs, _color);

        updateLightSourceAndAngle(getView());

        //同步更新测量值历史表
        mData_meter.clear();
        mAdapter_meter.notifyDataSetChanged();

        //使用 dpage更新 color list
        _mOffset_meter = 0;
        if(MainActivity.g_meterColors.size()>0){
            Color color_meter = MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1);
            appendColors(Enums.MeterType.Value, _mOffset_meter, color_meter);
            // Tests _mColors_meter, which includes the current color, not the visible rows. The
            // database placeholder is hidden whenever the page returned any color, and shown only
            // when it returned none.
            if(_mColors_meter.size()>0){
                getView().findViewById(R.id.iv_database).setVisibility(View.INVISIBLE);
            }else {
                getView().findViewById(R.id.iv_database).setVisibility(View.VISIBLE);
            }
        }
    }

    //使用 dpage更新 color list
    private void appendColors(Enums.MeterType type, Integer dpage, Color c) {
        // Only the page being fetched is kept here. mData_meter is not cleared, so load-more adds
        // to the rows already shown.
        _mColors_meter.clear();

        List<List<Byte>> dbSpectrums = new ArrayList<>();
        List<Integer> dbType = new ArrayList<>();
        List<String> dbName = new ArrayList<>();
        List<String> dbId = new ArrayList<>();
        List<String> _dbParentId = new ArrayList<>();
        List<Integer> _dbFavorites = new ArrayList<>();
        List<Long> _dbTimestamp = new ArrayList<>();
        AtomicInteger _dpage = new AtomicInteger();
        // filterColors fills the seven lists in parallel, where index i of each list describes the
        // same stored color, and writes the next page offset into _dpage.
        DBOpenHelper.getInstance().filterColors(type, dpage, c, dbSpectrums, dbId, _dbParentId, dbName, dbType, _dbFavorites, _dbTimestamp, _dpage);
        _mOffset_meter = _dpage.get();
        for (int i=0;i<dbSpectrums.size();i++){

            // Each stored spectrum is rebuilt as a Sample-type Color against the reference color
            // c. The raw bytes are copied into a new ArrayList first.
            Color _c = CommonUtils.builtupColor(Enums.MeterType.Sample.getValue(), new ArrayList<Byte>(dbSpectrums.get(i)), c, false);
            _c._id = dbId.get(i);
            _c._parent_id = _dbParentId.get(i);
            _c._name = dbName.get(i);
            _c._type = dbType.get(i);
            // The favorite flag is stored as an integer: 1 maps to true and any other value to
            // false.
            _c._favorite = _dbFavorites.get(i) == 1;
            _c._timestamp = _dbTimestamp.get(i);
            _mColors_meter.add(_c);

            //跳过当前新测量的颜色
            if(_c._id.compareToIgnoreCase(c._id)!=0){
                ColorHistory ch = new ColorHistory(_c);
                mData_meter.add(ch);
            }
        }
        // An empty page leaves the adapter untouched, so load-more past the last page changes
        // nothing on screen.
        if(dbSpectrums.size()>0) { //update list view
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter_meter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The sizes are in scaled pixels: 12 for labels, values and name, and 14 for the color-value
     * text.
     */
    private void customColorTextViewPresent(){
        ( (TextView) getView().findViewById(R.id.textView_sample_c) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView_sample_h) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView_sample_b) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView_sample_k) ).setTextSize(12);

        ( (TextView) getView().findViewById(R.id.textView2) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView4) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView5) ).setTextSize(12);
        ( (TextView) getView().findViewById(R.id.textView_k) ).setTextSize(12);

        ( (TextView) getView().findViewById(R.id.tv_color_name) ).setTextSize(12);

        ( (TextView) getView().findViewById(R.id.textView_colorvalue_value) ).setTextSize(14);
    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_search;
    }

    private void setPopupMenu(View rootView) {
        ImageButton imgBtn_pop = (ImageButton) rootView.findViewById(R.id.imgBtn_popmenu);
        imgBtn_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                //将R.menu.menu_fragment_home菜单资源加载到popup菜单中
                popup.getMenuInflater().inflate(R.menu.menu_fragment_home, popup.getMenu());
                try {
                    Field field = popup.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    MenuPopupHelper mMenuPopupHelper = (MenuPopupHelper)field.get(popup);
                    //获取MenuPopupHelper中的MenuPopup
                    Object menuPopup = mMenuPopupHelper.getPopup();
                    Class<?> clazz  = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup");
                    Field field1 = clazz.getDeclaredField("mPopup");
                    field1.setAccessible(true);
                    //获取MenuPopupWindow
                    MenuPopupWindow popupWindow  = (MenuPopupWindow)field1.get(menuPopup);
                    //获取ListView并去除item背景颜色
                    ListView listView = popupWindow.getListView();
                    listView.setSelector(new ColorDrawable(0)); //透明
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                //开启图标显示功能
                try {
                    Field field = popup.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    MenuPopupHelper helper = (MenuPopupHelper) field.get(popup);
                    helper.setForceShowIcon(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch(menuItem.getItemId()) {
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

                if (view.getId() == R.id.add) { //在Listener中动态设置菜单项是否可见
                    popup.getMenu().findItem(R.id.menu_item2).setVisible(false);
                }
            }
        });
    }

    /**
     * The popup is built once at setup, anchored to the menu button, and shown again on every tap.
     * setOnClickListener replaces any listener set on this button earlier.
     */
    private void setAttachPopupMenu(View rootView) {
        ImageButton imgBtn_pop = (ImageButton) rootView.findViewById(R.id.imgBtn_popmenu);
        XPopup.Builder Xbuilder = new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.ScrollAlphaFromTop);
        Xbuilder.watchView(imgBtn_pop);
        BasePopupView popupview = Xbuilder.asCustom(new QLPopupView.CustomAttachPopup(getContext()));
        imgBtn_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupview.show();
            }
        });
    }

    @Override
    public void similarColor(Color sample) {
        // Appending makes the chosen sample the current measurement, just as a Bluetooth reply
        // would.
        MainActivity.g_meterColors.add(sample);

        // The redraw runs 200 ms later on the looper of the thread that called this method, not
        // straight away. It always draws whatever color is last in the list at that moment.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                QLChart.getInstance(null).updateData(mChart, MainActivity.g_meterColors.get(MainActivity.g_meterColors.size()-1).getSpectrums(), false, false);
                updateColor();
            }
        }, 200);
    }
}
