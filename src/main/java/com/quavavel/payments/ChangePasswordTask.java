/*
 * Sends the password held in MyAccountActivity.newPassword to the v1 change-pass endpoint off the
 * main thread and shows the server's reply in an alert. It shows a progress dialog first. It then
 * makes a new ApiClient and stores its reply in the activity's api and response fields. Back on
 * the main thread, it dismisses the dialog and parses those fields. ChangePasswordClickListener
 * starts it only after its length, match and network checks pass.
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

class ChangePasswordTask extends AsyncTask<Void, Void, Void> {
    final MyAccountActivity activity;

    ChangePasswordTask(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Sending password change request ....");
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.api = new ApiClient();
        // The password is sent exactly as typed and confirmed, as login sends it.
        activity.api.addParam("password", activity.newPassword);
        activity.response = activity.api.requestJson("https://gateway.payments.example/backend/api/v1/change-pass/", 2, activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        activity.progressDialog.dismiss();

        // 200 and 429 both lead to parsing; any other code shows the numeric code with a fixed
        // message.
        if (activity.api.apiCode == 200 || activity.api.apiCode == 429) {
            try {

                ApiResponse apiResponse = new ApiResponse(activity.response);
                JSONObject jsonObject = apiResponse.getValidResponse();

                // Here api_message is read as a plain string and shown as it is, unlike the
                // balance reply, where it is an object.
                String api_status = jsonObject.getString("api_message");
                activity.showAlert(api_status);

            } catch (ResponseException e) {
                // A ResponseException takes the user to Logout, passing its message through
                // Logout.EXTRA_MESSAGE; the other failures only show an alert.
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
