/*
 * Drives the color-meter measurement screen. Tapping the sample button or the sample swatch sets
 * g_meterType to the Value bit and sends a measure command over BLE. The reply comes back as a
 * BZ_Event on the main thread through EventBus. onEvent checks the reply, builds a Color, appends
 * it to the shared g_meterColors list, and then either redraws the chart and value panels from the
 * newest color or shows a toast chosen from BleUtils.protocol_state. A ViewPager holds either
 * three subviews for CieLab or two for the other color spaces. updatePresent rebuilds the header,
 * the pages and the labels, and acts on bits in g_Configurations._config_modified before clearing
 * them.
 */
package com.example.test02.fragment;

import static com.example.test02.MainActivity.g_Configurations;
import static com.example.test02.MainActivity.g_bluetoothConnectState;
import static com.example.test02.MainActivity.g_mainActivity;
import static com.example.test02.MainActivity.g_meterColors;
import static com.example.test02.MainActivity.g_meterType;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.R;
import com.example.test02.X_PagerAdapter;
import com.example.test02.models.Color;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.ColorUtils;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.Enums.ColorSpace;
import com.example.test02.utils.Enums.MeterType;
import com.example.test02.utils.QLChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeterFragment extends BaseFragment {
    /**
     * Passed to QLChart when the chart is first set up in initView.
     */
    private LineData mLineData = new LineData();
    private LineChart mChart;
    private Context mContext;
    /**
     * Bound to the main looper; its handleMessage adds nothing to the default behavior.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };
    private LinearLayout viewGroup_colordiff;
    private ViewPager viewPager_colordiff;
    private X_PagerAdapter myPagerAdapter_colordiff;
    /**
     * Pages for the ViewPager, refilled by InitViewPage. Index 0 is always the first subview and
     * the last entry is always the third subview, which contains chart1.
     */
    private ArrayList<View> viewArrayList_colordiff = new ArrayList<>();

    /**
     * These subviews are inflated once in initView and re-added on every pager rebuild, so the
     * views and values they show carry over between rebuilds.
     */
    View subview_sw_first = null;
    View subview_sw_second = null;
    View subview_sw_third = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown removes the page listener, the bus subscription, any pending handler messages
        // and the chart's viewport jobs.
        viewPager_colordiff.clearOnPageChangeListeners();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mChart.clearAllViewportJobs();
        mChart.removeAllViewsInLayout();
        mChart.removeAllViews();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event _bzEvent) {
        // The same bus carries other event types; only color-meter replies are handled here.
        if (_bzEvent.getEventType() != BZ_Event.EventType.event_colormeter) {
            return;
        }

        BleLog.i("onEvent handle...");

        // Replies with fewer than 50 entries are a format error. Longer ones go through
        // responseSuccess, which decides between building a color and STATE_FAILED. This method
        // never sets STATE_NORMAL itself.
        if (_bzEvent.getData().size() < 50) {
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_ERROR;
        } else {
            if (BleUtils.responseSuccess(_bzEvent.getData())) {
                // The reply is decoded according to the current g_meterType.
                Color color = CommonUtils.builtupColor(g_meterType, _bzEvent.getData(), null, true);

                // A color is kept only when the Value bit is set; both sample listeners set
                // g_meterType to exactly that bit.
                if ((g_meterType & MeterType.Value.getValue()) > 0) {
                    g_meterColors.add(color);
                }
            } else {
                BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_FAILED;
            }
        }


        // The subscriber already runs on the main thread, so runOnUiThread executes this Runnable
        // straight away.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL) {
                    // The chart is given the spectrum of the newest color, the last element of
                    // g_meterColors.
                    QLChart.getInstance(null).updateData(mChart, g_meterColors.get(g_meterColors.size() - 1).getSpectrums(), true, false);
                    updateColor();
                } else {
                    // STATE_ERROR maps to the format-error text; any other non-normal state maps
                    // to the result-error text.
                    String errMsg = "";
                    if (BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_ERROR) {
                        errMsg = getString(R.string.ble_protocol_format_error);
                    } else {
                        errMsg = getString(R.string.ble_protocol_result_error);
                    }
                    Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loops forever, sleeping 5 s and then sending an empty message to mHandler. An interrupt is
     * only logged, and the loop carries on.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void initView(View view) {
        // The context is taken from the global main activity, not from this fragment's host.
        mContext = g_mainActivity;
        // The first adapter wraps the still-empty list; InitViewPage replaces it.
        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);


        // Inflated with no parent; the pager supplies the layout params when each page is
        // attached.
        subview_sw_first = LayoutInflater.from(this.getContext()).inflate(R.layout.subview_meter_first, null);
        subview_sw_second = LayoutInflater.from(this.getContext()).inflate(R.layout.subview_meter_second, null);
        subview_sw_third = LayoutInflater.from(this.getContext()).inflate(R.layout.subview_meter_third, null);

        // This call must come before the chart lookup below because it fills
        // viewArrayList_colordiff. mChart is still null at this point, so updatePresent skips its
        // value-clearing branch but still clears the modified bits.
        updatePresent(view);

        setButtonListeners(view);

        ImageButton imgBtn_showPopup = view.findViewById(R.id.imgBtn_popmenu);
        // Both menu items only show a toast. The menu is built again on every tap.
        imgBtn_showPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getContext(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_fragment_meter, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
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

                if (v.getId() == R.id.add) {
                    popup.getMenu().findItem(R.id.menu_item2).setVisible(false);
                }
            }
        });

        // The chart sits in the third subview, which is index 2 when CieLab has three pages and
        // index 1 otherwise.
        Integer idx = 1;
        if (g_Configurations._colorSpace == ColorSpace.CieLab) {
            idx = 2;
        }
        mChart = (LineChart) viewArrayList_colordiff.get(idx).findViewById(R.id.chart1);
        // The chart is set up with the shared LineData and then given an initial update with no
        // spectrum.
        QLChart.getInstance(this).initLineChart(mChart, mLineData);
        QLChart.getInstance(null).updateData(mChart, null, false, true);

        initLayout(view);
    }

    private void initLayout(View view) {

        LayerDrawable layerDrawable;
        // Context.getDrawable(int) exists from API 21 (Lollipop); older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerDrawable = (LayerDrawable) getActivity().getDrawable(R.drawable.drawable_shapes);
        } else {
            layerDrawable = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.drawable_shapes);
        }

        ConstraintLayout v = viewArrayList_colordiff.get(0).findViewById(R.id.linearLayout_dp);
        // Layer 3 of drawable_shapes is used as the background of linearLayout_dp on page 0, and
        // on page 1 when the color space is CieLab.
        v.setBackground(layerDrawable.getDrawable(3));

        if (g_Configurations._colorSpace == ColorSpace.CieLab) {
            v = viewArrayList_colordiff.get(1).findViewById(R.id.linearLayout_dp);
            v.setBackground(layerDrawable.getDrawable(3));
        }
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
     * Rebuilds the pages for the given color space, one indicator dot per page, and a new adapter
     * bound to viewPager_colordiff.
     */
    private void InitViewPage(View view, ColorSpace colorSpace) {
        viewPager_colordiff = (ViewPager) view.findViewById(R.id.viewPager_tolerance);
        viewGroup_colordiff = (LinearLayout) view.findViewById(R.id.viewGroup_sw);

        // Both the list and the dots are cleared first, so repeated calls from onHiddenChanged do
        // not pile up pages.
        viewArrayList_colordiff.clear();
        viewGroup_colordiff.removeAllViews();

        switch (colorSpace) {
            case CieLab:
                viewArrayList_colordiff.add(subview_sw_first);
                viewArrayList_colordiff.add(subview_sw_second);
                viewArrayList_colordiff.add(subview_sw_third);
                break;
            default:
                viewArrayList_colordiff.add(subview_sw_first);
                viewArrayList_colordiff.add(subview_sw_third);
                break;
        }

        //添加页卡视图
        ImageView imageView;
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            imageView = new ImageView(getContext());
            // These 6×6 params are replaced by the wrap-content params passed to addView below.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 6));
            //默认选中第一张图片
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
            // Each dot gets a white rounded background; setImageBackground removes it on the first
            // page change.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(android.graphics.Color.WHITE);
            gradientDrawable.setCornerRadius(8);
            imageView.setBackground(gradientDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            viewGroup_colordiff.addView(imageView, layoutParams);
        }

        // The old adapter is told the list changed before a new adapter over the same list
        // replaces it.
        myPagerAdapter_colordiff.notifyDataSetChanged();
        myPagerAdapter_colordiff = null;
        //创建适配器
        myPagerAdapter_colordiff = new X_PagerAdapter(viewArrayList_colordiff);

        // 创建适配器并设置给ViewPager
        viewPager_colordiff.setAdapter(myPagerAdapter_colordiff);
        // A limit of 2 keeps up to two pages on each side alive, so all three CieLab pages stay
        // attached.
        viewPager_colordiff.setOffscreenPageLimit(2);
        viewPager_colordiff.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Any bit in the high nibble of _config_modified means the configuration changed. When
            // the page becomes visible again it resets to the first page and rebuilds.
            if ((g_Configurations._config_modified & 0xf0) > 0) {
                viewPager_colordiff.setCurrentItem(0);
                updatePresent(this.getView());
            }
        }
    }


    /**
     * Builds a header such as "SCI/<light source>/10º". A light angle other than Two or Ten adds
     * no angle part.
     */
    private void updatePresent(View view) {
        String colorText = "";
        colorText += "SCI";
        colorText += "/";
        colorText += Enums.lightSourceMap2Str.get(g_Configurations._lightSource);
        switch (g_Configurations._lightAngle) {
            case Two:
                colorText += "/2º";
                break;
            case Ten:
                colorText += "/10º";
                break;
            default:
                break;
        }
        TextView tv = view.findViewById(R.id.textView_color_space);
        tv.setText(colorText);

        InitViewPage(view, g_Configurations._colorSpace);

        TextView view_l;
        TextView view_b;
        TextView view_a;

        // The three axis labels are on page 0. For example, CieLch gives "L", "c*", "h", and XYZ
        // gives "X", "Y", "Z".
        view_l = viewArrayList_colordiff.get(0).findViewById(R.id.textView2);
        view_a = viewArrayList_colordiff.get(0).findViewById(R.id.textView4);
        view_b = viewArrayList_colordiff.get(0).findViewById(R.id.textView5);

        switch (g_Configurations._colorSpace) {
            case CieLab:
                view_l.setText("L");
                view_a.setText("a*");
                view_b.setText("b*");
                break;
            case CieLch:
                view_l.setText("L");
                view_a.setText("c*");
                view_b.setText("h");
                break;
            case HunterLab:
                view_l.setText("HL");
                view_a.setText("Ha*");
                view_b.setText("Hb*");
                break;
            case Luv:
                view_l.setText("L");
                view_a.setText("u*");
                view_b.setText("v*");
                break;
            case XYZ:
                view_l.setText("X");
                view_a.setText("Y");
                view_b.setText("Z");
                break;
            case Yxy:
                view_l.setText("Y");
                view_a.setText("x");
                view_b.setText("y");
                break;
            case RGB:
                view_l.setText("R");
                view_a.setText("G");
                view_b.setText("B");
                break;
            default:
                break;
        }

        if(mChart != null){
            CommonUtils.updateColorDisplayValue123(MeterType.Value.getValue());

            // Worked example: with _config_modified = 0x50, 0x50 & 0xc0 = 0x40, so values and
            // chart are cleared. With 0x10, 0x10 & 0xc0 = 0 and 0x10 & 0x10 > 0, so the values are
            // refreshed from the newest color. A null color is passed when g_meterColors is empty.
            if ((g_Configurations._config_modified & 0xc0) > 0) {
                CommonUtils.clearColorValue(MeterType.Value.getValue(),
                        viewArrayList_colordiff.get(0),
                        g_Configurations._colorSpace == ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null,
                        null, g_meterColors.size() > 0 ? g_meterColors.get(g_meterColors.size() - 1) : null, null);

                CommonUtils.clearColorChart(MeterType.Value.getValue(), mChart, null);

            } else if ((g_Configurations._config_modified & 0x10) > 0) {
                CommonUtils.updateColorValue(MeterType.Value.getValue(),
                        viewArrayList_colordiff.get(0),
                        g_Configurations._colorSpace == ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null, null, null, null,
                        g_meterColors.size() > 0 ? g_meterColors.get(g_meterColors.size() - 1) : null);
            }
        }
        // Only the high nibble is cleared, so 0x53 becomes 0x03 and the low bits survive.
        g_Configurations._config_modified &= ~0xf0;
    }


    /**
     * Sets the guideline to 0.84 when BLE is disconnected and 0.92 when connected. While
     * connecting it is left unchanged. A null view falls back to getView().
     */
    private void updateLayout(View mainView) {
        if (null == mainView) {
            mainView = getView();
        }
        Guideline gl = mainView.findViewById(R.id.guideline_sw_02);
        if (g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED) {
            gl.setGuidelinePercent(0.84F);
        } else if (g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTING) {

        } else {
            gl.setGuidelinePercent(0.92F);
        }
    }

    /**
     * The sample button and the sample swatch both reset g_meterType to just the Value bit and
     * send the same measure command. The result comes back through onEvent.
     */
    private void setButtonListeners(View parent) {
        ImageButton imgbtn_sample = (ImageButton) parent.findViewById(R.id.imgbtn_test_sample);
        imgbtn_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g_meterType = 0;
                g_meterType |= MeterType.Value.getValue();

                BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
            }
        });

        View view_sample = parent.findViewById(R.id.view_color_sample);
        view_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g_meterType = 0;
                g_meterType |= MeterType.Value.getValue();

                BleUtils.BLE_Send(BleUtils.CmdType.CMD_MEASURE);
            }
        });
    }

    /**
     * Assumes the indicator row has one ImageView per page, in page order. Every dot also loses
     * the white background set in InitViewPage.
     */
    private void setImageBackground(int selectItems) {
        ImageView imageView;
        // 遍历ViewGroup中的每一个子视图
        for (int i = 0; i < viewArrayList_colordiff.size(); i++) {
            imageView = (ImageView) viewGroup_colordiff.getChildAt(i);
            imageView.setBackground(null);
            if (i == selectItems) {
                imageView.setImageResource(R.drawable.icon_page_select);
            } else {
                imageView.setImageResource(R.drawable.icon_page_normal);
            }
        }
    }

    //页面变化监听器
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        //页面滚动事件
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //页面选中事件
        @Override
        public void onPageSelected(int position) {
            //设置背景
            setImageBackground(position);
        }

        //页面滚动状态改变
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    //更新控件的值
    private void updateColor() {
        // Reads the newest color without a size check, so it relies on onEvent having appended at
        // least one color.
        customColorTextViewPresent();
        View[] views = new View[]{getView().findViewById(R.id.view_color_sample)};
        Color color = g_meterColors.get(g_meterColors.size() - 1);
        // Packs the color as 0xRRGGBB; for example, red 255, green 128, blue 0 gives 0xFF8000.
        // Each channel is cast to int, and a value above 255 would spill into the next channel's
        // bits.
        int rgbVal = ((int) color._red << 16) | ((int) color._green << 8) | (int) color._blue;

        // Paired arrays: shape index 8 and stroke 1 apply to the single sample view.
        int[] shapeIdxs = new int[]{8};
        int[] strokes = new int[]{1};
        CommonUtils.setColorView(views, shapeIdxs, strokes, rgbVal);



        CommonUtils.updateColorValue(g_meterType, viewArrayList_colordiff.get(0),
                g_Configurations._colorSpace == ColorSpace.CieLab ? viewArrayList_colordiff.get(1) : null,
                null, null, null, g_meterColors.size() > 0 ? g_meterColors.get(g_meterColors.size() - 1) : null);
        TextView tv = getView().findViewById(R.id.textView_colorvalue_sample);
        // The text is drawn in the inverse of the swatch color so it stays readable on it.
        tv.setText(ColorUtils.colorToRgbString(rgbVal));
        tv.setTextColor(ColorUtils.getInverseColor(rgbVal));
    }

    /**
     * Sets size 12 and half-transparent blue (alpha 0x80) on the c, h and b fields of page 0, and
     * on the c and h fields of page 1 when the color space is CieLab.
     */
    private void customColorTextViewPresent() {
        TextView tv = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_c);
        tv.setTextSize(12);
        tv.setTextColor(android.graphics.Color.parseColor("#800000ff"));
        tv = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_h);
        tv.setTextSize(12);
        tv.setTextColor(android.graphics.Color.parseColor("#800000ff"));
        tv = viewArrayList_colordiff.get(0).findViewById(R.id.textView_sample_b);
        tv.setTextSize(12);
        tv.setTextColor(android.graphics.Color.parseColor("#800000ff"));

        if (g_Configurations._colorSpace == ColorSpace.CieLab) {
            tv = viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_c);
            tv.setTextSize(12);
            tv.setTextColor(android.graphics.Color.parseColor("#800000ff"));
            tv = viewArrayList_colordiff.get(1).findViewById(R.id.textView_sample_h);
            tv.setTextSize(12);
            tv.setTextColor(android.graphics.Color.parseColor("#800000ff"));
        }
    }

    @Override
    protected int getSubId() {
        return R.layout.fragment_meter;
    }

}
