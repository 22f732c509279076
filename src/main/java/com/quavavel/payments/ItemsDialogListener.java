/*
 * Handles the buttons of a dialog on ListItems. Only the positive button acts: it starts an
 * AirtimePurchaseTask when a network is available and shows a connectivity alert otherwise. Every
 * other button falls to the empty default branch.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

class ItemsDialogListener implements DialogInterface.OnClickListener {
    final ListItems buyWindow;

    ItemsDialogListener(ListItems buyWindow) {
        this.buyWindow=buyWindow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (buyWindow.isNetworkAvailable())
                    new AirtimePurchaseTask(buyWindow).execute();
                else
                    buyWindow.showAlert("Check your internet connection");
                break;
            default:
                break;
        }
    }
}
