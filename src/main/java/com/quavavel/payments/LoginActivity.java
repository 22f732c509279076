/*
 * Login screen. onCreate clears the session, requests storage access or, once that is held,
 * phone-state access, and shows any "login_message" extra. It then attaches LoginSubmitListener
 * and PasswordResetListener to the two buttons. On a permission result, a denial opens a Yes/No
 * dialog with a listener for that permission, and a grant relaunches this screen.
 */
package com.quavavel.payments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import app.core.SessionManager;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class LoginActivity extends UserBaseActivity {


    /**
     * Login elements
     */
    protected TextView usernameView;
    protected String username="";
    protected TextView passwordView;
    protected String password="";
    protected Button loginButton;
    protected Button resetPasswordButton;
    protected JSONObject response;
    protected JSONObject loginResponse = null;
    ApiClient api;
    SessionManager store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first on every creation, including the relaunch after a permission is granted.
        clearSession();

        setContentView(R.layout.activity_login);
        
        // Only one permission is requested per creation: phone state is asked for only when
        // storage is already granted. Codes 5 and 6 select the matching case in
        // onRequestPermissionsResult.
        if( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        }
        
        else if( ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 6);
        }
        
        Bundle extras = getIntent().getExtras();

        if( extras != null ) {
            String loginMessage = extras.getString("login_message");
            if( loginMessage != null ) {
                showAlert( loginMessage );
            }
        }
        store = new SessionManager( getApplicationContext() );
        usernameView = (TextView) findViewById(R.id.meterId);
	
        passwordView = (TextView) findViewById(R.id.passwordField);
        loginButton = (Button) findViewById(R.id.login_button);
        resetPasswordButton = (Button) findViewById(R.id.reset_password);

        loginButton.setOnClickListener(new LoginSubmitListener(this));
        resetPasswordButton.setOnClickListener(new PasswordResetListener(this));
    }

	/**
	 * super is not called, so the default back handling, which would finish this screen, does not
	 * run; only checkSession does.
	 */
	@Override
    public void onBackPressed() {

        checkSession();

    }



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 
	        boolean can_process = false;    
	 
	        // Any other request code is ignored. An empty grantResults, as when the request is
	        // cancelled, counts as a denial.
	        if( requestCode == 5 || requestCode == 6 ) {
	            can_process = ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED );
	 
	            if( can_process == false ) {
	            	switch( requestCode ) {
            		case 5: {
    			        // Each denial dialog sends both Yes and No to one listener, whose class is
    			        // chosen by the denied permission.
    			        DialogInterface.OnClickListener dialogClickListener = new StoragePermissionListener( this );
    			        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    					String message ="The permission denied must be granted in order for you to use the app. Do you want to to grant the permission?";

    					builder.setMessage( message ).setPositiveButton("Yes", dialogClickListener)
    					        .setNegativeButton("No", dialogClickListener).show();
            		}
    				break;
            		case 6: {
    			        DialogInterface.OnClickListener dialogClickListener = new ReadPhoneStatePermissionListener( this );
    			        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    					String message ="The permission denied must be granted in order forfor the app to be able to know if you have internet access. Do you want to to grant the permission?";

    					builder.setMessage( message ).setPositiveButton("Yes", dialogClickListener)
    					        .setNegativeButton("No", dialogClickListener).show();
            		}
    				break;
            }
	        } else {
	            
	            // Relaunch the login screen
	            Intent mStartActivity = new Intent(getApplicationContext(), LoginActivity.class);
	            // The relaunch runs for codes 5 and 6 only when the permission was granted, as a
	            // denial leaves its dialog up. The login screen then asks for the next missing one.
	            mStartActivity.setAction(Intent.ACTION_MAIN);
	            mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER); 
	            
	            startActivity( mStartActivity);
	        }

	        } 
	   }
}
