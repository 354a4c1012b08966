/*
 * Backs the scan screen's device list with an in-memory list of Bluetooth devices, one row per
 * device, in the order they were found. Scan callbacks add devices and then notify the view
 * themselves, while clear empties the list and notifies at once. Each row shows the device name in
 * cyan, or a fixed unknown-device string when the name is null or empty.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// Adapter for holding devices found through scanning.
class DeviceListAdapter extends BaseAdapter {
    final DeviceScanActivity activity;
    private final ArrayList<BluetoothDevice> devices;
    private final LayoutInflater inflater;

    public DeviceListAdapter(DeviceScanActivity activity) {
        super();
        this.activity = activity;
        devices = new ArrayList<>();
        inflater = activity.getLayoutInflater();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Skips a device already present, judged by equals, so repeated scan reports give one row. It
     * does not notify, so callers must call notifyDataSetChanged after adding.
     */
    public void addDevice(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    /**
     * Row ids are positions, so the same id can name a different device after the list is cleared
     * and refilled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = view.findViewById(R.id.device_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BluetoothDevice device = devices.get(position);
        final String deviceName = device.getName();
        if (deviceName != null && deviceName.length() > 0) {
            viewHolder.deviceName.setText(deviceName);
            viewHolder.deviceName.setTextColor(Color.CYAN);
        } else {
            viewHolder.deviceName.setText(R.string.unknown_device);
            viewHolder.deviceName.setTextColor(Color.CYAN);
        }
        return view;
    }
}
