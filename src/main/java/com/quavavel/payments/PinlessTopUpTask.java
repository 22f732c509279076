/*
 * Requests a pinless airtime top-up of PinlessActivity.amount to PinlessActivity.msisdn through
 * the v2 airtime-pinless endpoint. The progress text names both values. The background step stores
 * the client and reply in the activity's api and response fields, and onPostExecute reads them on
 * the main thread. On success it starts PinlessActivity again with the reference as a
 * pinless_message extra and finishes the current screen.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import app.core.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PinlessTopUpTask extends AsyncTask<Void, Void, Void> {
    final PinlessActivity activity;

    PinlessTopUpTask(PinlessActivity pinlessActivity) {
        this.activity = pinlessActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both values are shown as they stand, so the user sees the same number and amount that
        // the background step sends.
        activity.showProgress("Please wait as we send request to top-up " + this.activity.msisdn + " with " + this.activity.amount + " ...");
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.activity.api = new ApiClient();
        this.activity.api.addParam("amount", this.activity.amount);
        this.activity.api.addParam("phone", this.activity.msisdn);
        this.activity.response = this.activity.api.requestJson("https://gateway.payments.example/backend/api/v2/airtime-pinless/", 2, activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        activity.dismissProgress(); //Dismiss the progress dialog

        if (activity.api.apiCode == 200 || activity.api.apiCode == 429) {
            try {
                ApiResponse apiResponse = new ApiResponse(activity.response);
                JSONObject jsonObject = apiResponse.getValidResponse();

                // An api_message of "R1" becomes "Your reference code is R1".
                String pinless_message = "Your reference code is " + jsonObject.getString("api_message");

                // A new PinlessActivity is started with the message and this one is finished, so
                // the old screen is not left under the new one.
                Intent intent = new Intent(activity.getApplicationContext(), PinlessActivity.class);
                intent.putExtra("pinless_message", pinless_message);
                activity.startActivity(intent);
                activity.finish();

            } catch (ResponseException e) {
                Intent intent = new Intent(activity.getApplicationContext(), Logout.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Logout.EXTRA_MESSAGE, e.getMessage());
                activity.startActivity(intent);
            } catch (RequestException e) {
                // A RequestException also clears both input views before its message is shown, so
                // the number has to be entered again.
                activity.autoCompleteView.setText("");
                activity.msisdnView.setText("");
                activity.showAlert(e.getMessage());
            } catch (JSONException e) {
                activity.showAlert(e.getMessage());
            } catch (Exception e) {
                activity.showAlert(e.getMessage());
            }
        } else {
            // Here the code itself is not shown. A code of 1 shows the client's own apiMessage,
            // and any other code shows only the fixed text.
            if(activity.api.apiCode == 1) {
                activity.showAlert(activity.api.apiMessage);
            } else {
                activity.showAlert("A server error has occurred");
            }
        }
    }
}
