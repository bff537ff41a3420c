/*
 * Hosts the app's bottom-tab screens and runs its Bluetooth Low Energy link through the FastBle
 * `BleManager`, keeping connection, user, meter and color state in static fields that the
 * fragments read. `onCreate` binds the views, wires the tab listener, creates the progress dialog
 * and publishes itself as `g_mainActivity`, which the static BLE helpers use for toasts, UI-thread
 * posts and fragment lookups. Outgoing frames are 14 bytes written to characteristic ffe3 of
 * service ffe0. Incoming frames arrive as notifications on ffe4 once `BLE_OpenNotify` has run with
 * `g_bleDevice` set. `responseHandle` turns each incoming frame into an `EventBus` event chosen by
 * its first byte.
 */
package com.example.test02;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.multidex.MultiDex;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.HexUtil;
import com.example.test02.adapter.DeviceAdapter;
import com.example.test02.db.DBOpenHelper;
import com.example.test02.fragment.BaseFragment;
import com.example.test02.fragment.ColorLibFragment;
import com.example.test02.fragment.HomeFragment;
import com.example.test02.fragment.MeterFragment;
import com.example.test02.fragment.SearchFragment;
import com.example.test02.fragment.SettingFragment;
import com.example.test02.models.Color;
import com.example.test02.models.Config;
import com.example.test02.utils.BackHandlerHelper;
import com.example.test02.utils.CommonUtils;
import com.example.test02.utils.Enums;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public enum WorkModel{
        model_none,
        model_dp,
        model_zp,
        model_zd,
        model_swfk
    }

    public enum BatteryState {
        state_unknown,
        state_low,
        state_middle,
        state_high
    }

    /**
     * Assigned in onCreate; every static helper below dereferences it, so none may run before an
     * activity has been created.
     */
    public static MainActivity g_mainActivity = null;
    public static WorkModel g_curWorkModel = WorkModel.model_none;
    public static BatteryState g_curBatteryState = BatteryState.state_unknown;
    public static HashMap<WorkModel, ModelData> g_modelStates = new HashMap<>();
    /**
     * Created by initView() and dismissed after every notification frame in
     * onCharacteristicChanged, so any wait shown with it ends on the first incoming frame.
     */
    public static ProgressDialog progressDialog = null;
    /**
     * Set by initView(int) to the fragment actually shown; responseHandle reads it to pick between
     * the colormeasure and colormeter events.
     */
    public static BaseFragment g_curFragment = null;
    /**
     * Set to STATE_CONNECTED only in onNotifySuccess and to STATE_DISCONNECTED in BLE_StopNotify.
     */
    public static int g_bluetoothConnectState = BluetoothGatt.STATE_DISCONNECTED;      //0: unconnect bluetooth   2:connected bluetooth & notify ok
    public static String g_curUser = null;
    public static Config g_Configurations = new Config();
    /**
     * Rewritten by responseHandle for a color frame while HomeFragment is current: cleared to 0,
     * then OR-ed with the Standard or Sample value.
     */
    public static int g_meterType = Enums.MeterType.Standard.getValue();
    public static Color g_standard = null;
    public static List<Color> g_sampleColors = new ArrayList<>(); //样品颜色
    public static List<Color> g_meterColors = new ArrayList<>(); //测量颜色

    private FragmentManager fragmentManager;
    private BaseFragment fragment;

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The write and notify helpers check this for null and show the connect_ble toast instead of
     * talking to the device.
     */
    public static BleDevice g_bleDevice = null;

    /**
     * Appended to by getPermission on each call and not cleared here.
     */
    public ArrayList<String> requestList = new ArrayList<>();
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private DeviceAdapter mDeviceAdapter;

    private Button btn_scan;
    private TextView tvResult;
    private int counter = 0;
    /**
     * Watchdog count; onCharacteristicChanged sets it back to 0 whenever a heartbeat frame
     * arrives.
     */
    private static AtomicInteger counter_wdg = new AtomicInteger(0);
    public static String macAddress_cache = null;

    @BindView(R.id.tabbar)  BottomNavigationView tabbar;

    /**
     * Holds device addresses in the same order as deviceName, since the receiver appends to both
     * together, so index i of each refers to the same device.
     */
    public ArrayList<String> arrayList= new ArrayList<String>();
    public ArrayList<String> deviceName= new ArrayList<String>();
    /**
     * Notified by the receiver for each newly listed device, so it must be assigned before
     * discovery broadcasts are delivered.
     */
    public ArrayAdapter adapter1;

    private String et_name = null;
    private String et_mac = null;
    /**
     * Comma-separated list of service UUIDs that setScanRule turns into the scan filter.
     */
    private String et_uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";

    private Timer timer = null;
    private Timer timer_wdg = null;
    /**
     * Static, so it outlives any one activity: only the first instance created in the process gets
     * a timer, and later instances leave theirs null.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private final byte counter_overflow_wdg = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 不由系统恢复fragment: 带参数的页面无法重建, 界面由 initView(0) 重新开始
        setContentView(R.layout.activity_main);
        MultiDex.install(this);

        // Must run before initEvent, which uses the tabbar field that this binding injects.
        ButterKnife.bind(this);

        initEvent();
        setActions();
        // Creates progressDialog before any notification can try to dismiss it.
        initView();

        // compareAndSet flips the flag atomically, so only one caller ever sees false and creates
        // the timer.
        if (initialized.compareAndSet(false, true)) {
            synchronized (MainActivity.class) {
                timer = new Timer();
            }
        }

        // Published before initView(0) so that code reached from the fragments can find the
        // activity through the static field.
        g_mainActivity = this;
        g_curWorkModel = WorkModel.model_none;
        String userName = DBOpenHelper.getInstance().UserState();
        // A null or empty stored user name falls back to "Guest".
        g_curUser = CommonUtils.isNullOrEmpty(userName) ? "Guest" : userName;

        // Shows HomeFragment and records it in g_curFragment.
        initView(0);
    }

    /**
     * No-argument overload that builds a new dialog on each onCreate; touching outside it does not
     * cancel it.
     */
    public void initView(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer held by g_mainActivity, then closes the shared database helper.
        cancelTimer();
        DBOpenHelper.getInstance().Close();
    }

    /**
     * Clears the connected entries first and re-adds BleManager's current list, so repeated calls
     * do not duplicate rows; the adapter is notified once after the loop.
     */
    private void showConnectedDevice() {
        List<BleDevice> deviceList = BleManager.getInstance().getAllConnectedDevice();
        mDeviceAdapter.clearConnectedDevice();
        for (BleDevice bleDevice : deviceList) {
            mDeviceAdapter.addDevice(bleDevice);
        }
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds BleManager's scan filter from et_uuid, et_name and syncMac; syncMac must not be
     * null because isEmpty is called on it, while an empty syncMac means no MAC filter.
     */
    private void setScanRule(String syncMac) {
        String[] uuids;
        String str_uuid = et_uuid;
        if (TextUtils.isEmpty(str_uuid)) {
            uuids = null;
        } else {
            // With the default et_uuid this yields one element, which becomes a single-entry UUID
            // array.
            uuids = str_uuid.split(",");
        }
        UUID[] serviceUuids = null;
        if (uuids != null && uuids.length > 0) {
            serviceUuids = new UUID[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                String name = uuids[i];
                String[] components = name.split("-");
                // An entry that does not split into exactly five dash-separated parts leaves a
                // null slot in the array; a five-part string that is still malformed makes
                // UUID.fromString throw IllegalArgumentException.
                if (components.length != 5) {
                    serviceUuids[i] = null;
                } else {
                    serviceUuids[i] = UUID.fromString(name);
                }
            }
        }

        String[] names;
        String str_name = et_name;
        // et_name starts out null, so by default no name list is passed to the builder.
        if (TextUtils.isEmpty(str_name)) {
            names = null;
        } else {
            names = str_name.split(",");
        }

        if (syncMac.isEmpty()) {
            et_mac = null;
        } else {
            et_mac = syncMac;
        }

        // Scans stop after 2000 ms, and connections made from these results use autoConnect false.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备，可选
                .setDeviceName(true, names)         // 只扫描指定广播名的设备，可选
                .setDeviceMac(et_mac)               // 只扫描指定mac的设备，可选
                .setAutoConnect(false)              // 连接时的autoConnect参数，可选
                .setScanTimeOut(2000)               // 扫描超时时间，可选
                .build();
        // Replaces the rule that BleManager applies to scans started after this call.
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * Cancels and nulls the watchdog timer; a second call finds null and only logs.
     */
    private void cancelTimer_wdg() {
        BleLog.d("cancel timer_wdg");
        if (g_mainActivity.timer_wdg != null) {
            g_mainActivity.timer_wdg.cancel();
            g_mainActivity.timer_wdg = null;
        }
    }

    private void cancelTimer() {
        BleLog.d("cancel timer");
        if (g_mainActivity.timer != null) {
            g_mainActivity.timer.cancel();
            g_mainActivity.timer = null;
        }
    }

    /**
     * Handshake request: shakeHands with ack false sends command byte 0xff.
     */
    private static void shakeHands_Request() {
         shakeHands(false);
    }

    /**
     * Handshake acknowledgement: command byte 0xfd.
     */
    private static void shakeHands_Ack() {
        shakeHands(true);
    }

    /**
     * Forwards the raw frame unchanged as an event_none event.
     */
    private static void shakeHands_Response(byte[] rev){
        BleLog.i(String.format("handle heartbeat response..."));
        EventBus.getDefault().post(new BZ_Event(rev, BZ_Event.EventType.event_none));
    }

    /**
     * Routes a frame by its first byte, masked with 0xff so that 0xc4 compares as 196 rather than
     * the signed -60. Example: {0xc4, 0x01, ...} with HomeFragment current sets g_meterType to
     * Standard and posts event_colormeasure; the same frame on another tab posts event_colormeter
     * and leaves g_meterType alone. 0xca posts event_calibrate, 0xc0 posts
     * event_transfer_params2mcu, and any other first byte posts nothing. The frame needs at least
     * two bytes when HomeFragment is current.
     */
    private static void responseHandle(byte[] rev){
        BleLog.i(String.format("handle heartbeat response..."));
        if ((rev[0] & 0xff) == 0xc4 || (rev[0] & 0xff) == 0xbb) {           //color measure
            if (g_curFragment instanceof HomeFragment) {
                g_meterType = 0;
                // A second byte of exactly 1 selects Standard; any other value selects Sample.
                if (rev[1] == 1)      // standard
                    g_meterType |= Enums.MeterType.Standard.getValue();
                else                  // sample
                    g_meterType |= Enums.MeterType.Sample.getValue();
                EventBus.getDefault().post(new BZ_Event(rev, BZ_Event.EventType.event_colormeasure));
            }
            else {
                EventBus.getDefault().post(new BZ_Event(rev, BZ_Event.EventType.event_colormeter));
            }
        }
        else if ((rev[0] & 0xff) == 0xca || (rev[0] & 0xff) == 0xbb) {        //calibrate
            EventBus.getDefault().post(new BZ_Event(rev, BZ_Event.EventType.event_calibrate));
        }
        else if ((rev[0] & 0xff) == 0xc0 || (rev[0] & 0xff) == 0xbb) {       //transfer params
            EventBus.getDefault().post(new BZ_Event(rev, BZ_Event.EventType.event_transfer_params2mcu));
        }
    }

    /**
     * Sends a 14-byte zero-filled frame with command byte 0xfc; the result is only logged.
     */
    private static void powerOff() {
        if (g_bleDevice == null) {
            Toast.makeText(g_mainActivity, g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return;
        }
        // bData[0] = 90(0x5a); bData[1] = 12; bData[2] = 0xfc;
        byte []bData = new byte[14];
        Arrays.fill(bData, (byte) 0);
        bData[0] = 90;
        bData[1] = 12;
        bData[2] = (byte)0xfc;
        // The hex string is kept so that both callbacks can log the exact frame that was sent.
        final String hexString = HexUtil.encodeHexStr(bData, false);
        BleManager.getInstance().write(
                g_bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe3-0000-1000-8000-00805f9b34fb",
                HexUtil.hexStringToBytes(hexString),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                        BleLog.i(String.format("Send PowerOff success...[%s]", hexString));

                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        BleLog.i(String.format("Send PowerOff failed...[%s]", hexString));
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
        );
    }

    /**
     * Builds the same 14-byte frame as powerOff, with the third byte chosen by ack, and writes it
     * to ffe3 under service ffe0; the result arrives asynchronously in the callback.
     */
    private static void shakeHands(boolean ack) {
        if (g_bleDevice == null) {
            Toast.makeText(g_mainActivity, g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return;
        }

        byte []bData = new byte[14];
        Arrays.fill(bData, (byte) 0);
        bData[0] = 90;
        bData[1] = 12;
        bData[2] = ack ? (byte) 0xfd : (byte) 0xff;
        final String hexString = HexUtil.encodeHexStr(bData, false);

        BleLog.i(String.format(ack ? "shakehands ack...[%s]" : "shakehands starting...[%s]", hexString));

        BleManager.getInstance().write(
                g_bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe3-0000-1000-8000-00805f9b34fb",
                HexUtil.hexStringToBytes(hexString),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        // Only a successful request write calls startTimer_wdg; a successful ack
                        // write does nothing beyond the empty UI post.
                        if (!ack) {
                            BleLog.d("step 1: send request of shakehands ok" + "\r\n" + "waiting for response(heartbeat)...");
                            g_mainActivity.startTimer_wdg();
                        }
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (!ack) {
                            BleLog.d("step 1: send request of shakehands failed");
                        }
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
        );
    }

    /**
     * Asynchronous; the signal strength is only logged and is not returned to the caller.
     */
    public static void readRssi(BleDevice bleDevice) {
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {
            @Override
            public void onRssiFailure(BleException exception) {
                Log.i(TAG, "onRssiFailure" + exception.toString());
            }

            @Override
            public void onRssiSuccess(int rssi) {
                Log.i(TAG, "onRssiSuccess: " + rssi);
            }
        });
    }

    /**
     * Asynchronous MTU request whose outcome is only logged; BLE_OpenNotify calls it with 255.
     */
    public static void setMtu(BleDevice bleDevice, int mtu) {
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "onsetMTUFailure" + exception.toString());
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.i(TAG, "onMtuChanged: " + mtu);
            }
        });
    }

    /**
     * Passed to startActivityForResult by enableBluetooth.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Passed to requestPermissions by getPermission.
     */
    private static final int REQ_PERMISSION_CODE = 1;
    private IntentFilter foundFilter;
    private Toast mToast;
    /**
     * Adds the six permissions only on API 31 (S) and above; on older versions the list keeps
     * whatever it already holds, and no request is made when it is empty.
     */
    public void getPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestList.add(Manifest.permission.BLUETOOTH_SCAN);
            requestList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            requestList.add(Manifest.permission.BLUETOOTH_CONNECT);
            requestList.add(Manifest.permission.ACCESS_FINE_LOCATION);  //浏览GPS位置
            requestList.add(Manifest.permission.ACCESS_COARSE_LOCATION);    //浏览附近网络位置
            requestList.add(Manifest.permission.BLUETOOTH);
        }

        if (requestList.size() != 0) {
            ActivityCompat.requestPermissions(this, requestList.toArray(new String[0]), REQ_PERMISSION_CODE);
        }
    }

    /**
     * Three outcomes: no adapter shows a toast; a disabled adapter opens the system enable prompt,
     * and search is not started here; an enabled adapter goes straight to searchBluetoothDevices.
     */
    private void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        else{
            searchBluetoothDevices();
        }
    }

    /**
     * Checks the adapter again before requesting permissions and starting classic discovery, whose
     * results arrive through mReceiver.
     */
    private void searchBluetoothDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            getPermission();
            bluetoothAdapter.startDiscovery();
        } else {
            Toast.makeText(this, "请先开启蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    // 创建广播接收器
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles discovery broadcasts: each found device is listed with its name, address and
        // bond state, and the finish broadcast shows a toast and unregisters this receiver, so it
        // has to be registered again before the next discovery.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 发现设备
                String deviceText;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    deviceText = "设备名：" + device.getName() + "\n" + "设备地址：" + device.getAddress() + "\n" + "连接状态：已配对" + "\n";
                }else if(device.getBondState() == BluetoothDevice.BOND_NONE) {
                    deviceText = "设备名：" + device.getName() + "\n" + "设备地址：" +  device.getAddress() + "\n"  + "连接状态：未配对" + "\n";
                }else {
                    deviceText = "设备名：" + device.getName() + "\n" + "设备地址：" + device.getAddress() + "\n" + "连接状态：未知" + "\n";
                }
                // Deduplicates on the whole display text, so the same address appears twice if its
                // name or bond state differs between broadcasts, for example once as paired and
                // once as unpaired.
                if(!deviceName.contains(deviceText)) {
                    deviceName.add(deviceText);
                    arrayList.add(device.getAddress());
                    adapter1.notifyDataSetChanged();
                }
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                showToast("搜索结束");
                unregisterReceiver(mReceiver);
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
            {
                showToast("开始搜索");
            }
        }
    };

    /**
     * Reuses one Toast, so a new message replaces the text of the previous one rather than
     * queueing behind it.
     */
    public void showToast(String text){
        if (mToast == null){
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /**
     * rd true returns the notify characteristic ffe4 and false returns the write characteristic
     * ffe3, both under service ffe0; with no device it returns null after the toast.
     */
    private static BluetoothGattCharacteristic BLE_GetCharacteristic(boolean rd) {
        if (g_bleDevice == null) {
            Toast.makeText(g_mainActivity, g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return null;
        }

        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(g_bleDevice);

        UUID uuid_nus = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
        UUID uuid_rx = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
        UUID uuid_tx = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");

        BluetoothGattService gattService = gatt.getService(uuid_nus);

        return gattService.getCharacteristic(rd ? uuid_rx : uuid_tx);
    }

    /**
     * Subscribes to ffe4 notifications. On success it marks the link connected, tells each
     * fragment through connectSuccess on the UI thread, waits 500 ms on the callback thread and
     * then requests an MTU of 255.
     */
    public static void BLE_OpenNotify(){
        if (g_bleDevice == null) {
            Toast.makeText(g_mainActivity, g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return;
        }

        BleManager.getInstance().notify(
                g_bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe4-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                        g_bluetoothConnectState = BluetoothGatt.STATE_CONNECTED;
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Fragment> fragments = g_mainActivity.getSupportFragmentManager().getFragments();
                                // Every fragment in the support manager is cast to BaseFragment,
                                // so adding any other fragment type would throw ClassCastException
                                // here.
                                fragments.forEach((fragment -> ((BaseFragment) fragment).connectSuccess()));
                            }
                        });


                        // 等待后再设置MTU
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        setMtu(g_bleDevice, 255);       //set MTU
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // The frame is read from the characteristic's current value rather than
                        // from the data argument.
                        BluetoothGattCharacteristic gattCharacteristic = BLE_GetCharacteristic(true);

                        byte[] rev = gattCharacteristic.getValue();

                        BleLog.i(HexUtil.formatHexString(rev, true));
                        // Heartbeat test: more than three bytes, first byte 0x5a and third byte
                        // 0xfe. For example {0x5a, 0x0c, 0xfe, 0x00, ...} resets the watchdog, and
                        // any other frame only logs.
                        if (rev.length > 3 && (rev[0] & 0xff) == 0x5a && (rev[2] & 0xff) == 0xfe) {
                            BleLog.i("reset timer_wdg to 0");
                            counter_wdg.set(0);
                        } else {
                            Log.d(TAG, "onCharacteristicChanged: Error for heartbeat response protocol");
                        }
                        // Every frame, heartbeats included, is routed; a heartbeat's first byte
                        // 0x5a matches no branch, so it posts no event.
                        responseHandle(rev);
                        g_mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Marks the link disconnected and notifies each fragment synchronously on the caller's thread
     * before asking BleManager to stop the ffe4 notifications.
     */
    public static void BLE_StopNotify(){
        if (g_bleDevice == null) {
            Toast.makeText(g_mainActivity, g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return;
        }
        g_bluetoothConnectState = BluetoothGatt.STATE_DISCONNECTED;
        List<Fragment> fragments = g_mainActivity.getSupportFragmentManager().getFragments();
        fragments.forEach((fragment -> ((BaseFragment) fragment).connectStateChange()));

        BleManager.getInstance().stopNotify(
                g_bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe4-0000-1000-8000-00805f9b34fb"
        );
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Setting the selected item invokes the listener installed in initEvent, which switches the
     * displayed fragment.
     */
    public void selectTabbarItem(int id) {
        tabbar.setSelectedItemId(id);
    }

    private void startTimer_wdg() {

    }

    @SuppressLint("NonConstantResourceId")
    private void initEvent() {
        // Tabs map to indexes 0, 3, 2 and 4; no tab maps to index 1. Returning true lets the
        // tapped item show as selected.
        tabbar.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.colordiff:
                    initView(0);
                    break;
                case R.id.colorlib:
                    initView(3);
                    break;
                case R.id.colorsearch:
                    initView(2);
                    break;
                case R.id.setting:
                    initView(4);
                    break;
            }

            return true;
        });

    }

    /**
     * Creates a new instance on each call; checkFragment may swap this.fragment for an
     * already-added instance of the same class, and g_curFragment then takes that shown instance.
     * An index outside 0 to 4 leaves the field unchanged, so the previous fragment is shown again.
     */
    public void initView(int index){
        switch (index){
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new MeterFragment();
                break;
            case 2:
                fragment = new SearchFragment();
                break;
            case 3:
                fragment = new ColorLibFragment();
                break;
            case 4:
                fragment = new SettingFragment();
                break;
        }
        checkFragment(fragment);
        g_curFragment = fragment;
    }

    /**
     * Tags fragments with the class string, for example "class
     * com.example.test02.fragment.HomeFragment", compared ignoring case. Every fragment whose tag
     * differs is hidden and a matching one is shown, so at most one instance per class is added
     * and a new one is dropped when a match exists. Every fragment must carry a tag, or getTag
     * returns null and the comparison throws.
     */
    private void checkFragment(BaseFragment fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fts = fragmentManager.beginTransaction();
        AtomicBoolean has_fragment = new AtomicBoolean(false);
        List<Fragment> fragments = fragmentManager.getFragments();
        fragments.forEach((fgmt) -> {
            if ((fgmt.getTag().compareToIgnoreCase(fragment.getClass().toString())) != 0)
                fts.hide(fgmt);
            else{
                fts.show(fgmt);
                this.fragment = (BaseFragment) fgmt;
                has_fragment.set(true);
            }
        });
        if (!has_fragment.get()) {
            fts.add(R.id.main_page_container, fragment, fragment.getClass().toString());
        }
        // commit schedules the transaction to run later on the main thread rather than applying it
        // immediately.
        fts.commit();
    }

    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this))  // onBackPress传递给fragments
            super.onBackPressed(); // 如果子 Fragment 没有消耗 back 操作, 则 Activity 自己 finish
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentMode) {
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_YES:
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
    }

    private void setActions() {
    }
}
