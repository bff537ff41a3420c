/*
 * Runs a two-step white then black calibration of the connected Bluetooth device and shows the
 * outcome. The switch button toggles the mode. The run button records the mode in
 * MainActivity.g_meterType and sends the matching command. The device's reply arrives as a
 * BZ_Event through EventBus and is graded into the shared BleUtils.protocol_state. A successful
 * white step advances the screen to black mode through updateUI. Any other reply is shown as
 * success or failure by showInfos. The subscription lasts from onCreate to onDestroy.
 */
package com.example.test02.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.Enums;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingCalibrateFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler{

    /**
     * These arrays are parallel and indexed by CalibrateType value, 0 for white and 1 for black.
     * They are built when the instance is created, from the global activity, so
     * MainActivity.g_mainActivity must already be set by then.
     */
    private String[] switchBtnTexts = {  MainActivity.g_mainActivity.getString(R.string.setting_calibrate_switch_btn_01), MainActivity.g_mainActivity.getString(R.string.setting_calibrate_switch_btn_02)};
    /**
     * These are the run-button labels, in the same white/black index order as the arrays around
     * them.
     */
    private  String[] switchBtnTexts_01 = {"白校准", "黑校准"};
    private  String[] descriptions = {MainActivity.g_mainActivity.getString(R.string.setting_calibrate_description01), MainActivity.g_mainActivity.getString(R.string.setting_calibrate_description02)};
    private  int[] imgResIds = {R.drawable.zd, R.drawable.zp};
    private  String[] titles = {MainActivity.g_mainActivity.getString(R.string.setting_calibrate_title_white), MainActivity.g_mainActivity.getString(R.string.setting_calibrate_title_black)};

    /**
     * The values double as indices into the parallel arrays above, so they must stay 0 and 1 in
     * this order.
     */
    private enum CalibrateType {
        E_WHITE(0),
        E_BLACK(1);

        private final int value;
        private CalibrateType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
    /**
     * The screen starts in white mode, which matches the white image and title that initView sets
     * directly.
     */
    private CalibrateType calibrateType = CalibrateType.E_WHITE;

    @Override
    public boolean onBackPressed() {
        // This pops the screen and restores the tab bar that initView hid, the same steps as the
        // back button in setActions. Returning true reports the press as handled.
        getFragmentManager().popBackStack();

        //显示 底部导航栏
        ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with the unregister in onDestroy, so the fragment stops
        // receiving events after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);     //解注册
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BZ_Event event) {
        // Other event types are ignored.
        if (event.getEventType() == BZ_Event.EventType.event_calibrate) {
                BleLog.i("onEvent handle...");
                // The state is reset to normal first and then only ever downgraded. A reply
                // shorter than 6 items becomes ERROR without its content being checked. A long
                // enough reply that responseSuccess rejects becomes FAILED.
                BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_NORMAL;

                //1. 检查长度
                if(event.getData().size() < 6) {
                    BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_ERROR;
                }
                //2. 检查数据
                else if(!BleUtils.responseSuccess(event.getData())) {
                    BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_FAILED;
                }

                //在 UI 线程中更新界面
                Activity activity = getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a good reply to a white calibration moves on to black mode, with
                        // the result views left hidden as the run click set them. A failed white
                        // step, and every black reply, shows the result through showInfos.
                        if(calibrateType == CalibrateType.E_WHITE) {
                            if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL) {
                                // The enclosing checks guarantee white mode here, so this always
                                // yields E_BLACK.
                                calibrateType = (calibrateType.getValue() == CalibrateType.E_WHITE.getValue()) ? CalibrateType.E_BLACK : CalibrateType.E_WHITE;
                                updateUI();
                            }else {
                                showInfos();
                            }
                        }else {
                            showInfos();
                        }
                    }
                });
        }
    }

    @Override
    protected int getSubId() {return R.layout.fragment_setting_calibrate;}

    /**
     * The white-mode picture and title are set here directly, not through updateUI. The result
     * views start hidden. The tab bar is hidden until back is pressed.
     */
    @Override
    protected void initView(View rootView) {
        ((ImageView)rootView.findViewById(R.id.imageView_pic_setting)).setImageResource(R.drawable.zd);
        ((TextView)rootView.findViewById(R.id.textView_title_setting)).setText(getString(R.string.setting_calibrate_title_white));
        ((ImageView)rootView.findViewById(R.id.imgv_calibrate)).setVisibility(View.GONE);

        ((TextView) rootView.findViewById(R.id.tv_calibrate)).setVisibility(View.GONE);

        //隐藏 底部导航栏
        ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.GONE);

        setActions(rootView);
    }

    /**
     * The result views become visible and the icon is tinted green for a normal state or red
     * otherwise. The icon and text follow the same test. For a failure, the tip string depends on
     * whether the reply was malformed (ERROR) or rejected (FAILED).
     */
    private void showInfos() {
        ImageView imgv_calibrate = (ImageView) getView().findViewById(R.id.imgv_calibrate);
        TextView tv_calibrate = (TextView) getView().findViewById(R.id.tv_calibrate);
        this.showResult(true);
        imgv_calibrate.setImageTintList(ColorStateList.valueOf(Color.parseColor((BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL) ? "#ff75FA8D" : "#ffd45a5a")));
        if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_NORMAL) {
            imgv_calibrate.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.qlsuccess));
            tv_calibrate.setText(R.string.setting_calibrate_success);
        }else {
            imgv_calibrate.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.qlfailed));
            tv_calibrate.setText(R.string.setting_calibrate_failed);

            String errTips = "";
            if(BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_ERROR) {
                errTips = getString(R.string.ble_protocol_format_error);
            }else {
                errTips = getString(R.string.ble_protocol_result_error);
            }
        }
    }
    private void showResult(boolean bShow) {
        ImageView imgv_calibrate = (ImageView) getView().findViewById(R.id.imgv_calibrate);
        TextView tv_calibrate = (TextView)getView().findViewById(R.id.tv_calibrate);

        // INVISIBLE keeps the views' layout space, unlike the GONE used in initView.
        imgv_calibrate.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        tv_calibrate.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void setActions(View rootView) {
        ImageButton btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();

                //显示 底部导航栏
                ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);
            }
        });

        Button btn_switch = (Button) rootView.findViewById(R.id.btn_switch_setting);
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flips the mode: white (0) becomes black (1), and black becomes white.
                // updateUI then relabels the screen for the new mode.
                calibrateType = (calibrateType.getValue() == CalibrateType.E_WHITE.getValue()) ? CalibrateType.E_BLACK : CalibrateType.E_WHITE;
                updateUI();
            }
        });

        Button imageButton_run_setting = (Button) rootView.findViewById(R.id.imageButton_run_setting);
        imageButton_run_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous result is hidden first, so it is not on screen while the device's
                // reply is pending.
                showResult(false);

                if(calibrateType == CalibrateType.E_WHITE) {
                    // The shared meter type is set before the command goes out, so it already
                    // names this calibration when the reply arrives.
                    MainActivity.g_meterType = Enums.MeterType.WhiteCalibrate.getValue();
                    BleUtils.BLE_Send(BleUtils.CmdType.CMD_CALIBRATE_WHITE);
                }
                else {
                    MainActivity.g_meterType = Enums.MeterType.BlackCalibrate.getValue();
                    BleUtils.BLE_Send(BleUtils.CmdType.CMD_CALIBRATE_BLACK);
                }
            }
        });
    }
    /**
     * Views are looked up from getView on every call, so the fragment's view must exist. Every
     * text and image is taken from the parallel arrays at the current mode's index. For example,
     * black (1) shows imgResIds[1] (zp) and the black title.
     */
    private void updateUI() {
        Button btn_switch = (Button) getView().findViewById(R.id.btn_switch_setting);
        TextView textView_description_setting = (TextView) getView().findViewById(R.id.textView_description_setting);
        ImageView imageView_pic_setting = (ImageView) getView().findViewById(R.id.imageView_pic_setting);
        TextView textView_title_setting = (TextView) getView().findViewById(R.id.textView_title_setting);
        Button imageButton_run_setting = (Button) getView().findViewById(R.id.imageButton_run_setting);

        imageButton_run_setting.setText(switchBtnTexts_01[calibrateType.getValue()]);
        btn_switch.setText(switchBtnTexts[calibrateType.getValue()]);
        textView_description_setting.setText(descriptions[calibrateType.getValue()]);
        imageView_pic_setting.setImageResource(imgResIds[calibrateType.getValue()]);
        textView_title_setting.setText(titles[calibrateType.getValue()]);
    }
}
