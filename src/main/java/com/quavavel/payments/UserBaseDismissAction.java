/*
 * Dialog button handler for UserBaseActivity that dismisses the dialog, whichever button was
 * pressed.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

class UserBaseDismissAction implements DialogInterface.OnClickListener {
    final UserBaseActivity activity;

    UserBaseDismissAction(UserBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
