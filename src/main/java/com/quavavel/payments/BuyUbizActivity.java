/*
 * Collects a phone number and an amount for an advert purchase, checks them, and asks for
 * confirmation through DialogConfirmListener, which gets this activity. onCreate checks the
 * session before setting the layout and shows any "pinless_message" extra as an alert.
 */
package com.quavavel.payments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quavavel.ep.net.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BuyUbizActivity extends UserBaseActivity {
	protected String amount;
	protected String phoneNumber;
	public JSONObject response;
	ApiClient api;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkSession();
		
		setContentView(R.layout.activity_buy_ubiz);
		
		Bundle extras = this.getIntent().getExtras();

		if( extras  != null ) {
			String errorMsg = extras.getString("pinless_message");
			if( errorMsg != null ) {
				showAlert( errorMsg );
			}
		}

	}
	
    public void purchaseUbiz( View view ) {
    	DialogConfirmListener dialogClickListener = new DialogConfirmListener( this );
    	EditText phoneNumberView = (EditText) findViewById (R.id.ubiz_phonenumber);
		EditText amountView = (EditText) findViewById( R.id.ubiz_amount );
		amount = amountView.getText().toString();
		// Both values are kept in fields rather than locals, so they outlive this method.
		phoneNumber = phoneNumberView.getText().toString();
		
		// matches() needs the whole input to fit, so only ten digits starting with 07 pass. For
		// example, "0712345678" passes, while "712345678" and "07123456789" fail. The amount only
		// has to be non-empty.
		Pattern p = Pattern.compile("[0][7]\\d{8}");
		Matcher m = p.matcher( phoneNumber );
		
		if( ! isNotEmpty( phoneNumber ) || ! m.matches() || ! isNotEmpty( amount ) ) {
			showAlert("Ensure all fields are entered properly");
		}
		else {
			    
	            // Ask for the second opinion
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        
				String message ="You are about to purchase ubiz advert worth KSH "+amount+" Do you wish to proceed? ";
		        
				builder.setMessage( message ).setPositiveButton("Yes", dialogClickListener)
		            .setNegativeButton("No", dialogClickListener).show();
		}
		
}
    
	
}
