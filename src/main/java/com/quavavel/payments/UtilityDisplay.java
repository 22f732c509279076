/*
 * Shows a token receipt passed as HTML in the token_receipt extra and lets the user send it to
 * PrintReceipt. selfPrint first needs the Bluetooth permission: when it is missing it requests it
 * with code 7 and returns, and onRequestPermissionsResult explains a refusal. The user has to
 * press print again once the permission is granted.
 */
package com.quavavel.payments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class UtilityDisplay extends UserBaseActivity {
	public String receipt = null;
	public String tokenString = null;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.utility_res_display);
		setupActionBar();
		
		Bundle extras = getIntent ().getExtras ();
		// Without extras only a toast appears, and receipt stays null.
		if (extras == null) {
			Toast.makeText(this, "No extra put", Toast.LENGTH_SHORT).show();
		} else {
			receipt = extras.getString ("token_receipt");
			tokenString = extras.getString ("token_string");
			
			ImageView clickedImage = (ImageView) findViewById(R.id.clicked_image);
			
			TextView tokenView = (TextView) findViewById(R.id.receipt);
			tokenView.setText (Html.fromHtml(receipt));
			
			clickedImage.setImageResource(R.mipmap.kenya_power);
		}
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array, which a cancelled request can give, counts as denied.
		boolean permissionsGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		// Only codes 2, 6 and 7 get an alert, and only when denied; a granted result does nothing
		// more here.
		if ((requestCode == 2 || requestCode == 6 || requestCode == 7) && !permissionsGranted) {
			
			switch (requestCode) {
				case 2:
					showAlert ("Airtime cannot be loaded because of denied the app permission to send PIN");
					break;
					
				case 6:
					showAlert ("Airtime cannot be loaded because the app cannot know your mobile service provider");
					break;
					
				case 7:
					showAlert ("Printing uses bluetooth printer, which requires bluetooth permission. Therfore we can't proceed.");
					break;
			}
			
		}
	}
	
	@Override
	public void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState (savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState (Bundle savedInstanceState) {
		super.onSaveInstanceState (savedInstanceState);
	}
	
	public void selfPrint (View view) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.BLUETOOTH}, 7);
		} else {
			TextView receiptView = (TextView) findViewById(R.id.receipt);
			
			Intent print = new Intent(getApplicationContext(), PrintReceipt.class);
			// The receipt is read back from the TextView, so PrintReceipt gets the rendered text
			// without HTML markup, under the airtime_receipt key.
			print.putExtra("airtime_receipt", receiptView.getText().toString());
			startActivity(print);
		}
	}
	
}
