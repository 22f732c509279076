/*
 * Handles the Yes button of the print prompt. It passes the receipt text to the report activity's
 * selfPrint, reached through the row listener's task, then cancels the dialog.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

class PrintConfirmListener implements DialogInterface.OnClickListener {
    final TransactionRowClickListener owner;
    final String message;

    PrintConfirmListener(TransactionRowClickListener owner,String message){
       this.owner=owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.task.context.selfPrint(message);
        dialog.cancel();
    }
}
