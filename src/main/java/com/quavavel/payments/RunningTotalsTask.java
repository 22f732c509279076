/*
 * Fetches the account's running totals in the background and fills six amount views on the
 * RunningTotals screen. doInBackground turns JSON parsing off on a fresh ApiClient, requests the
 * account endpoint and stores client and response on totals. onPostExecute dismisses
 * totals.progressDialog and, on a 200 reply, reads the first element of the api_message array.
 * Failures appear as alerts carrying the exception message, and non-200 codes as a toast.
 */
package com.quavavel.payments;

import android.os.AsyncTask;
import android.widget.TextView;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch running totals in a background thread.
 */
class RunningTotalsTask extends AsyncTask<Void, Void, Void> {
	final RunningTotals totals;
	
	RunningTotalsTask (RunningTotals totals) {
		this.totals = totals;
	}
	
	@Override
	protected Void doInBackground (Void... params) {
		totals.apiClient = new ApiClient ();
		totals.apiClient.setParseAsJson (false);
		
		totals.response = totals.apiClient.requestObject ("https://gateway.payments.example/backend/api/v1/data/account/", 1, totals);
		
		return null;
	}
	
	@Override
	protected void onPostExecute (Void success) {
		super.onPostExecute (success);
		totals.progressDialog.dismiss ();
		
		if (totals.apiClient.apiCode == 200) {
            try {
                ApiResponse apiResponse = new ApiResponse (totals.response);
                
                // Only index 0 of the api_message array is read; an empty array makes
                // getJSONObject throw JSONException, which is shown as an alert.
                JSONArray response = apiResponse.getValidResponse ().getJSONArray ("api_message");
            	JSONObject summaries = response.getJSONObject (0).getJSONObject ("totals");
            	
            	// getDouble accepts numbers or numeric strings and throws JSONException for a
            	// missing key, so all six keys must be present.
            	Double dailyFigure = summaries.getDouble ("daily_amount");
            	Double dailyCommission = summaries.getDouble ("daily_commission");
            	Double weeklyFigure = summaries.getDouble ("weekly_amount");
            	Double weeklyCommission = summaries.getDouble ("weekly_commission");
            	Double monthlyFigure = summaries.getDouble ("monthly_amount");
            	Double monthlyCommission = summaries.getDouble ("monthly_commission");
            	
            	TextView dailyView = (TextView) totals.findViewById (R.id.daily_amount_figure);
            	TextView dailyCommissionView = (TextView) totals.findViewById (R.id.daily_commission_figure);
            	TextView weeklyView = (TextView) totals.findViewById (R.id.weekly_amount_figure);
            	TextView weeklyCommissionView = (TextView) totals.findViewById (R.id.weekly_commission_figure);
            	TextView monthlyView = (TextView) totals.findViewById (R.id.monthly_amount_figure);
            	TextView monthlyCommissionView = (TextView) totals.findViewById (R.id.monthly_commission_figure);
            	
            	// Double.toString gives whole values a trailing ".0", so 1500 shows as "KES
            	// 1500.0", and values from ten million up switch to exponent form, e.g. 12000000
            	// shows as "KES 1.2E7".
            	dailyView.setText("KES " + dailyFigure.toString ());
            	dailyCommissionView.setText("KES " + dailyCommission.toString ());
            	weeklyView.setText("KES " + weeklyFigure.toString ());
            	weeklyCommissionView.setText("KES " + weeklyCommission.toString ());
            	monthlyView.setText("KES " + monthlyFigure.toString ());
            	monthlyCommissionView.setText("KES " + monthlyCommission.toString ());
            	
                
            } catch (RequestException ree) {
				totals.showAlert (ree.getMessage ());
				
				
			} catch (JSONException jse) {
				totals.showAlert (jse.getMessage ());
				
			} catch (Exception e) {
				totals.showAlert (e.getMessage ());
				
			}
			
		} else {
			totals.showToast (totals.apiClient.apiCode + ": A server error has occurred");
			
		}
		
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		
		totals.showProgress ("Checking your Running Totals....");
	}
	
}//running totals task class
