// Replaces FastBle's (com.clj.fastble) BleRssiCallback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * An interface here; FastBle's is an abstract class.
 */
public interface BleRssiCallback {
    void onRssiFailure(BleException exception);

    void onRssiSuccess(int rssi);
}
