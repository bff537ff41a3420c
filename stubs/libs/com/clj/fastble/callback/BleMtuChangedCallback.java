// Replaces FastBle's (com.clj.fastble) BleMtuChangedCallback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * An interface here; FastBle's is an abstract class.
 */
public interface BleMtuChangedCallback {
    void onSetMTUFailure(BleException exception);

    void onMtuChanged(int mtu);
}
