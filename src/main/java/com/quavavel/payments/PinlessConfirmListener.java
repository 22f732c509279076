package com.quavavel.payments;

import android.content.DialogInterface;

/**
 * Handles the pinless confirm dialog. Only the positive button starts PinlessTopUpTask, and only
 * while isNetworkAvailable() is true; negative does nothing.
 */
class PinlessConfirmListener
        implements DialogInterface.OnClickListener {
    final PinlessActivity activity;

    PinlessConfirmListener(PinlessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (activity.isNetworkAvailable()) {
                    new PinlessTopUpTask(activity).execute();
                } else {
                    activity.showAlert("Check your internet connection");
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
        }
    }
}
