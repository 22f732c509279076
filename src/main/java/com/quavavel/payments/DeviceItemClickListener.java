package com.quavavel.payments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceItemClickListener(DeviceListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The Bluetooth service is stopped before the chosen address is returned.
        activity.bluetoothService.stop();

        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) v).getText().toString();
        // A MAC address such as "00:11:22:33:44:55" is 17 characters. Device rows are the name, a
        // newline, then the address, so the tail is the address. The "no devices" placeholder
        // rows have no newline and no address: a tap on one leaves the list open.
        if (!info.contains("\n")) {
            return;
        }
        String address = info.substring(info.length() - 17);

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
