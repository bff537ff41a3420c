/*
 * Builds the colorimeter's command frames, sends them over BLE and checks a reply's status.
 * BLE_Send reads the device, the meter type and the configuration from MainActivity's statics,
 * resets protocol_state, shows the shared progress dialog and then writes the frame. The dialog is
 * dismissed here only when the write fails, and the success path leaves it open for whatever
 * handles the reply.
 */
package com.example.test02.utils;

import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.BleLog;
import com.clj.fastble.utils.HexUtil;
import com.example.test02.MainActivity;
import com.example.test02.R;
import com.example.test02.models.Config;

import java.util.ArrayList;

// 色差仪指令: 14字节 5A 0C <cmd> <参数...>, 写入 ffe3; 应答由 ffe4 通知, 首字节同 cmd, 第3字节为状态
public class BleUtils {
    public enum CmdType {
        CMD_MEASURE,
        CMD_CALIBRATE_WHITE,
        CMD_CALIBRATE_BLACK,
        CMD_TRANSFER_PARAMS
    }

    public enum E_PROTOCOL_STATE {
        STATE_NORMAL,
        STATE_ERROR,    // 应答格式错误
        STATE_FAILED    // 设备执行失败
    }

    /**
     * Reset to STATE_NORMAL before every send; nothing in this class sets the other two states.
     */
    public static E_PROTOCOL_STATE protocol_state = E_PROTOCOL_STATE.STATE_NORMAL;

    private static final byte CODE_MEASURE = (byte) 0xc4;
    private static final byte CODE_CALIBRATE = (byte) 0xca;
    private static final byte CODE_TRANSFER_PARAMS = (byte) 0xc0;
    private static final byte STATUS_OK = 0;

    public static void BLE_Send(CmdType type) {
        // With no device connected, a toast asks the user to connect, and nothing is sent and no
        // dialog is shown.
        if (MainActivity.g_bleDevice == null) {
            Toast.makeText(MainActivity.g_mainActivity, MainActivity.g_mainActivity.getString(R.string.connect_ble), Toast.LENGTH_LONG).show();
            return;
        }

        // Parameter bytes that are not used stay 0 because Java zero-fills new arrays. Only
        // CMD_TRANSFER_PARAMS fills bytes 4 to 8.
        byte[] bData = new byte[14];
        // 90 and 12 are 0x5A and 0x0C, the fixed two header bytes, written in decimal.
        bData[0] = 90;
        bData[1] = 12;
        switch (type) {
            case CMD_MEASURE:
                bData[2] = CODE_MEASURE;
                bData[3] = (byte) MainActivity.g_meterType;   // 1: 标样, 2: 试样, 4: 测色; 应答第2字节回传
                break;
            case CMD_CALIBRATE_WHITE:
            case CMD_CALIBRATE_BLACK:
                bData[2] = CODE_CALIBRATE;
                bData[3] = (byte) (type == CmdType.CMD_CALIBRATE_WHITE ? 0 : 1);   // 0: 白板, 1: 黑板
                break;
            case CMD_TRANSFER_PARAMS:
                Config cfg = MainActivity.g_Configurations;
                bData[2] = CODE_TRANSFER_PARAMS;
                // Each getValue result is narrowed to one byte, so a value of 128 or more is sent
                // as a negative byte, and bits above the low 8 are lost.
                bData[3] = (byte) cfg._colorSpace.getValue();
                bData[4] = (byte) cfg._distanceMethod.getValue();
                bData[5] = (byte) cfg._lightSource.getValue();
                bData[6] = (byte) cfg._lightAngle.getValue();
                bData[7] = (byte) cfg._lightSource_2.getValue();
                bData[8] = (byte) cfg._lightAngle_2.getValue();
                break;
        }

        protocol_state = E_PROTOCOL_STATE.STATE_NORMAL;
        // The dialog is shown before the write so that a failure callback fired during write
        // dismisses it afterwards rather than before.
        MainActivity.progressDialog.show();

        BleManager.getInstance().write(
                MainActivity.g_bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe3-0000-1000-8000-00805f9b34fb",
                bData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleLog.i("send ok..." + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        BleLog.i("send failed..." + exception);
                        MainActivity.progressDialog.dismiss();
                    }
                });
    }

    // 应答执行结果
    public static boolean responseSuccess(ArrayList<Byte> data) {
        // Index 2 is the status byte, so a reply shorter than 3 bytes throws
        // IndexOutOfBoundsException. The Byte is unboxed here, so this compares values, not
        // references.
        return data.get(2) == STATUS_OK;
    }
}
