/*
 * Requests ubiz tokens for the phone number and amount held on BuyUbizActivity and reports a
 * reference code. requestUbizTokens runs on a worker thread, sends phone and amount as held, and
 * leaves the ApiClient and reply on the activity. showUbizResult reads them on the UI thread. On a
 * 200 status with a valid body, the acknowledgement text goes to a new BuyUbizActivity as
 * pinless_message, and the current instance is finished.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONException;

class UbizTokenTask extends AsyncTask<Void,Void,Void>{

    final BuyUbizActivity activity;

    UbizTokenTask(BuyUbizActivity activity) {
        this.activity = activity;
    }

    protected Void requestUbizTokens(Void... params) {
        activity.api = new ApiClient();
        activity.api.addParam("phone", activity.phoneNumber);
        // The amount is sent as held on the activity, with no trimming or checks here.
        activity.api.addParam("amount", activity.amount);
        activity.response = activity.api.requestJson("https://api.example/backend/api/v2/ubiz/", 2, activity);
        return null;
    }

    protected void showUbizResult(Void taskResult) {
        super.onPostExecute(taskResult);
        activity.dismissProgress();

        if (activity.api.apiCode == 200) {
            try {
                String apiMessage = new ApiResponse(activity.response)
                        .getValidResponse()
                        .getString("api_message");
                // For example, an api_message of "R123" gives "Your reference code is R123 Check
                // SMS for the PIN".
                String acknowledgeMessage = "Your reference code is " + apiMessage + " Check SMS for the PIN";

                Intent buyIntent = new Intent(activity.getApplicationContext(), BuyUbizActivity.class);
                buyIntent.putExtra("pinless_message",acknowledgeMessage);
                activity.startActivity(buyIntent);

                // Finishing the old instance leaves only the new one, which carries the message,
                // on the back stack.
                activity.finish();
            } catch (ResponseException je) {
                // A ResponseException sends the user to the Logout screen with the exception
                // message.
                Intent logoutIntent = new Intent(activity.getApplicationContext(), Logout.class);
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logoutIntent.putExtra(Logout.EXTRA_MESSAGE, je.getMessage());
                activity.startActivity(logoutIntent);
            } catch (RequestException requestException) {
                activity.showAlert(requestException.getMessage());
            } catch (JSONException ex) {
                activity.showAlert(ex.getMessage());
            } catch (Exception e) {
                activity.showAlert(e.getMessage());
            }
        } else {
            // A status other than 200 is shown with its number in front of the generic error text.
            activity.showAlert(activity.api.apiCode + ": A server error has occurred");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return requestUbizTokens(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showUbizResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Requesting for ubiz tokens...");
    }
}
