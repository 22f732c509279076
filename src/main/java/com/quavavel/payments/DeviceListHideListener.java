/*
 * Starts a new Bluetooth scan on DeviceListActivity when the view is tapped, then hides that view
 * so the scan cannot be started from it again.
 */
package com.quavavel.payments;

import android.view.View;

class DeviceListHideListener implements View.OnClickListener {
    final DeviceListActivity activity;

    DeviceListHideListener(DeviceListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDiscovery();
        v.setVisibility(View.GONE);
    }
}
