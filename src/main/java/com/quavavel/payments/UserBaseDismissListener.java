/*
 * Dismisses the dialog whose button was pressed, whichever button it was, the same as
 * UserBaseDismissAction.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

class UserBaseDismissListener implements DialogInterface.OnClickListener {
    final UserBaseActivity activity;

    UserBaseDismissListener(UserBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
