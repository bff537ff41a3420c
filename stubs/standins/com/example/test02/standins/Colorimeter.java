// Stands in for the Bluetooth LE colorimeter (service ffe0: commands written to ffe3, replies notified on ffe4), on Robolectric's Bluetooth shadows.
package com.example.test02.standins;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class Colorimeter {
    public static final String NAME = "Colorimeter";
    public static final String MAC = "C0:10:0A:00:00:01";
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // status byte (2) of every reply: 0 is OK
    public byte status = 0;
    private float[] reflectances = new float[8];
    private float[] xyz = new float[3];
    private float[] xyz2;
    private int light = 5 << 3 | 1;   // D65, 10°
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    // switches Bluetooth on and lets the next scan find the device, advertising ffe0
    public static Colorimeter install() {
        Colorimeter colorimeter = new Colorimeter();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(colorimeter::accept);
        ScanRecord advertisement = ScanRecord.parseFromBytes(new byte[]{3, 0x03, (byte) 0xe0, (byte) 0xff});
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, advertisement, -50, 0));
        return colorimeter;
    }

    // the surface under the sensor: 8 reflectances (0-1) at 410, 440, 470, 510, 550, 580, 620, 670 nm,
    // X, Y, Z (0-100) under the configured light, and X, Y, Z under the second light or null
    public void setSurface(float[] reflectances, float[] xyz, float[] xyz2) {
        this.reflectances = reflectances;
        this.xyz = xyz;
        this.xyz2 = xyz2;
    }

    // notifies a frame on ffe4
    public void send(byte[] frame) {
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);

        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                byte[] frame = characteristic.getValue();
                handler.post(() -> answer(frame));
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }
        });
        handler.post(gatt::connect);   // the device accepts the connection
    }

    // one reply per command frame 5A 0C <cmd> ...; the reply starts with <cmd>
    private void answer(byte[] frame) {
        byte[] reply;
        switch (frame[2] & 0xff) {
            case 0xc4:   // measure: byte 1 echoes the standard/sample flag
                reply = new byte[xyz2 == null ? 50 : 63];
                reply[1] = frame[3];
                reply[3] = (byte) light;
                ByteBuffer buffer = ByteBuffer.wrap(reply, 6, reply.length - 6).order(ByteOrder.LITTLE_ENDIAN);
                for (float r : reflectances)
                    buffer.putFloat(r);
                for (float v : xyz)
                    buffer.putFloat(v);
                for (int i = 0; xyz2 != null && i < 3; i++)
                    buffer.putFloat(xyz2[i]);
                break;
            case 0xca:   // calibrate
                reply = new byte[14];
                break;
            case 0xc0:   // params: colour space, ΔE method, light source, angle, second light source, angle
                reply = new byte[14];
                light = frame[5] << 3 | frame[6];
                reply[6] = frame[3];
                break;
            default:
                return;
        }
        reply[0] = frame[2];
        reply[2] = status;
        send(reply);
    }
}
