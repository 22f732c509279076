package com.quavavel.payments;

import android.content.DialogInterface;

/**
 * Handles the lotto confirm dialog. Only the positive button starts LottoVoucherTask, and only
 * while isNetworkAvailable() is true; negative does nothing.
 */
class LottoConfirmListener
        implements DialogInterface.OnClickListener {
    final LottoActivity activity;

    LottoConfirmListener(LottoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (activity.isNetworkAvailable()) {
                    new LottoVoucherTask(activity).execute();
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
