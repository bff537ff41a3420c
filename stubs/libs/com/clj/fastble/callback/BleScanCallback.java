// Replaces FastBle's (com.clj.fastble) BleScanCallback.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public interface BleScanCallback {
    void onScanning(BleDevice bleDevice);
}
