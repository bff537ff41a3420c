/*
 * Shows and edits the colour-measurement settings stored in the shared
 * MainActivity.g_Configurations object. Choice settings appear as labels, mapped from their values
 * through the Enums lookup maps, and tapping one opens a SettingParamsColorSpaceFragment with a
 * selector byte. The eight numeric weighting fields are limited with MinMaxFilter and written back
 * only when the user leaves, by the back key or the back button. A restore button reloads the
 * stored defaults, and a transfer button sends a BLE command whose reply arrives later as an
 * EventBus event. The bottom tab bar is hidden while this screen is shown and made visible again
 * on every exit path.
 */
package com.example.test02.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.clj.fastble.utils.BleLog;
import com.example.test02.BZ_Event;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.BleUtils;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.example.test02.utils.MinMaxFilter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing FragmentBackHandler lets the system back key run onBackPressed, which saves the
 * fields before leaving, just as the on-screen back button does.
 */
public class SettingParamsFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {

    @Override
    public boolean onBackPressed(){
        // The fragment is looked up by the tag SettingParamsFragment.class.toString(), the text
        // "class " followed by the full class name. That lookup only succeeds if the fragment was
        // added under exactly that tag. The same lookup is repeated in every click handler below.
        SettingParamsFragment settingParamsFragment = (SettingParamsFragment)getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
        // Saving must run before popBackStack, while this view still holds the user's edits.
        settingParamsFragment.saveParams(this.getView());

        // initView hid the tab bar when the screen opened, so each exit path must make it visible
        // again here.
        getFragmentManager().popBackStack();
        BottomNavigationView botomNavigationView = getActivity().findViewById(R.id.tabbar);
        botomNavigationView.setVisibility(View.VISIBLE);
        // Returning true tells the back handler the key was consumed, so no other handler pops a
        // second entry.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties the subscription to the
        // fragment rather than its view. Transfer replies are therefore still received while the
        // fragment is hidden behind a picker.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. The runOnUiThread call below therefore
     * executes its Runnable at once instead of queuing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (final BZ_Event event) {
        // Every BZ_Event reaches this subscriber, so anything other than the parameter-transfer
        // reply is ignored at once.
        if(BZ_Event.EventType.event_transfer_params2mcu != event.getEventType()) {
            return;
        }
        BleLog.i("onEvent handle(setting params)...");

        // A reply shorter than 6 bytes marks the protocol state ERROR; a full-length reply that
        // BleUtils.responseSuccess rejects marks it FAILED. When neither applies, protocol_state
        // keeps whatever value it already had, and the check below reads that shared field.
        if (event.getData().size() < 6) {
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_ERROR;
        } else if (!BleUtils.responseSuccess(event.getData())) {
            BleUtils.protocol_state = BleUtils.E_PROTOCOL_STATE.STATE_FAILED;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_ERROR || BleUtils.protocol_state == BleUtils.E_PROTOCOL_STATE.STATE_FAILED) {
                    // The failure toast covers both ERROR and FAILED, so the two cases look the
                    // same to the user.
                    Toast.makeText(MainActivity.g_mainActivity, MainActivity.g_mainActivity.getString(R.string.setting_params_transfer2mcu_failed), Toast.LENGTH_SHORT).show(); 
                } else {
                    // Byte index 1 of the reply is unboxed for the comparison. For example, data
                    // [x, 1, ...] shows nothing, while [x, 0, ...] or [x, 2, ...] shows the
                    // success toast.
                    Byte state = event.getData().get(1);
                    // no success message when state is 1
                    if (1 != state) {
                        Toast.makeText(MainActivity.g_mainActivity, MainActivity.g_mainActivity.getString(R.string.setting_params_transfer2mcu_success), Toast.LENGTH_SHORT).show(); 
                    }
                }
            }
        });

    }

    /**
     * The base class inflates this layout and hands the resulting root view to initView.
     */
    @Override
    protected int getSubId() {
        return R.layout.fragment_setting_params;
    }

    /**
     * Builds the screen from the shared configuration: it fills the six choice labels, attaches
     * range filters to the eight numeric fields, hides the tab bar and wires all listeners. The
     * numeric field contents are filled separately, in onViewCreated.
     */
    @Override
    protected void initView(View v) {

        // set text for views / 设置用户界面文字显示
        TextView textView = (TextView)v.findViewById(R.id.textView_colorspace);
        // Each label shows the string the Enums map holds for the current configuration value; a
        // value with no map entry gives setText a null.
        textView.setText(Enums.colorSpaceMap2Str.get(MainActivity.g_Configurations._colorSpace));

        textView = (TextView)v.findViewById(R.id.textView_colormethods);
        textView.setText(Enums.distanceMethodMap2Str.get(MainActivity.g_Configurations._distanceMethod));

        textView = (TextView)v.findViewById(R.id.textView_lightsource);
        textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource));

        textView = (TextView)v.findViewById(R.id.textView_lightangle);
        textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle));

        // The second light-source and light-angle labels read from the same lookup maps as the
        // first pair, keyed by the _2 configuration fields.
        textView = (TextView)v.findViewById(R.id.textView_lightsource_2_2);
        textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource_2));

        textView = (TextView)v.findViewById(R.id.textView_lightangle_2_2);
        textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle_2));

        EditText editText_params_cmc_l = (EditText)v.findViewById(R.id.editText_params_cmc_l);
        // Every numeric field gets its own MinMaxFilter built with bounds 1 and 100. Each
        // setFilters call replaces any filters set in the layout.
        editText_params_cmc_l.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cmc_c = (EditText)v.findViewById(R.id.editText_params_cmc_c);
        editText_params_cmc_c.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie00_kl = (EditText)v.findViewById(R.id.editText_params_cie00_kl);
        editText_params_cie00_kl.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie00_kc = (EditText)v.findViewById(R.id.editText_params_cie00_kc);
        editText_params_cie00_kc.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie00_kh = (EditText)v.findViewById(R.id.editText_params_cie00_kh);
        editText_params_cie00_kh.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie94_kl = (EditText)v.findViewById(R.id.editText_params_cie94_kl);
        editText_params_cie94_kl.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie94_kc = (EditText)v.findViewById(R.id.editText_params_cie94_kc);
        editText_params_cie94_kc.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});
        EditText editText_params_cie94_kh = (EditText)v.findViewById(R.id.editText_params_cie94_kh);
        editText_params_cie94_kh.setFilters(new InputFilter[]{new MinMaxFilter(1, 100)});

        // set tab bar / 设置 tab 栏状态
        BottomNavigationView botomNavigationView = getActivity().findViewById(R.id.tabbar);
        // 隐藏底部栏
        botomNavigationView.setVisibility(View.GONE);

        // set actions / 设置响应
        setActions(v);
    }

    /**
     * Fills the numeric fields once the view exists; initView does not set their text.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initial/background params / 初始化相关参数/背景参数
        updateParams(view);
    }

    /**
     * Resets the configuration through g_Configurations.restore(), then redraws labels and fields
     * from the restored values. Nothing is saved here; the restored values reach
     * CommonUtils.updateConfig only when saveParams runs on exit.
     */
    private void restoreParams(View v) {
        MainActivity.g_Configurations.restore();

        // Labels are found through the activity's view tree, while the numeric fields below are
        // found in the passed root view v.
        TextView textView = (TextView)getActivity().findViewById(R.id.textView_colorspace);
        textView.setText(Enums.colorSpaceMap2Str.get(MainActivity.g_Configurations._colorSpace));

        textView = (TextView)getActivity().findViewById(R.id.textView_colormethods);
        textView.setText(Enums.distanceMethodMap2Str.get(MainActivity.g_Configurations._distanceMethod));

        textView = (TextView)getActivity().findViewById(R.id.textView_lightsource);
        textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource));

        textView = (TextView)getActivity().findViewById(R.id.textView_lightangle);
        textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle));

        textView = (TextView)getActivity().findViewById(R.id.textView_lightsource_2_2);
        textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource_2));

        textView = (TextView)getActivity().findViewById(R.id.textView_lightangle_2_2);
        textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle_2));

        EditText editText_params_cmc_l = (EditText)v.findViewById(R.id.editText_params_cmc_l);
        editText_params_cmc_l.setText(String.valueOf(MainActivity.g_Configurations._cmcL));
        EditText editText_params_cmc_c = (EditText)v.findViewById(R.id.editText_params_cmc_c);
        editText_params_cmc_c.setText(String.valueOf(MainActivity.g_Configurations._cmcC));
        EditText editText_params_cie00_kl = (EditText)v.findViewById(R.id.editText_params_cie00_kl);
        editText_params_cie00_kl.setText(String.valueOf(MainActivity.g_Configurations._cie00Kl));
        EditText editText_params_cie00_kc = (EditText)v.findViewById(R.id.editText_params_cie00_kc);
        editText_params_cie00_kc.setText(String.valueOf(MainActivity.g_Configurations._cie00Kc));
        EditText editText_params_cie00_kh = (EditText)v.findViewById(R.id.editText_params_cie00_kh);
        editText_params_cie00_kh.setText(String.valueOf(MainActivity.g_Configurations._cie00Kh));
        EditText editText_params_cie94_kl = (EditText)v.findViewById(R.id.editText_params_cie94_kl);
        editText_params_cie94_kl.setText(String.valueOf(MainActivity.g_Configurations._cie94Kl));
        EditText editText_params_cie94_kc = (EditText)v.findViewById(R.id.editText_params_cie94_kc);
        editText_params_cie94_kc.setText(String.valueOf(MainActivity.g_Configurations._cie94Kc));
        EditText editText_params_cie94_kh = (EditText)v.findViewById(R.id.editText_params_cie94_kh);
        editText_params_cie94_kh.setText(String.valueOf(MainActivity.g_Configurations._cie94Kh));

        // ORs 0xff into _config_modified, setting all of its low eight bits and keeping any higher
        // ones. For example, 0x100 becomes 0x1ff.
        MainActivity.g_Configurations._config_modified |= 0xff;
    }

    /**
     * Copies the eight numeric configuration values into their fields as decimal text. It performs
     * the same steps as the second half of restoreParams, without reloading or flagging anything.
     */
    private void updateParams(View v) {
        EditText editText_params_cmc_l = (EditText)v.findViewById(R.id.editText_params_cmc_l);
        editText_params_cmc_l.setText(String.valueOf(MainActivity.g_Configurations._cmcL));
        EditText editText_params_cmc_c = (EditText)v.findViewById(R.id.editText_params_cmc_c);
        editText_params_cmc_c.setText(String.valueOf(MainActivity.g_Configurations._cmcC));
        EditText editText_params_cie00_kl = (EditText)v.findViewById(R.id.editText_params_cie00_kl);
        editText_params_cie00_kl.setText(String.valueOf(MainActivity.g_Configurations._cie00Kl));
        EditText editText_params_cie00_kc = (EditText)v.findViewById(R.id.editText_params_cie00_kc);
        editText_params_cie00_kc.setText(String.valueOf(MainActivity.g_Configurations._cie00Kc));
        EditText editText_params_cie00_kh = (EditText)v.findViewById(R.id.editText_params_cie00_kh);
        editText_params_cie00_kh.setText(String.valueOf(MainActivity.g_Configurations._cie00Kh));
        EditText editText_params_cie94_kl = (EditText)v.findViewById(R.id.editText_params_cie94_kl);
        editText_params_cie94_kl.setText(String.valueOf(MainActivity.g_Configurations._cie94Kl));
        EditText editText_params_cie94_kc = (EditText)v.findViewById(R.id.editText_params_cie94_kc);
        editText_params_cie94_kc.setText(String.valueOf(MainActivity.g_Configurations._cie94Kc));
        EditText editText_params_cie94_kh = (EditText)v.findViewById(R.id.editText_params_cie94_kh);
        editText_params_cie94_kh.setText(String.valueOf(MainActivity.g_Configurations._cie94Kh));
    }

    /**
     * Reads each numeric field and writes it into the configuration only if the text is non-empty
     * and not exactly "0". Otherwise the old value stays. For example, "" or "0" keeps the stored
     * value, and "25" stores 25.
     */
    private void saveParams(View v) {
        // update parameters whether user modified them or not

        EditText editText_params_cmc_l = (EditText)v.findViewById(R.id.editText_params_cmc_l);
        if (!CommonUtils.isNullOrEmpty(editText_params_cmc_l.getText().toString()) && !"0".equals(editText_params_cmc_l.getText().toString())) {
            // Integer.valueOf parses the decimal text, and auto-unboxing stores it in the int
            // configuration field.
            MainActivity.g_Configurations._cmcL = Integer.valueOf(editText_params_cmc_l.getText().toString());
        }
        EditText editText_params_cmc_c = (EditText)v.findViewById(R.id.editText_params_cmc_c);
        if (!CommonUtils.isNullOrEmpty(editText_params_cmc_c.getText().toString()) && !"0".equals(editText_params_cmc_c.getText().toString())) {
            MainActivity.g_Configurations._cmcC = Integer.valueOf(editText_params_cmc_c.getText().toString());
        }
        EditText editText_params_cie00_kl = (EditText)v.findViewById(R.id.editText_params_cie00_kl);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie00_kl.getText().toString()) && !"0".equals(editText_params_cie00_kl.getText().toString())) {
            MainActivity.g_Configurations._cie00Kl = Integer.valueOf(editText_params_cie00_kl.getText().toString());
        }
        EditText editText_params_cie00_kc = (EditText)v.findViewById(R.id.editText_params_cie00_kc);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie00_kc.getText().toString()) && !"0".equals(editText_params_cie00_kc.getText().toString())) {
            MainActivity.g_Configurations._cie00Kc = Integer.valueOf(editText_params_cie00_kc.getText().toString());
        }
        EditText editText_params_cie00_kh = (EditText)v.findViewById(R.id.editText_params_cie00_kh);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie00_kh.getText().toString()) && !"0".equals(editText_params_cie00_kh.getText().toString())) {
            MainActivity.g_Configurations._cie00Kh = Integer.valueOf(editText_params_cie00_kh.getText().toString());
        }
        EditText editText_params_cie94_kl = (EditText)v.findViewById(R.id.editText_params_cie94_kl);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie94_kl.getText().toString()) && !"0".equals(editText_params_cie94_kl.getText().toString())) {
            MainActivity.g_Configurations._cie94Kl = Integer.valueOf(editText_params_cie94_kl.getText().toString());
        }
        EditText editText_params_cie94_kc = (EditText)v.findViewById(R.id.editText_params_cie94_kc);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie94_kc.getText().toString()) && !"0".equals(editText_params_cie94_kc.getText().toString())) {
            MainActivity.g_Configurations._cie94Kc = Integer.valueOf(editText_params_cie94_kc.getText().toString());
        }
        EditText editText_params_cie94_kh = (EditText)v.findViewById(R.id.editText_params_cie94_kh);
        if (!CommonUtils.isNullOrEmpty(editText_params_cie94_kh.getText().toString()) && !"0".equals(editText_params_cie94_kh.getText().toString())) {
            MainActivity.g_Configurations._cie94Kh = Integer.valueOf(editText_params_cie94_kh.getText().toString());
        }

        // Runs once, after all eight fields have been applied, so CommonUtils.updateConfig
        // receives the whole configuration with every edit in place.
        CommonUtils.updateConfig(MainActivity.g_Configurations);
    }

    /**
     * Attaches handlers for back, restore and transfer, plus a button-and-label pair for each of
     * the six picker rows. Both members of a pair open SettingParamsColorSpaceFragment with the
     * same selector byte.
     */
    private void setActions(View v) {

        /**
         * 返回
         */
        ImageButton imgBtn = (ImageButton)v.findViewById(R.id.btn_back);
        // Repeats the onBackPressed steps for the on-screen back arrow.
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingParamsFragment settingParamsFragment = (SettingParamsFragment)getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Inside onClick the parameter v is the tapped button, so getView() is needed to
                // reach the fragment's root view, which holds the edit fields.
                settingParamsFragment.saveParams(getView());

                getFragmentManager().popBackStack();
                BottomNavigationView botomNavigationView = getActivity().findViewById(R.id.tabbar);
                botomNavigationView.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 恢复出厂参数
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgBtn_restore_params);
        // Restores defaults in place; the screen stays open.
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingParamsFragment settingParamsFragment = (SettingParamsFragment)getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // restoreParams finds the numeric fields in getView(), the fragment root, not in
                // the tapped button.
                settingParamsFragment.restoreParams(getView());
            }
        });

        /**
         * 参数传给设备
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgBtn_setting_params_transfer2mcu);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends only the transfer command; the edit fields are not saved first. The result
                // is reported through onEvent when an event_transfer_params2mcu event arrives.
                BleUtils.BLE_Send(BleUtils.CmdType.CMD_TRANSFER_PARAMS);
            }
        });

        /**
         * 色彩空间设置
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_colorspace);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Selector 0 is used by the colour-space row. This fragment, found by its tag, is
                // passed to CommonUtils.pushFragment as the current fragment.
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 0));
            }
        });
        // Tapping the label does the same as tapping its button, so either target opens the
        // picker.
        TextView textView = (TextView)v.findViewById(R.id.textView_colorspace);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 0));
            }
        });

        /**
         * 色差计算公式设置
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_methods);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Selector 1 belongs to the textView_colormethods row.
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 1));
            }
        });
        textView = (TextView)v.findViewById(R.id.textView_colormethods);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 1));
            }
        });

        /**
         * 光源设置
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_lightsource);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Selector 2 belongs to the first light-source row.
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 2));
            }
        });
        textView = (TextView)v.findViewById(R.id.textView_lightsource);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 2));
            }
        });

        // Second light-source row; it uses selector 4, not 3, because 3 is taken by the first
        // light-angle row below.
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_lightsource_2);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Selector 4 corresponds to the textView_lightsource_2_2 label.
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 4));
            }
        });
        textView = (TextView)v.findViewById(R.id.textView_lightsource_2_2);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 4));
            }
        });

        /**
         * 光源角度设置
         */
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_lightangle);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                // Selector 3 belongs to the first light-angle row.
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 3));
            }
        });
        textView = (TextView)v.findViewById(R.id.textView_lightangle);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 3));
            }
        });

        // Second light-angle row; it uses selector 5.
        imgBtn = (ImageButton)v.findViewById(R.id.imgbtn_setting_params_lightangle_2);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 5));
            }
        });
        textView = (TextView)v.findViewById(R.id.textView_lightangle_2_2);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment fragmentSettingParams = getActivity().getSupportFragmentManager().findFragmentByTag(SettingParamsFragment.class.toString());
                CommonUtils.pushFragment(fragmentSettingParams, new SettingParamsColorSpaceFragment((byte) 5));
            }
        });
    }

    /**
     * Runs when the fragment is hidden or shown again. Only the becoming-visible case does any
     * work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // refresh labels when shown again
        if (!hidden) {
            // Re-reads all six labels from g_Configurations so that values changed while this
            // fragment was hidden are displayed. The numeric fields are not refreshed here.
            TextView textView = (TextView)getActivity().findViewById(R.id.textView_colorspace);
            textView.setText(Enums.colorSpaceMap2Str.get(MainActivity.g_Configurations._colorSpace));

            textView = (TextView)getActivity().findViewById(R.id.textView_colormethods);
            textView.setText(Enums.distanceMethodMap2Str.get(MainActivity.g_Configurations._distanceMethod));

            textView = (TextView)getActivity().findViewById(R.id.textView_lightsource);
            textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource));

            textView = (TextView)getActivity().findViewById(R.id.textView_lightangle);
            textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle));

            textView = (TextView)getActivity().findViewById(R.id.textView_lightsource_2_2);
            textView.setText(Enums.lightSourceMap2Str.get(MainActivity.g_Configurations._lightSource_2));

            textView = (TextView)getActivity().findViewById(R.id.textView_lightangle_2_2);
            textView.setText(Enums.lightAngleMap2Str.get(MainActivity.g_Configurations._lightAngle_2));
        }
    }
}
