/*
 * Sends one payment reference, read from the shared SyncMoneyActivity, to the v2 sync endpoint and
 * shows the server's api_message in an alert. The background step leaves the new ApiClient and the
 * response on the activity. onPostExecute reads them back on the UI thread after dismissing the
 * progress dialog. The client stays on the activity afterwards, and SyncClickListener reads its
 * apiCode when a later reference is too short.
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
 * Sync an M-Pesa payment by its reference number.
 */
class SyncMoneyTask extends AsyncTask<Void, Void, Void> {
	final SyncMoneyActivity activity;
	
	SyncMoneyTask (SyncMoneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		activity.apiClient = new ApiClient ();
		activity.apiClient.addParam ("reference", activity.reference);
		activity.response = activity.apiClient.requestJson ("https://gateway.payments.example/backend/api/v2/mpesa-sync/", 2, activity);
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void success) {
		super.onPostExecute (success);
		activity.dismissProgress ();
		
		// Only 200 is parsed; any other code, 201 included, becomes a toast that starts with the
		// code.
		if (activity.apiClient.apiCode == 200) {
			try {
				ApiResponse apiResponse = new ApiResponse (activity.response);
				JSONObject response = apiResponse.getValidResponse ();
            	
            	String responseString = response.getString ("api_message");
            	activity.showAlert (responseString);
                
            } catch (ResponseException jaue) {
    			// A ResponseException sends the user to Logout with its message, as a new task
    			// with activities above it cleared.
    			Intent logout = new Intent(activity.getApplicationContext (), Logout.class);
    			logout.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
    			logout.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			logout.putExtra (Logout.EXTRA_MESSAGE, jaue.getMessage ());
    			activity.startActivity (logout);
    			
        	} catch (RequestException ree) {
				activity.showAlert (ree.getMessage ());
				
			} catch (JSONException jse) {
				activity.showAlert (jse.getMessage ());
				
			} catch (Exception e) {
				activity.showAlert (e.getMessage ());
				
			}
			
		} else {
			activity.showToast (activity.apiClient.apiCode + ": A server error has occurred");
			
		}
		
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute ();
		
		activity.showProgress ("Please wait...");
	}
	
}
