/*
 * Sells a lottery voucher at the fixed price named in the confirm message. completeLotto accepts
 * only a ten-digit number starting with 07. It then shows a Yes/No dialog whose clicks go to
 * LottoConfirmListener with this activity.
 */
package com.quavavel.payments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavavel.ep.net.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LottoActivity extends UserBaseActivity {
	protected String msisdn = null;
	protected JSONObject response;
	protected String version = "v1";
	protected TextView msisdnView;
	ApiClient api;
	
	public void completeLotto( View view ) {
		LottoConfirmListener lottoConfirmListener = new LottoConfirmListener( this );
		msisdnView = (TextView) findViewById( R.id.msisdn );
		msisdn = msisdnView.getText().toString();
		// matches() needs the whole input to fit, so "0712345678" passes, while "712345678" and
		// longer numbers fail.
		Pattern p = Pattern.compile("[0][7]\\d{8}");
		Matcher m = p.matcher( msisdn );
		
		if( ! isNotEmpty( msisdn ) || ! m.matches() ) {
			showAlert("Enter correct phone number starting with zero");
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        
			String message ="You are about to purchase Kenya Charity Sweepstake voucher ticket for KES 50. Do you want to continue?";
	        
			builder.setMessage( message )
			       .setPositiveButton("Yes", lottoConfirmListener)
	               .setNegativeButton("No", lottoConfirmListener)
	               .show();
		}	    	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session is checked before the layout is set.
		checkSession();
		
		setContentView(R.layout.activity_lotto);

		ActionBar actionBar = getActionBar();
		// The title shows the same price that the confirm message states.
		actionBar.setTitle("50");
		actionBar.setIcon( R.mipmap.lotto );
		
		TextView lottoTitle = (TextView) findViewById( R.id.banner_last_transaction );
		lottoTitle.setText("KCS Lotto");
	}

}
