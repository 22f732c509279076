/*
 * Signs the user in and, on success, chains into loading PIN products. loginRequest runs on a
 * worker thread, posts username, password and a fixed source of "mobile", and leaves the ApiClient
 * and reply on LoginActivity. showLoginResult reads them on the UI thread. A 200 status with
 * api_code 1000 saves the member through the ApiClient and starts PinProductsLoadTask; every other
 * outcome ends in an alert or, for a ResponseException, the Logout screen.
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

class LoginTask extends AsyncTask<Void,Void,Void>{
    final LoginActivity activity;

    LoginTask(LoginActivity activity){
        this.activity=activity;
    }

    protected Void loginRequest(Void... params) {
        activity.api = new ApiClient();
        // Spaces are removed from anywhere in the username, so "254 712 000000" is sent without
        // gaps. The password is sent exactly as typed.
        activity.api.addParam("username", activity.username.trim().replace(" ",""));
        activity.api.addParam("password", activity.password);
        activity.api.addParam("source","mobile");

        activity.response = activity.api.requestJson("https://api.example/backend/api/v1/api-token-auth/", 2, activity.getApplicationContext());
        return null;
    }

    protected void showLoginResult(Void taskResult) {
        super.onPostExecute(taskResult);

        // The dialog is dismissed before branching; on success PinProductsLoadTask shows its own.
        activity.dismissProgress();
        if (activity.api.apiCode == 200) {
            try {
                JSONObject result = new ApiResponse(activity.response).getValidResponse();
                int apiCode = result.getInt("api_code");

                if(apiCode == 1000){
                    // The raw reply, not the parsed result, is handed to saveMember. The member is
                    // saved before PinProductsLoadTask starts its request.
                    activity.api.saveMember(activity.getApplicationContext(), activity.response);

                    new PinProductsLoadTask(activity).execute();
                }else {
                    String apiMessage = result.getString("api_message");
                    activity.showAlert(apiMessage);//show error from server
                }
            } catch (ResponseException je) {
                Intent logoutIntent = new Intent(activity.getApplicationContext(), Logout.class);
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logoutIntent.putExtra(Logout.EXTRA_MESSAGE, je.getMessage());
                activity.startActivity(logoutIntent);
            } catch (RequestException re) {
                activity.showAlert(re.getMessage());
            } catch (JSONException e) {
                activity.showAlert(e.getMessage());
            } catch (Exception e) {
                activity.showAlert(e.getMessage());
            }
        } else {
            activity.showAlert("A server error has occurred");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loginRequest(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Please wait...");
    }
}
