// Replaces FastBle's (com.clj.fastble) BleDevice: a scanned Bluetooth LE device.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        // Throws on a null device, where FastBle returns null.
        return mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }
}
