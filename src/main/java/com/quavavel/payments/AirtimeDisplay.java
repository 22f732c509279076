/*
 * Shows the receipt for a completed airtime purchase. onCreate parses the "last_airtime_response"
 * extra with ApiResponse and reads serial number, reference, PIN and description from its
 * "api_message" object. It renders a Receipt as HTML into the receipt view and stores the raw
 * response through SessionManager. selfLoadAirtime forwards the values kept in fields to
 * SelfTopUpActivity. selfPrint sends the displayed text to PrintReceipt once the Bluetooth
 * permission is held.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavavel.ep.net.Receipt;
import app.core.ApiResponse;
import app.core.SessionManager;

import org.json.JSONObject;

public class AirtimeDisplay extends UserBaseActivity {
	public String product = null;
	protected String airtimeResponse = null;
	protected JSONObject details = null;
	public String pin = null;
	public String receiptText = null;
	SessionManager store;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.airtime_display);
		
		// setupActionBar runs before the extras are read, so it is done even when the receipt cannot
		// be built.
		setupActionBar();
		
		store = new SessionManager( getApplicationContext() );
		Bundle extras = getIntent().getExtras();

		if( extras == null ) {
			Toast.makeText(this, "No extra put", Toast.LENGTH_SHORT).show();
		}
		else {
			airtimeResponse = extras.getString("last_airtime_response");

			// A missing key or a parse failure below jumps to the catch and skips the remaining
			// steps. saveLastReceipt comes last, so a response is stored only when every step
			// before it succeeded.
			try {
				ApiResponse res = new ApiResponse();
				JSONObject ar = res.parse( airtimeResponse );
				JSONObject detail = ar.getJSONObject("api_message");
				Receipt receipt = new Receipt( detail.getString("serial_number"), detail.getString("reference") );
				receipt.setPin( detail.getString("pin") );
				receipt.setSubtitle( getDisplayName() );
				
				// set pos help text
				try {
					// The footer is optional: a response without "help" throws inside this inner
					// try, and the receipt is built without a footer.
					String pos_help = ar.getString("help");
					receipt.setFooter( pos_help );
				}
				catch(Exception ex ) {;}
				product = detail.getString("description");
				receiptText = receipt.toHtml( product );
				TextView rceipt_text_view = (TextView) findViewById(R.id.receipt);
				rceipt_text_view.setText( Html.fromHtml( receiptText ) );
						
				Button pinButton = (Button) findViewById(R.id.pin);
				ImageView clickedImageView = (ImageView) findViewById( R.id.clicked_image );
				// Bundle.getInt returns 0 when "clicked_image" was not put.
				int clicked_image = extras.getInt("clicked_image");
				
				clickedImageView.setImageResource( clicked_image );
				// If anything above threw, the pin field stays null, as do product and receiptText
				// when the failure came before them.
				pin =  detail.getString("pin");
				pinButton.setText("PIN: "+pin );
				
				store.saveLastReceipt(airtimeResponse);
			}
			catch( Exception x ) {
				System.out.println( this.getApplicationContext().getClass().getSimpleName() + ">>" + x.toString() );	
				showAlert( x.getMessage() );
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  // Restore UI state from the savedInstanceState.
	  // This bundle has also been passed to onCreate.
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  super.onSaveInstanceState(savedInstanceState);

	  // Save UI state changes to the savedInstanceState.
	  // This bundle will be passed to onCreate if the process is
	  // killed and restarted.				
	}	

	/**
	 * Sends the stored values to SelfTopUpActivity and finishes, so back from there does not
	 * return to this receipt. Fields that onCreate never set are sent as null.
	 */
	public void selfLoadAirtime( View view ) {
		Intent intent = new Intent( getApplicationContext(), SelfTopUpActivity.class );
		intent.putExtra("pin", this.pin );
		intent.putExtra("prod", this.product );
		intent.putExtra("airtime_receipt", this.receiptText );
		
		intent.putExtra("last_airtime_response", this.airtimeResponse );
		startActivity( intent );
		finish();
	}
	
	/**
	 * Without the permission, this tap only requests it with code 7 and prints nothing. A tap
	 * after the permission is granted takes the else branch.
	 */
	public void selfPrint( View view ) {
		if( ContextCompat.checkSelfPermission( this, Manifest.permission.BLUETOOTH ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 7);
		}
		else {
		
			// We should reprint the receipt using PrintReceipt Activity
			TextView receiptTextView = (TextView) findViewById( R.id.receipt );
			Intent intent = new Intent( getApplicationContext(), PrintReceipt.class );
			// The view holds the rendered Spanned text, so toString gives the receipt without the
			// HTML tags that receiptText carries.
			intent.putExtra( "airtime_receipt", receiptTextView.getText().toString() );
			
			startActivity( intent );
		}
		
	}
}
