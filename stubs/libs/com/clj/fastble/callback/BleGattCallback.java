// Replaces FastBle's (com.clj.fastble) BleGattCallback.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Unlike FastBle's abstract class, an interface with fewer and shorter callbacks.
 */
public interface BleGattCallback {
    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt);

    void onDisConnected(BleDevice bleDevice);
}
