/*
 * Fetches the user's balances from the v2 balance endpoint on a background thread and writes five
 * figures into MyAccountActivity's text views. onPreExecute shows a progress dialog.
 * doInBackground stores a new ApiClient and its JSON reply in the activity's api and response
 * fields. onPostExecute, which AsyncTask runs on the main thread after the background step,
 * dismisses the dialog and reads those same fields back. Those activity fields are the only
 * channel between the two steps.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import app.core.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceTask extends AsyncTask<Void, Void, Void> {
    final MyAccountActivity activity;

    BalanceTask(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Checking your balances....");
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.api = new ApiClient();
        // The reply is kept on the activity rather than returned, because the task's result type
        // is Void; onPostExecute reads it back from activity.response.
        activity.response = activity.api.requestJson("https://gateway.payments.example/backend/api/v2/balance/", 2, this.activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        this.activity.progressDialog.dismiss();

        // Both 200 and 429 go on to parsing; any other code skips parsing and shows the code with
        // a fixed message, for example "500: A server error has occurred".
        if (this.activity.api.apiCode == 200 || this.activity.api.apiCode == 429) {
            try {
                ApiResponse apiResponse = new ApiResponse(this.activity.response);
                JSONObject apiMessage = apiResponse.getValidResponse();
                // The figures sit in the api_message object of the validated response. If that
                // object or any of the five keys below is missing, a JSONException ends in an
                // alert, and no view changes, because every read comes before the first setText.
                JSONObject jsonObject = apiMessage.getJSONObject("api_message");

                String balance = jsonObject.getString("balance");
                String commission = jsonObject.getString("trade_commissions");
                String savings = jsonObject.getString("savings");
                String withdraw = jsonObject.getString("withdraw");
                String cash = jsonObject.getString("cash");

                TextView balanceFigure = (TextView) activity.findViewById(R.id.balance_figure);
                TextView commissionFigure = (TextView) activity.findViewById(R.id.commission_figure);
                TextView savingsFigure = (TextView) activity.findViewById(R.id.savings_figure);
                TextView withdrawFigure = (TextView) activity.findViewById(R.id.withdraw_figure);
                TextView cashFigure = (TextView) activity.findViewById(R.id.cash_figure);

                // Each figure is shown with a KES prefix, so a balance of "1500.00" displays as
                // "KES 1500.00".
                balanceFigure.setText("KES " + balance);
                commissionFigure.setText("KES " + commission);
                savingsFigure.setText("KES " + savings);
                withdrawFigure.setText("KES " + withdraw);
                cashFigure.setText("KES " + cash);

            } catch (ResponseException e) {
                // A ResponseException raised in the try sends the user to Logout with the
                // exception message, started with the new-task and clear-top flags.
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
