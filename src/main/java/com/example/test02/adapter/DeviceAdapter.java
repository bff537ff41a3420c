/*
 * Holds the scanned BLE devices shown in a ListView, keyed by MAC address, so a device seen again
 * replaces its older entry instead of adding a second row. Devices that BleManager reports as
 * connected can be purged, and each row shows the device name and address.
 */
package com.example.test02.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.example.test02.R;

import java.util.ArrayList;
import java.util.List;

// 蓝牙设备列表: 名称与 mac
public class DeviceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<BleDevice> mDevices = new ArrayList<>();

    public DeviceAdapter(Context context) {
        mContext = context;
    }

    public void addDevice(BleDevice bleDevice) {
        // Removing any entry with the same MAC first keeps one row per device, and the fresh entry
        // moves to the end of the list.
        removeDevice(bleDevice);
        mDevices.add(bleDevice);
    }

    /**
     * Neither this method nor addDevice calls notifyDataSetChanged, so the caller has to do it for
     * the list to redraw.
     */
    public void clearConnectedDevice() {
        for (BleDevice bleDevice : BleManager.getInstance().getAllConnectedDevice())
            removeDevice(bleDevice);
    }

    private void removeDevice(BleDevice bleDevice) {
        // Devices are matched by MAC string rather than by object, because a device that is
        // rescanned may arrive as a different BleDevice instance.
        mDevices.removeIf(device -> device.getMac().equals(bleDevice.getMac()));
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier device is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when the ListView supplies one, and a new row is inflated
        // only otherwise.
        View item = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_list_device, parent, false);
        BleDevice bleDevice = mDevices.get(position);
        ((TextView) item.findViewById(R.id.tv_device_name)).setText(bleDevice.getName());
        ((TextView) item.findViewById(R.id.tv_device_mac)).setText(bleDevice.getMac());
        return item;
    }
}
