/*
 * Buys electricity tokens by posting meter, amount and phone from the shared ProcessUtility to
 * whichever service URL the plan toggle last chose. On a 200 reply it builds a Receipt and renders
 * it to HTML. It then opens UtilityDisplay for the prepaid URL or VoucherDisplay otherwise, and
 * finishes the purchase screen. The background step leaves apiClient and response on utility,
 * which onPostExecute reads back on the UI thread. Failures show as alerts, as a toast or as a
 * move to Logout.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;
import com.quavavel.ep.net.Receipt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buy electricity tokens.
 */
class PowerPurchaseTask extends AsyncTask<Void, Void, Void> {
	final ProcessUtility utility;
	
	PowerPurchaseTask (ProcessUtility utility) {
		this.utility = utility;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		utility.apiClient = new ApiClient ();
		utility.apiClient.addParam ("meter", utility.meterNumber);
		utility.apiClient.addParam ("amount", utility.amount);
		utility.apiClient.addParam ("phone", utility.phoneNumber);
		utility.response = utility.apiClient.requestJson (utility.serviceUrl, 2, utility.getApplicationContext());
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void success) {
		super.onPostExecute (success);
		utility.dismissProgress ();
		
		// Codes 201 and 429 are validated too, but only 200 builds a receipt.
		if (utility.apiClient.apiCode == 200 || utility.apiClient.apiCode == 201 || utility.apiClient.apiCode == 429) {
			try {
				ApiResponse apiResponse = new ApiResponse (utility.response);
				
				JSONObject response = apiResponse.getValidResponse();
            	
		        if (utility.apiClient.apiCode == 200) {
		        	Receipt receipt = new Receipt ();
		        	// Only apiVersion v1 reads a structured api_message with serial number and
		        	// reference; other versions take api_message as a plain reference string.
		        	if (utility.apiVersion.equalsIgnoreCase("v1")) {
		            	JSONObject apiMessage = response.getJSONObject ("api_message");
		            	receipt = new Receipt (apiMessage.getString("serial_number"), apiMessage.getString("reference"));
		            	
		            	// The prepaid branch joins units, meter, amount, customer and address with
		            	// <br> and keeps the pin as the token; any other URL records the pin as a
		            	// confirmation instead.
		            	if (utility.serviceUrl == "https://gateway.payments.example/backend/api/v1/power-prepaid/") {
			            	String detailedText = "Units: " + apiMessage.getString ("units") + "<br>"
			    					+ "Meter: " + utility.meterNumber + "<br>"
			    					+ "Amount: " + utility.amount + "<br>"
			    					+ apiMessage.getString ("customer") + "<br>"
			    					+ apiMessage.getString ("address"); 
			    			receipt.setDetail (detailedText);
			    			receipt.setPin (apiMessage.getString ("pin"));
			            	utility.token = apiMessage.getString ("pin");
			            	
		            	} else {
		            		receipt.setConfirmation(apiMessage.getString("pin"));
		            	}
		            	
		            	
		        	} else {
		        		receipt.setReference (response.getString("api_message"));
		        	}
		        	
		        	receipt.setSubtitle (utility.getDisplayName());
		        	String receiptString = receipt.toHtml ("KPLC");
		    		
		    		// The same URL test picks the screen: UtilityDisplay gets the HTML receipt and
		    		// the token string, while VoucherDisplay gets the HTML under a fixed voucher
		    		// name.
		    		if (utility.serviceUrl == "https://gateway.payments.example/backend/api/v1/power-prepaid/") {
		    			Intent utilityRes = new Intent (utility.getApplicationContext (), UtilityDisplay.class);
		            	utilityRes.putExtra ("token_receipt", receiptString);
		            	utilityRes.putExtra ("token_string", utility.token);
		            	utility.startActivity (utilityRes);
		    			
		    		} else {
		    			Intent displayVoucher = new Intent (utility.getApplicationContext(), VoucherDisplay.class);
		    			displayVoucher.putExtra ("voucher_name", "KPLC");
		    			displayVoucher.putExtra ("voucher", receiptString);
		    			utility.startActivity (displayVoucher);
		    			
		    		}
	            	
	            	
	            } else if (utility.apiClient.apiCode == 201) {
	            	
	            }
		        
		        // finish runs for 200, 201 and 429 alike once validation and parsing succeed. Any
		        // exception skips it, so the form stays open for another try.
		        utility.finish ();
				
	            
			} catch (ResponseException jaue) {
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
			// Code 1 shows the client's own message; other codes become a toast that starts with
			// the code.
			if (utility.apiClient.apiCode == 1) {
				utility.showAlert (utility.apiClient.apiMessage);
				
			} else {
				utility.showToast(utility.apiClient.apiCode + ": A server error has occurred");
				
			}
			
		}

		
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		
		utility.showProgress ("Buying electricity...");
	}
	
}
