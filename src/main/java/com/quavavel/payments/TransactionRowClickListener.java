/*
 * Shows a tapped transaction row's details and offers to print them. It reads the four cells by
 * position (0 product, 1 value, 2 account, 3 token), so it depends on TransactionReportTask adding
 * them in that order. It builds the dialog text with a closing print question and a separate
 * receipt text without that question. Yes goes to PrintConfirmListener with the receipt, and No
 * goes to PrintCancelListener.
 */
package com.quavavel.payments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

class TransactionRowClickListener implements View.OnClickListener {
    final TransactionReportTask task;

    TransactionRowClickListener (TransactionReportTask task) {
        this.task=task;
    }

    @Override
    public void onClick(View view) {
        TableRow tr = (TableRow) view;

        String product = ((TextView) tr.getChildAt(0)).getText().toString();
        String value = ((TextView) tr.getChildAt(1)).getText().toString();
        String account = ((TextView) tr.getChildAt(2)).getText().toString();
        String token = ((TextView) tr.getChildAt(3)).getText().toString();

        // The dialog uses the task's context field, the report activity, as its Context.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(task.context);
        String message = "Product: " + product + "\nValue: " + value + "\nAccount: " + account + "\nToken/Pin: " + token + "\n\nDo you want to print?";
        alertDialog.setMessage(message);

        String receiptString = "Product: " + product + "\nValue: " + value + "\nAccount: " + account + "\nToken/Pin: " + token + "\n";
        alertDialog.setCancelable(true);

        alertDialog.setPositiveButton("Yes",new PrintConfirmListener(this, receiptString));
        alertDialog.setNegativeButton ("No",new PrintCancelListener(this));

        alertDialog.create().show();
    }
}
