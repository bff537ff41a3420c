// Replaces FastBle's (com.clj.fastble) BleWriteCallback.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * An interface here; FastBle's is an abstract class.
 */
public interface BleWriteCallback {
    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
