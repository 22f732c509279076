package com.quavavel.payments;

import android.view.View;

/**
 * Click listener for synchronize M-Pesa transactions button.
 */
class SyncClickListener implements View.OnClickListener {
	/**
	 * Checks the M-Pesa reference and starts SyncMoneyTask.
	 */
	final SyncMoneyActivity activity;
	
	SyncClickListener (SyncMoneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The reference is kept untrimmed; trimming is used only for the length check.
		activity.reference = activity.referenceView.getText ().toString ();
		
		// More than 7 characters are needed after trimming; an 8-character reference passes.
		if (activity.reference.trim ().length () > 7) {
			if (activity.isNetworkAvailable ()) {
				new SyncMoneyTask (activity).execute ();
				
            } else {
            	activity.showToast("There is no internet connectivity");
            	
            }
			
		} else {
			// Reads the client of the previous request; before any, the activity's own client has
			// code 0.
			if (activity.apiClient.apiCode == 1) {
				activity.showAlert (activity.apiClient.apiMessage);
				
			} else {
				activity.showToast ("Please enter valid M-Pesa reference number");
				
			}
			
		}
		
	}
	
}
