/*
 * Handles the No button of the print prompt built by TransactionRowClickListener by cancelling the
 * dialog.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

class PrintCancelListener implements DialogInterface.OnClickListener {
    final TransactionRowClickListener owner;

    PrintCancelListener(TransactionRowClickListener owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
