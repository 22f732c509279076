/*
 * Validates the registration form on click and starts RegisterTask only when it passes. Every
 * field is first copied into the activity's shared strings, because RegisterTask reads them from
 * the activity, not from the views. Checks run in order: non-empty fields, a valid username,
 * matching passwords, then connectivity. The first failure shows its own alert.
 */
package com.quavavel.payments;

import android.view.View;
import android.widget.TextView;

/**
 * On-click listener for register button.
 */
class RegisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	RegisterClickListener (RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View view) {
		activity.namesView = (TextView) activity.findViewById (R.id.names);
		activity.townView = (TextView) activity.findViewById (R.id.town);
		// The referee view is looked up locally; only its text is kept on the activity.
		TextView refereeView = (TextView) activity.findViewById (R.id.referree);
		activity.usernameView = (TextView) activity.findViewById (R.id.username);
		activity.password1View = (TextView) activity.findViewById (R.id.password1);
		activity.password2View = (TextView) activity.findViewById (R.id.password2);
		
		activity.names = activity.namesView.getText ().toString ();
		activity.town = activity.townView.getText ().toString ();
		activity.referee = refereeView.getText ().toString ();
		activity.username = activity.usernameView.getText ().toString ();
		activity.password = activity.password1View.getText ().toString ();
		activity.confirmPassword = activity.password2View.getText ().toString ();
		
		// ensure form is correctly filled
		if (activity.isNotEmpty (activity.names) && activity.isNotEmpty (activity.town) && activity.isNotEmpty (activity.referee) && activity.isNotEmpty (activity.username)
			&& activity.isNotEmpty (activity.password) && activity.isNotEmpty (activity.confirmPassword)) {
			if (activity.isValidContact (activity.username)) {
				// Passwords are compared exactly, so a trailing space in one field counts as a
				// mismatch.
				if (activity.password.equals (activity.confirmPassword)) {
					if (!activity.isNetworkAvailable()) {
						activity.showAlert ("Check your internet connectivity");
				    	
				    } else {
				    	new RegisterTask (activity).execute ();
				    	
				    }
				    
				} else {
					activity.showAlert("Passwords entered do not match");
				}	
				
			} else {
				activity.showAlert ("The username is not correct. Username can be either a valid email address or Kenya mobile number starting with 254..");
			}
			
		} else {
			activity.showAlert("Ensure all fields have been entered properly");
		}
		
	}
	
}//on click listner class
