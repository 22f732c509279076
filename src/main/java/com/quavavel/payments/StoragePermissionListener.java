/*
 * Answers a dialog on the login screen about the WRITE_EXTERNAL_STORAGE permission. The positive
 * button asks the system for it, and the negative button shows an alert that sessions and
 * transaction data cannot be saved.
 */
package com.quavavel.payments;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    StoragePermissionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // Request code 5 is passed back to the activity's onRequestPermissionsResult,
                // apart from the phone-state request's 6.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.showAlert("The App cannot save your sessions or transaction data.");
                break;
        }
    }
}
