// Replaces FastBle's (com.clj.fastble) BleManager: scan, connect, notify and write over Android's BluetoothLeScanner and BluetoothGatt.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager instance = new BleManager();

    private Application context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private final Map<String, Connection> connections = new HashMap<>();
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        BleLog.isPrint = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    // reports each device the rule lets through, until the rule's time-out
    public void scan(BleScanCallback callback) {
        BleScanRuleConfig rule = scanRule;
        List<ScanFilter> filters = new ArrayList<>();
        if (rule.getServiceUuids() != null) {
            for (UUID uuid : rule.getServiceUuids())
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).setDeviceAddress(rule.getDeviceMac()).build());
        } else if (rule.getDeviceMac() != null) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(rule.getDeviceMac()).build());
        }
        // FastBle checks that Bluetooth is enabled and reports onScanStarted and onScanFinished
        // around a scan, and it passes only newly found devices to onScanning. This stub does none
        // of this: it calls onScanning for every advertisement, so the same device can arrive many
        // times, and when Bluetooth is off the scanner is null and startScan throws.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getDevice().getName();
                boolean found = rule.getDeviceNames() == null;
                for (int i = 0; !found && name != null && i < rule.getDeviceNames().length; i++)
                    found = rule.isFuzzy() ? name.contains(rule.getDeviceNames()[i]) : name.equals(rule.getDeviceNames()[i]);
                if (found)
                    callback.onScanning(new BleDevice(result.getDevice()));
            }
        };
        scanner.startScan(filters.isEmpty() ? null : filters, new ScanSettings.Builder().build(), scanCallback);
        handler.postDelayed(() -> scanner.stopScan(scanCallback), rule.getScanTimeOut());
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        Connection connection = new Connection(bleDevice, callback);
        connection.connect();
        return connection.gatt;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        return connection == null ? null : connection.gatt;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection connection : connections.values())
            list.add(connection.bleDevice);
        return list;
    }

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify, BleNotifyCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(bleDevice, uuid_service, uuid_notify);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(UUID_CLIENT_CONFIG);
        Connection connection = connections.get(bleDevice.getMac());
        if (descriptor == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("notify: characteristic not found or not notifiable"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifyCallbacks.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException("notify: descriptor write failed"));
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuid_service, String uuid_notify) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(bleDevice, uuid_service, uuid_notify);
        if (characteristic == null)
            return false;
        Connection connection = connections.get(bleDevice.getMac());
        connection.notifyCallbacks.remove(characteristic.getUuid());
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return connection.gatt.setCharacteristicNotification(characteristic, false) && connection.gatt.writeDescriptor(descriptor);
    }

    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data, BleWriteCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(bleDevice, uuid_service, uuid_write);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("write: device not connected or characteristic not found"));
            return;
        }
        Connection connection = connections.get(bleDevice.getMac());
        UUID uuid = characteristic.getUuid();
        connection.writeCallbacks.put(uuid, callback);
        // By default FastBle splits data longer than 20 bytes into packets and reports each packet
        // through onWriteSuccess(current, total, ...). This stub writes the whole array in one
        // operation and reports it as 1 of 1.
        characteristic.setValue(data);
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            connection.writeCallbacks.remove(uuid);
            callback.onWriteFailure(new BleException("write: gatt refused the write"));
            return;
        }
        handler.postDelayed(() -> {
            if (connection.writeCallbacks.remove(uuid, callback))
                callback.onWriteFailure(new BleException("write: timeout"));
        }, operateTimeout);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection == null) {
            callback.onSetMTUFailure(new BleException("setMtu: device not connected"));
            return;
        }
        connection.mtuCallback = callback;
        if (!connection.gatt.requestMtu(mtu)) {
            connection.mtuCallback = null;
            callback.onSetMTUFailure(new BleException("setMtu: gatt refused the request"));
        }
    }

    public void readRssi(BleDevice bleDevice, BleRssiCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection == null) {
            callback.onRssiFailure(new BleException("readRssi: device not connected"));
            return;
        }
        connection.rssiCallback = callback;
        if (!connection.gatt.readRemoteRssi()) {
            connection.rssiCallback = null;
            callback.onRssiFailure(new BleException("readRssi: gatt refused the request"));
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values()))
            connection.gatt.disconnect();
    }

    // closes what is still open; its callbacks hear of the disconnection
    public void destroy() {
        for (Connection connection : new ArrayList<>(connections.values()))
            connection.lost();
    }

    private BluetoothGattCharacteristic getCharacteristic(BleDevice bleDevice, String uuid_service, String uuid_characteristic) {
        BluetoothGatt gatt = getBluetoothGatt(bleDevice);
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(uuid_service));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid_characteristic));
    }

    private class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();
        BleMtuChangedCallback mtuCallback;
        BleRssiCallback rssiCallback;
        BluetoothGatt gatt;
        int retries = reConnectCount;
        final Runnable overTime = () -> {
            gatt.close();
            fail("connect: timeout");
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        void connect() {
            gatt = bleDevice.getDevice().connectGatt(context, scanRule.isAutoConnect(), this);
            handler.postDelayed(overTime, connectOverTime);
        }

        void fail(String description) {
            handler.removeCallbacks(overTime);
            callback.onConnectFail(bleDevice, new BleException(description));
        }

        void lost() {
            if (connections.remove(bleDevice.getMac()) == null)
                return;
            gatt.close();
            callback.onDisConnected(bleDevice);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connections.get(bleDevice.getMac()) == this) {
                    lost();
                } else {
                    gatt.close();
                    handler.removeCallbacks(overTime);
                    if (retries-- > 0)
                        handler.postDelayed(this::connect, reConnectInterval);
                    else
                        fail("connect: failed, status " + status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            handler.removeCallbacks(overTime);
            connections.put(bleDevice.getMac(), this);
            callback.onConnectSuccess(bleDevice, gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null)
                notifyCallback.onCharacteristicChanged(characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (notifyCallback == null)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS)
                notifyCallback.onNotifySuccess();
            else
                notifyCallback.onNotifyFailure(new BleException("notify: descriptor write status " + status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback writeCallback = writeCallbacks.remove(characteristic.getUuid());
            if (writeCallback == null)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS)
                writeCallback.onWriteSuccess(1, 1, characteristic.getValue());
            else
                writeCallback.onWriteFailure(new BleException("write: status " + status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            BleMtuChangedCallback mtuChangedCallback = mtuCallback;
            mtuCallback = null;
            if (mtuChangedCallback == null)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS)
                mtuChangedCallback.onMtuChanged(mtu);
            else
                mtuChangedCallback.onSetMTUFailure(new BleException("setMtu: status " + status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            BleRssiCallback readRssiCallback = rssiCallback;
            rssiCallback = null;
            if (readRssiCallback == null)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS)
                readRssiCallback.onRssiSuccess(rssi);
            else
                readRssiCallback.onRssiFailure(new BleException("readRssi: status " + status));
        }
    }
}
