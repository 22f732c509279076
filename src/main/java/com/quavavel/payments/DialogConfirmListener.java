/*
 * Handles the confirm dialog. Only the positive button acts: it starts UbizTokenTask when the
 * activity reports a network and otherwise shows an alert, and other buttons have no effect.
 */
package com.quavavel.payments;

import android.content.DialogInterface;

/**
 * Starts the Ubiz request when the dialog's positive button is pressed.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
	final BuyUbizActivity activity;
	
	DialogConfirmListener (BuyUbizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				if (activity.isNetworkAvailable()) {
					new UbizTokenTask(activity).execute ();
					
				} else {
					activity.showAlert("Check your internet connection");
				}
				
				break;
		}
	}
	
	
}
