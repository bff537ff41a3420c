// Replaces FastBle's (com.clj.fastble) BleLog: the library's log, to android.util.Log.
package com.clj.fastble.utils;

import android.util.Log;

public class BleLog {
    public static boolean isPrint = true;
    private static final String TAG = "FastBle";

    public static void d(String msg) {
        if (isPrint)
            Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (isPrint)
            Log.i(TAG, msg);
    }
}
