/*
 * Listens for Bluetooth discovery broadcasts on behalf of DeviceListActivity. Each found device
 * that is not already bonded is added to the activity's new-devices adapter as its name, a newline
 * and its address. When discovery finishes, the progress indicator stops, the title is reset, and
 * a placeholder row is added if nothing was found.
 */
package com.quavavel.payments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    DeviceDiscoveryReceiver(DeviceListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Skip devices that are already paired
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // The item click handler relies on this name-newline-address format: it treats a
                // row with a newline as a device and takes the last 17 characters as the address.
                activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }// When discovery is finished, change the Activity title
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.select_device);

            // The placeholder text contains no newline, so a tap on it is ignored rather than read
            // as an address.
            if (activity.newDevicesAdapter.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.none_found).toString();
                activity.newDevicesAdapter.add(noDevices);
            }
        }
    }
}
