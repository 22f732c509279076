/*
 * Airtime top-up for a typed phone number. buyPinless checks the number and amount, then asks for
 * confirmation through PinlessConfirmListener, which gets this activity. onCreate checks the
 * session, shows any "pinless_message" extra, sets the banner, and fills the amount field's
 * suggestions from the denominations array.
 */
package com.quavavel.payments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quavavel.ep.net.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PinlessActivity extends UserBaseActivity {
    private AutoCompleteTextView denominationField;
    private ArrayAdapter denominationAdapter;
    
    protected String amount = null;
    protected String msisdn = null;
    
    protected JSONObject response;
    protected TextView msisdnView;
    protected TextView autoCompleteView;
    /**
     * One message serves both the format failures and the range failures.
     */
    protected String errorMessage = "Ensure valid mobile number e.g 07xxxxxxxx amount between 10 and 10000";
    protected String bannerTitle = "Purchase Airtime";
    ApiClient api;
    
    public void buyPinless(View view) {
    	PinlessConfirmListener dialogClickListener = new PinlessConfirmListener( this );

		autoCompleteView = (TextView) findViewById( R.id.autocomplete );
		msisdnView = (TextView) findViewById( R.id.msisdn );
		msisdn = msisdnView.getText().toString();
		amount = autoCompleteView.getText().toString();

		
		// matches() needs the whole input to fit, so only ten digits starting with 07 pass.
		Pattern p = Pattern.compile("[0][7]\\d{8}");
		Matcher m = p.matcher( msisdn );
		
		if( ! isNotEmpty( amount ) || ! isNotEmpty( msisdn ) || ! m.matches() ) {
			showAlert( errorMessage );	
		}
		else {
			Integer float_amount = 0;
			// An amount that is not a whole number stays 0, so the range check rejects it.
			try {
				float_amount = Integer.valueOf( amount );
			} catch( NumberFormatException e ) {
			}
			// Both bounds are inclusive: "10" and "10000" pass, while "9" and "10001" fail.
			// Integer.valueOf does not trim, so " 50" also ends at 0 and fails.
			if( float_amount < 10 || float_amount > 10000 ) {
				showAlert( errorMessage );
	        }
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        
				String message ="Are you sure you want to top-up " + msisdn + " with " + amount +" ?";
		        
				builder.setMessage( message ).setPositiveButton("Yes", dialogClickListener)
		               .setNegativeButton("No", dialogClickListener).show();
			}
		}    		
    	
    
    
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkSession();
		
		setContentView(R.layout.activity_pinless);

		Bundle extras = this.getIntent().getExtras();
        if( extras  != null ) {
        	String errorMsg = extras.getString("pinless_message");
        	if( errorMsg != null ) {
        		showAlert( errorMsg );
        	}
        }

		TextView bannerText = (TextView) findViewById( R.id.banner_last_transaction );
		bannerText.setText( bannerTitle );

	    String[] prodArray = this.getResources().getStringArray( R.array.denominations );
	    denominationAdapter = new ArrayAdapter( this, android.R.layout.simple_list_item_1, prodArray );
	    denominationField = (AutoCompleteTextView) findViewById( R.id.autocomplete );
	    denominationField.setAdapter( denominationAdapter );
	    // Suggestions appear after one typed character. Any other typed amount is still accepted
	    // here and checked later by buyPinless.
	    denominationField.setThreshold( 1 );
	}
	
}
