/*
 * Account screen. It shows the account number, starts BalanceTask when a network is available, and
 * attaches the fund-move and password-change listeners to the two submit buttons. buyGoods opens
 * SyncMoneyActivity, and comingSoon answers options not yet offered with an alert.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class MyAccountActivity extends UserBaseActivity {
	protected JSONObject response;
    ApiClient api;
    protected Spinner balanceSpinner;
    protected TextView moveAmountView;
    protected Button submitMoveButton;
    protected Button submitChangePasswordButton;
	protected String moveAmount;
	protected String newPassword;
	protected String confirmPassword;
	protected String selectedMove = null;
	TextView passwordChange1View;
	TextView passwordChange2View;

	public void buyGoods( View view ) {
		Intent intent = new Intent( getApplicationContext(), SyncMoneyActivity.class );
		// CLEAR_TOP removes any activities above an existing SyncMoneyActivity in the task; finish
		// then drops this screen.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity( intent );
		finish();
	}
	
	public void comingSoon( View view ) {
		showAlert("This feature is not yet available");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupActionBar runs before the session check and before the layout is set.
		setupActionBar();
		checkSession();
		
		setContentView(R.layout.activity_my_account);
		
        // getAccountNumber gives an int, so 1234 is shown as "Account no. 1234".
        String accountNumber = Integer.toString( getAccountNumber() );
        TextView accountNumberTextView = (TextView) findViewById ( R.id.account_number );
        accountNumberTextView.setText( "Account no. "+accountNumber );
	
	    balanceSpinner = (Spinner) findViewById( R.id.balance_move );
		moveAmountView = (TextView) findViewById( R.id.move_amount );
		submitMoveButton = (Button) findViewById( R.id.submit_move_button );
		submitChangePasswordButton = (Button) findViewById( R.id.submit_change_password_button );
		passwordChange1View = (TextView) findViewById( R.id.password_change1 );
		passwordChange2View = (TextView) findViewById( R.id.password_change2 );


        // When offline, the balance is not fetched, but the listeners below are attached in either
        // case.
        if( isNetworkAvailable() ) {
            new BalanceTask( this).execute();
        }
        else {
            showAlert("Check your internet connection");
        }
        
	    submitMoveButton.setOnClickListener( new MoveFundsClickListener( this ) );
	    submitChangePasswordButton.setOnClickListener( new ChangePasswordClickListener( this ) );
    }
}
