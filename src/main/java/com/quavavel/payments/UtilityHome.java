/*
 * Dashboard of utility buttons. buyUtility opens ProcessUtility with a utility extra for the power
 * button and shows an "unavailable" alert for any other view id. An error_msg extra, when present,
 * is shown as an alert when the screen is created.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class UtilityHome extends UserBaseActivity {
	private ImageButton clickedButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkSession();
		setupActionBar();
		setContentView(R.layout.utilities_dashboard);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String errorMessage = extras.getString ("error_msg");
			if (errorMessage != null) {
				showAlert (errorMessage);
			}
		}
	}
	
	public void buyUtility(View view) {
		int viewId = view.getId ();
		
		clickedButton = (ImageButton) findViewById(viewId);
		switch (viewId) {
			case R.id.kenya_power:
				Intent utilityActivity = new Intent(getApplicationContext(), ProcessUtility.class);
				utilityActivity.putExtra("utility", "KPLC");
				startActivity (utilityActivity);
				break;
				
			default:
				showAlert ("The product is currently unavailable");
		}
	}
}
