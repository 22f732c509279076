/*
 * Looks up a meter number at the meter info endpoint and reports its owner. onPreExecute shows a
 * progress dialog, and doInBackground stores a new ApiClient and its raw response on the shared
 * ProcessUtility. onPostExecute then reads both back on the UI thread, so those fields are only
 * valid once the background step has finished. A 200 reply sets utility.confirmedMeter to the
 * number that was checked.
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
 * Check the status of a Kenya Power meter number.
 */
class MeterCheckTask extends AsyncTask<Void, Void, Void> {
	final ProcessUtility utility;
	
	MeterCheckTask (ProcessUtility utility) {
		this.utility = utility;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		utility.apiClient = new ApiClient ();
		utility.apiClient.addParam ("meter", utility.meterNumber);
		utility.response = utility.apiClient.requestJson ("https://gateway.payments.example/backend/api/v1/prepaid-meter-info/", 2, utility.getApplicationContext());
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void success) {
		super.onPostExecute (success);
		utility.dismissProgress ();
		
		// Codes 201 and 429 still go through getValidResponse, so an error body can raise the
		// alerts or logout below, but a valid reply shows nothing; only 200 displays the customer.
		if (utility.apiClient.apiCode == 200 || utility.apiClient.apiCode == 201 || utility.apiClient.apiCode == 429) {
			try {
				ApiResponse apiResponse = new ApiResponse (utility.response);
				
				JSONObject response = apiResponse.getValidResponse ();
            	if (utility.apiClient.apiCode == 200) {
            		JSONObject apiMessage = response.getJSONObject ("api_message");
                	String customer = apiMessage.getString ("CUSTOMER");
                	String customer_address = apiMessage.getString ("CUSTOMER_ADDR");
                	
                	utility.confirmedMeter = utility.meterNumber;
                	
                	// Name and address on two lines, each ending in a newline.
                	String responseString = customer + "\n" + customer_address + "\n";
                	utility.showAlert (responseString);
                	
                	
                } else if (utility.apiClient.apiCode == 201) {
                	
                }
				
			} catch (ResponseException jaue) {
    			// A ResponseException sends the user to Logout with its message; the flags start
    			// it as a new task and clear activities above it.
    			Intent logout = new Intent(utility.getApplicationContext (), Logout.class);
    			logout.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
    			logout.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			logout.putExtra (Logout.EXTRA_MESSAGE, jaue.getMessage ());
    			utility.startActivity (logout);
    			
        	} catch (RequestException ree) {
				utility.showAlert(ree.getMessage ());
				
				
			} catch (JSONException jse) {
				utility.showAlert(jse.getMessage ());
				
			} catch (Exception e) {
				utility.showAlert (e.getMessage ());
				
			}
			
		} else {
			// Code 1 shows the client's own message as an alert; any other code becomes a toast
			// such as "500: A server error has occurred".
			if (utility.apiClient.apiCode == 1) {
				utility.showAlert (utility.apiClient.apiMessage);
				
			} else {
				utility.showToast (utility.apiClient.apiCode + ": A server error has occurred");
				
			}
			
		}

		
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute ();
		
		utility.showProgress ("Checking meter...");
	}
	
}
