/*
 * Posts the amount from MyAccountActivity.moveAmount to the endpoint chosen in selectedMove and
 * reports the reference the server returns. MoveFundsClickListener sets both fields before
 * starting it, so the task takes no inputs of its own. It keeps the client and reply in the
 * activity's api and response fields between the background step and the main-thread step.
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

class MoveFundsTask extends AsyncTask<Void, Void, Void> {
    final MyAccountActivity activity;

    MoveFundsTask(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Sending you request ....");
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.api = new ApiClient();
        // The amount comes from moveAmount with every space removed, so "1 000" is sent as
        // "1000".
        activity.api.addParam("amount", activity.moveAmount.trim().replace(" ", ""));
        // selectedMove holds the full endpoint URL set by the click listener, so this one task
        // serves all three move types.
        activity.response = activity.api.requestJson(activity.selectedMove, 2, activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        activity.progressDialog.dismiss();

        // 200 and 429 are both parsed; any other code shows the code with a fixed message.
        if (activity.api.apiCode == 200 || activity.api.apiCode == 429) {
            try {

                ApiResponse apiResponse = new ApiResponse(activity.response);
                JSONObject jsonObject = apiResponse.getValidResponse();

                // api_message is read as a string and used as the reference, so "R123" is shown as
                // "Your request has been logged under reference R123".
                String reference = jsonObject.getString("api_message");
                activity.showAlert("Your request has been logged under reference " + reference);

            } catch (ResponseException e) {
                // A ResponseException sends the user to Logout with its message; the other
                // failures only show an alert and leave the screen as it is.
                Intent intent = new Intent(activity.getApplicationContext(), Logout.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Logout.EXTRA_MESSAGE, e.getMessage());
                activity.startActivity(intent);
            } catch (RequestException e) {
                activity.showAlert(e.getMessage());
            } catch (JSONException e) {
                activity.showAlert(e.getMessage());
            } catch (Exception e) {
                activity.showAlert(e.getMessage());
            }
        } else {
            activity.showAlert(activity.api.apiCode + ": A server error has occurred");
        }
    }
}
