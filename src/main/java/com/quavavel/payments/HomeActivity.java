/*
 * Main dashboard. It checks the session and shows an "error_msg" or "slf_top_msg" extra, with the
 * error taking precedence. Provider buttons lead to ListItems, and the lotto button leads to
 * LottoActivity.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class HomeActivity extends UserBaseActivity {
	protected String productProvider = null;
	private Button clickedButton;

	/**
	 * Back checks the session and then moves the whole task to the background instead of finishing
	 * this screen.
	 */
	@Override
    public void onBackPressed() {    
        checkSession();
        // Send the app to the background
        moveTaskToBack( true );

    }
	
	
	public void buyPrepaid( View view ) {
	    // The clicked view's id name becomes the provider, so a view declared with id "abc" sends
	    // "abc" to ListItems. There it serves as title, icon name and database key.
	    int clicked_image = view.getId();
		productProvider = this.getResources().getResourceEntryName( clicked_image );
	    Intent intent = new Intent( getApplicationContext(), ListItems.class );
		intent.putExtra("list_products_provider", productProvider );
		
		startActivity( intent );
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSession();
        
        setContentView(R.layout.airtime_dashboard);
        
        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            String errorMessage = extras.getString("error_msg");
            String successMessage = extras.getString("slf_top_msg");

            if( errorMessage != null ) {
                showAlert( errorMessage );
            } else if( successMessage != null ) {
                showAlert( successMessage );
            }
        }
    }
    
    public void buyLotto( View view ) {
	    // buy button
		int buyButtonId = view.getId();
		clickedButton = (Button) findViewById(buyButtonId);
		// Only the lotto id starts an activity; any other view wired to this method does nothing.
		if( buyButtonId == R.id.lotto ) {
		    startActivity( new Intent( getApplicationContext(), LottoActivity.class ) );
		}		
	}	
	
}
