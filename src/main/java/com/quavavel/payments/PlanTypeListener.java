/*
 * Switches the shared service URL and the action bar title with the plan toggle. Checked selects
 * the postpaid endpoint and title, unchecked the prepaid ones, and PowerPurchaseTask later posts
 * to that URL.
 */
package com.quavavel.payments;

import android.widget.CompoundButton;

/**
 * Listener for prepaid/postpaid user selection
 */
class PlanTypeListener implements CompoundButton.OnCheckedChangeListener {
	final ProcessUtility utility;
	
	PlanTypeListener (ProcessUtility utility) {
		this.utility = utility;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			utility.serviceUrl = "https://gateway.payments.example/backend/api/v1/power-postpaid/";
			utility.getActionBar().setTitle("Postpaid");
			
		} else {
			utility.serviceUrl = "https://gateway.payments.example/backend/api/v1/power-prepaid/";
			utility.getActionBar().setTitle("Prepaid");
		}
		
	}
	
}
