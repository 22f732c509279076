/*
 * Turns the spinner choice and typed amount on MyAccountActivity into a fund-move request. The
 * choice picks one of three v2 endpoints and is kept in selectedMove, the amount is kept in
 * moveAmount, and MoveFundsTask reads both from the activity.
 */
package com.quavavel.payments;

import android.view.View;

class MoveFundsClickListener
        implements View.OnClickListener {
    final MyAccountActivity activity;

    MoveFundsClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a null selection into the text "null", which matches none of the
        // labels below; the labels are compared ignoring case.
        String mySelection = String.valueOf(activity.balanceSpinner.getSelectedItem());

        if (mySelection.equalsIgnoreCase("Commission to Savings")) {
            activity.selectedMove = "https://gateway.payments.example/backend/api/v2/move-to-savings/";
        } else if (mySelection.equalsIgnoreCase("Savings to Float")) {
            activity.selectedMove = "https://gateway.payments.example/backend/api/v2/move-to-float/";
        } else if (mySelection.equalsIgnoreCase("Savings to Withdraw")) {
            activity.selectedMove = "https://gateway.payments.example/backend/api/v2/move-to-withdraw/";
        }

        // The amount is kept in moveAmount, and MoveFundsTask reads it from there.
        activity.moveAmount = activity.moveAmountView.getText().toString();

        // Checks run in order: no endpoint, then empty amount, then network. Only a zero-length
        // amount is rejected here; spaces are removed later in MoveFundsTask.
        if(activity.selectedMove == null) {
            activity.showAlert("You have not picked what you want to move");
        } else if(activity.moveAmount.isEmpty()) {
            activity.showAlert("Amount is empty");
        } else {
            if (activity.isNetworkAvailable()) {
                new MoveFundsTask(activity).execute();
            } else {
                activity.showAlert("Check your internet connection");
            }
        }
    }
}
