/*
 * Answers a dialog on the login screen about the READ_PHONE_STATE permission. The positive button
 * asks the system for that permission, and the negative button shows an alert about the
 * consequence of refusing. Any other button does nothing.
 */
package com.quavavel.payments;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ReadPhoneStatePermissionListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ReadPhoneStatePermissionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // Request code 6 is passed back to the activity's onRequestPermissionsResult and
                // separates this request from the storage request, which uses 5.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        6);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.showAlert("The App will not be able to know if you have internet access.");
            break;
        }
    }
}
