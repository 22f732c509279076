/*
 * Posts the registration form held on RegisterActivity to the register endpoint in the background,
 * and on a 200 reply sends the user on to activation. onPreExecute shows activity.progressMessage,
 * doInBackground leaves apiClient and response on the activity, and onPostExecute reads them back
 * on the UI thread. An email username leads to LoginActivity and anything else to EnterCode, each
 * with a message naming the username. The register screen then finishes.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Send request to the API to register a new user.
 * Display feedback to user.
 */
class RegisterTask extends AsyncTask<Void, Void, Void> {
	final RegisterActivity activity;
	
	RegisterTask (RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		activity.apiClient = new ApiClient ();
		// Spaces are removed everywhere, not just at the ends, so " 2547 00 " becomes "254700".
		String cleanUsername = activity.username.trim ().replace (" ", "");
		activity.apiClient.addParam ("username", cleanUsername);
		activity.apiClient.addParam ("names", activity.names);
		// The cleaned username fills exactly one of email or phone; the other is sent as an empty
		// string.
		if (activity.isEmail (cleanUsername)) {
			activity.apiClient.addParam ("email", cleanUsername);
			activity.apiClient.addParam ("phone", "");
		} else {
			activity.apiClient.addParam ("email", "");
			activity.apiClient.addParam ("phone", cleanUsername);
		}
		activity.apiClient.addParam ("town", activity.town);
		activity.apiClient.addParam ("agent", activity.referee);
		activity.apiClient.addParam ("password", activity.password);
		
		activity.response = activity.apiClient.requestJson("https://gateway.payments.example/backend/api/v1/register/", 2, activity);
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void success) {
		super.onPostExecute (success);
		activity.dismissProgress ();
		
		if (activity.apiClient.apiCode == 200) {
			try {
				ApiResponse apiResponse = new ApiResponse (activity.response);
				
				JSONObject response = apiResponse.getValidResponse ();
				// The value is read and discarded, so a reply without api_message ends in the
				// JSONException alert instead of the activation step.
				response.getString ("api_message");
            	
	            // This test uses the raw username while the request used the cleaned one, and both
	            // messages show the raw text.
	            if (activity.isEmail (activity.username)) {
	            	Intent login = new Intent(activity.getApplicationContext (), LoginActivity.class);
	            	login.putExtra ("login_message", "An activation email has been sent to " + activity.username + ". Use the code from the email to complete the registration process");
	            	login.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
	            	login.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                activity.startActivity(login);
	                
	            } else {
	            	Intent enterCode = new Intent(activity.getApplicationContext (), EnterCode.class);
	            	enterCode.putExtra ("code_message", "An activation message hasbeen sent to " + activity.username + ". Use the code from the SMS to complete the registration process");
	            	enterCode.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
	            	enterCode.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                activity.startActivity(enterCode);
	                
	            }
	            
	            activity.finish (); 
	            
	            
			} catch (ResponseException jaue) {
    			Intent logout = new Intent(activity.getApplicationContext (), Logout.class);
    			logout.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
    			logout.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			logout.putExtra (Logout.EXTRA_MESSAGE, jaue.getMessage ());
    			activity.startActivity (logout);
    			
        	} catch (RequestException ree) {
				activity.showAlert (ree.getMessage());
				
				
			} catch (JSONException jse) {
				activity.showAlert (jse.getMessage ());
				
			} catch (Exception e) {
				activity.showAlert (e.getMessage ());
				
			}
			
		} else {
			// Any code other than 200, including 201, ends in a toast such as "400: A server error
			// has occurred".
			activity.showToast (activity.apiClient.apiCode + ": A server error has occurred");
			
		}

		
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		
		activity.showProgress (activity.progressMessage);
	}
	
}
