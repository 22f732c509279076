/*
 * Asks the server to send a password reset link for the account typed on LoginActivity and shows
 * the server's reply in an alert. The background step posts the username to the v1 forgot-pass
 * endpoint and stores the client and reply in the activity's api and response fields. After
 * dismissing the progress dialog, onPostExecute reads them back on the main thread.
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

class SendResetLinkTask extends AsyncTask<Void, Void, Void> {
    final LoginActivity activity;
    SendResetLinkTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Sending you a reset password link. Please wait...");
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.api = new ApiClient();
        // The username is trimmed and every inner space removed, so " ab cd " is sent as "abcd".
        activity.api.addParam("account", activity.username.trim().replace(" ", ""));
        activity.response = activity.api.requestJson("https://gateway.payments.example/backend/api/v1/forgot-pass/", 2, activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        activity.dismissProgress(); //Dismiss the progress dialog

        // Only 200 is parsed; any other code, 429 included, shows the code with a fixed message.
        if(activity.api.apiCode == 200) {
            try {
                ApiResponse apiResponse = new ApiResponse(activity.response);
                JSONObject jsonObject = apiResponse.getValidResponse();

                String responseMessage = jsonObject.getString("api_message");
                activity.showAlert(responseMessage);
            } catch (ResponseException e) {
                // A ResponseException still routes to Logout, even though this task is started
                // from the login screen.
                Intent intent = new Intent(activity.getApplicationContext(), Logout.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Logout.EXTRA_MESSAGE, e.getMessage());
                activity.startActivity(intent);
            } catch (RequestException e) {
                // Request, JSON and other failures only show their message and leave the login
                // form as typed.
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
