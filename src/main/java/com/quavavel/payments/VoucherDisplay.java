/*
 * Shows an HTML voucher from the voucher extra in a WebView and titles the action bar with
 * voucher_name. Without extras only a toast appears, and both fields stay empty strings.
 */
package com.quavavel.payments;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

public class VoucherDisplay extends UserBaseActivity {
	protected String voucher = "";
	protected String voucherName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_voucher_display);
		
		ActionBar actionBar = getActionBar();
		Bundle extras = getIntent ().getExtras ();
		
		if (extras == null) {
			Toast.makeText(this, "Voucher not found", Toast.LENGTH_SHORT).show();
		} else {
			voucher = extras.getString ("voucher");
			voucherName = extras.getString ("voucher_name");
			
			actionBar.setTitle(voucherName);
			
			WebView voucherView = (WebView) findViewById(R.id.voucher);
			// PowerPurchaseTask sends its receipt HTML here for non-prepaid URLs; loadData renders
			// that markup inline as text/html in utf-8.
			voucherView.loadData(voucher, "text/html", "utf-8");
		}
		
	}
	
	@Override
	public void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
	}
}
