/*
 * Sends the entered activation code for verification off the UI thread and reports the outcome on
 * the EnterCode screen. onPreExecute shows a progress dialog. doInBackground calls verifyToken,
 * which builds a new ApiClient and leaves both it and the raw reply on the screen. onPostExecute
 * calls showVerifyResult, which reads those two screen fields back. AsyncTask runs the background
 * step before the post step, and that order is what makes api and response set by the time they
 * are read.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONException;

class ActivationRequestTask extends AsyncTask<Void, Void, Void> {
    final EnterCode screen;

    ActivationRequestTask(EnterCode context) {
        this.screen = context;
    }

    protected Void verifyToken(Void... params) {
        screen.api = new ApiClient();
        // Spaces are removed from anywhere in the code, not just the ends, so "12 34 56" is sent
        // as "123456". activationCode must already be set, which ActivationSubmitListener does
        // before starting this task.
        screen.api.addParam("code", screen.activationCode.trim().replace(" ", ""));
        screen.response = screen.api.requestJson("https://api.example/backend/api/v2/verify-token/", 2, screen);
        return null;
    }

    protected void showVerifyResult(Void taskResult) {
        super.onPostExecute(taskResult);
        screen.dismissProgress();

        // Only a 200 status goes on to parse the body. Any other status shows its number in the
        // alert, for example "500: A server error has occurred".
        if(screen.api.apiCode == 200){
            try{
                String apiMessage = new ApiResponse(screen.response)
                        .getValidResponse()
                        .getString("api_message");
                String acknowledgeMessage = "Request received. Reference code is " + apiMessage;
                // The success text also goes through showAlert; only the wording tells it apart
                // from a failure.
                screen.showAlert(acknowledgeMessage);
            } catch (ResponseException je) {
                // A ResponseException sends the user to the Logout screen with the exception
                // message. CLEAR_TOP closes any activities above an existing Logout instance in
                // the task.
                Intent logoutIntent = new Intent(screen.getApplicationContext(), Logout.class);
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logoutIntent.putExtra(Logout.EXTRA_MESSAGE, je.getMessage());
                screen.startActivity(logoutIntent);
            } catch (RequestException re){
                screen.showAlert(re.getMessage());
            } catch (JSONException e){
                screen.showAlert(e.getMessage());
            } catch (Exception e){
                screen.showAlert(e.getMessage());
            }
        } else {
            screen.showAlert(screen.api.apiCode + ": A server error has occurred");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return verifyToken(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showVerifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        screen.showProgress("Please wait...");
    }
}
