/*
 * This is the settings tab. It shows the avatar, the current user name, the Bluetooth connect
 * button and the app version, and it opens the sub-screens. The connect button disconnects when
 * the global state is connected and adds the scanning screen when it is disconnected. The
 * calibrate, tolerance and params items hide this fragment and add their screen on the back stack,
 * so popping it shows this fragment again. The connection callbacks relabel the button from
 * MainActivity.g_bluetoothConnectState. The user name is refreshed on resume and whenever the
 * fragment is un-hidden.
 */
package com.example.test02.fragment;

import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.BleManager;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leon.lib.settingview.LSettingItem;

public class SettingFragment extends BaseFragment{

    /**
     * The root view is kept from initView so that updateConnectState, called from the connection
     * callbacks, can reach the button. It is null until initView runs.
     */
    View _mRootView = null;

    @Override
    protected int getSubId() {return R.layout.fragment_setting;}
    @Override
    protected void initView(View rootView) {
        _mRootView = rootView;

        //设置 头像
        ImageView imgv_avadar = rootView.findViewById(R.id.imgv_avadar);
        imgv_avadar.setImageDrawable(CommonUtils.BitmapLoader.loadCircularBitmapFromResource(R.drawable.qlavatar));

        setActions(rootView);

        //设置 蓝牙连接状态
        updateConnectState();

        //设置 版本信息
        ((TextView) rootView.findViewById(R.id.tv_version)).setText("V1.7.20250728.1610R");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //hidden：fragment当前的状态，false==当前显示，ture==已被隐藏

        //设置 用户显示
        if(!hidden) {
            updateView();
            //显示 底部导航栏 (从登录页返回时)
            ((BottomNavigationView) MainActivity.g_mainActivity.findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //设置 用户显示
        updateView();
    }

    /**
     * A null user shows as "Guest", the same string that logout stores.
     */
    private void updateView() {
        //设置 用户名
        TextView textView_username = (TextView) getActivity().findViewById(R.id.setting_textView_username);
        String username = MainActivity.g_curUser == null ? "Guest" : MainActivity.g_curUser;
        textView_username.setText(username);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected void refresh(View view) {
        super.refresh(view);

    }

    private void setActions(View rootView) {
        //设备连接功能------------------------------------------------------
        Button imgbtn_connect = rootView.findViewById(R.id.imgbtn_connect);
        imgbtn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //已连接(2)：断开连接
                if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTED) {
                    BleManager.getInstance().disconnectAllDevice();
                    BleManager.getInstance().destroy();
                }
                //未连接(0)：打开扫描 bluetooth界面---------------------------------------------------
                else if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED) {
                    FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Unlike the other sub-screens, the scanning screen is added without hiding
                    // this fragment.
                    transaction.add(R.id.main_page_container, new BlueToothFragment(), BlueToothFragment.class.toString());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        //校准设备---------------------------------------------------
        LSettingItem calibrateDevice = (LSettingItem)rootView.findViewById(R.id.calibrateDevice);
        calibrateDevice.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hide and add are recorded in one back-stack entry. Popping reverses both, which
                // re-shows this fragment and triggers onHiddenChanged(false).
                transaction.hide(SettingFragment.this);
                transaction.add(R.id.main_page_container, new SettingCalibrateFragment(), SettingCalibrateFragment.class.toString());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        //设置允许偏差---------------------------------------------------
        LSettingItem setting_tolerance = (LSettingItem)rootView.findViewById(R.id.setting_tolerance);
        setting_tolerance.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(SettingFragment.this);
                transaction.add(R.id.main_page_container, new SettingToleranceFragment(), SettingToleranceFragment.class.toString());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        //设置参数---------------------------------------------------
        LSettingItem setting_params = (LSettingItem)rootView.findViewById(R.id.setting_params);
        setting_params.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(boolean isChecked) {
                FragmentManager fragmentManager = MainActivity.g_mainActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(SettingFragment.this);
                transaction.add(R.id.main_page_container, new SettingParamsFragment(), SettingParamsFragment.class.toString());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        //退出登录---------------------------------------------------
        ImageButton imageButton_logout_setting = (ImageButton) rootView.findViewById(R.id.imageButton_logout_setting);
        imageButton_logout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout is written to the database before the shared user is replaced with
                // "Guest".
                DBOpenHelper.getInstance().Logout(MainActivity.g_curUser);
                MainActivity.g_curUser = "Guest";

                CommonUtils.pushFragment(SettingFragment.this, new LoginFragment());

                //隐藏 底部导航栏
                ((BottomNavigationView) MainActivity.g_mainActivity.findViewById(R.id.tabbar)).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void connectSuccess() {
        // This pops the most recent back-stack entry and closes the shared progress dialog. When
        // the connection began from the connect button, that entry is the scanning screen.
        MainActivity.g_mainActivity.getSupportFragmentManager().popBackStack();
        MainActivity.progressDialog.dismiss();

        //连接完成后 再显示底部导航
        ((BottomNavigationView) MainActivity.g_mainActivity.findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);

        updateConnectState();
    }

    @Override
    public void connectStateChange() {
        updateConnectState();
    }


    //设置 蓝牙连接状态：0 未连接，1 连接中
    private void updateConnectState() {
        // The disconnected state gets the connect label. Connecting leaves the current label
        // unchanged. Every other state, including connected, gets the disconnect label.
        Button imgbtn_connect = (Button) _mRootView.findViewById(R.id.imgbtn_connect);
        if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_DISCONNECTED ) {
            imgbtn_connect.setText("设备连接");
        }
        else if(MainActivity.g_bluetoothConnectState == BluetoothGatt.STATE_CONNECTING ) {

        }
        else {
            imgbtn_connect.setText("设备断开");
        }
    }
}
