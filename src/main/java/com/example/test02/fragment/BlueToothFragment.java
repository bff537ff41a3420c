/*
 * Lists nearby BLE devices that advertise one fixed service UUID and connects to the one the user
 * taps. initView hides the tab bar and binds the list to a DeviceAdapter. loadData sets the scan
 * rule and starts a scan whose results are appended to that adapter as they arrive. A tap runs
 * connect, which reports progress through MainActivity's static state, progress dialog and device
 * fields, and onBackPressed pops this screen and shows the tab bar that initView hid.
 */
package com.example.test02.fragment;

import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.adapter.DeviceAdapter;
import com.example.test02.utils.BackHandlerHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.UUID;

// 蓝牙设备列表: 扫描提供 ffe0 服务的设备, 点击连接; 连接成功后各页面的 connectSuccess() 关闭本页
public class BlueToothFragment extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {
    /**
     * Keeps found devices in the order the scan reports them; it is created in initView and must
     * exist before loadData's scan callback fires.
     */
    private DeviceAdapter mDeviceAdapter;

    @Override
    protected int getSubId() {
        return R.layout.fragment_bluetooth;
    }

    @Override
    protected void initView(View rootView) {
        //隐藏 底部导航栏
        ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.GONE);

        mDeviceAdapter = new DeviceAdapter(getContext());
        ListView lv_device = rootView.findViewById(R.id.lv_device);
        lv_device.setAdapter(mDeviceAdapter);
        // The tapped row's device is fetched from the adapter by position, so list rows and
        // adapter items must stay in the same order.
        lv_device.setOnItemClickListener((parent, view, position, id) -> connect(mDeviceAdapter.getItem(position)));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only devices advertising this one service UUID are reported, and the scan stops after
        // 10000 ms, that is 10 seconds.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")})
                .setScanTimeOut(10000)
                .build();
        // The rule is set before scan is called so that this scan uses it.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(bleDevice -> {
            // Each device is added and the list redrawn at once, so rows appear while the scan is
            // still running.
            mDeviceAdapter.addDevice(bleDevice);
            mDeviceAdapter.notifyDataSetChanged();
        });
    }

    private void connect(BleDevice device) {
        // The state is set to connecting and the dialog shown before the request goes out, so
        // other screens see the attempt for its whole length.
        MainActivity.g_bluetoothConnectState = BluetoothGatt.STATE_CONNECTING;
        MainActivity.progressDialog.show();
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // On failure this callback returns the state to disconnected and closes the dialog
                // itself.
                MainActivity.g_bluetoothConnectState = BluetoothGatt.STATE_DISCONNECTED;
                MainActivity.progressDialog.dismiss();
                Toast.makeText(MainActivity.g_mainActivity, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt) {
                // On success the device is published to the rest of the app and notifications are
                // opened; this callback neither closes the dialog nor changes the state.
                MainActivity.g_bleDevice = bleDevice;
                MainActivity.BLE_OpenNotify();
            }

            @Override
            public void onDisConnected(BleDevice bleDevice) {
                // Notifications are stopped while the device reference is still set, and only then
                // is it cleared.
                MainActivity.BLE_StopNotify();
                MainActivity.g_bleDevice = null;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        getFragmentManager().popBackStack();

        //显示 底部导航栏
        ((BottomNavigationView) getActivity().findViewById(R.id.tabbar)).setVisibility(View.VISIBLE);

        // Returning true marks the back press as handled here.
        return true;
    }
}
