/*
 * Requests a lotto voucher for the number in LottoActivity.msisdn and, on success, builds an HTML
 * receipt and hands it to VoucherDisplay. The request runs in the background with a fixed amount
 * and stores the client and reply in the activity's api and response fields. onPostExecute then
 * reads them on the main thread. How the reply body is read depends on the activity's version
 * string.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;
import com.quavavel.ep.net.Receipt;

import app.core.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LottoVoucherTask extends AsyncTask<Void, Void, Void> {
    final LottoActivity activity;
    LottoVoucherTask(LottoActivity lottoActivity) {
        this.activity = lottoActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Please wait as we get your voucher. ....");
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The amount is fixed at 50 for every request; it is not read from the activity.
        String amount = "50";
        activity.api = new ApiClient();
        activity.api.addParam("amount", amount);
        activity.api.addParam("phone", activity.msisdn);
        activity.response = activity.api.requestJson("https://gateway.payments.example/backend/api/v1/lotto/", 2, activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void msg) {
        super.onPostExecute(msg);

        activity.dismissProgress(); //Dismiss the progress dialog

        // Only 200 is parsed here; any other code, 429 included, falls to the error alert.
        if(activity.api.apiCode == 200) {
            try {
                ApiResponse apiResponse = new ApiResponse(activity.response);
                JSONObject jsonObject = apiResponse.getValidResponse();

                Intent intent = new Intent(activity.getApplicationContext(), VoucherDisplay.class);
                // A default Receipt is created first so the else branch has one to fill; the v1
                // branch replaces it with one built from the serial number and reference.
                Receipt voucher = new Receipt();

                // The comparison ignores case, so a version of "V1" also takes the structured
                // branch; any other value treats api_message as a single reference string.
                if(activity.version.equalsIgnoreCase("v1")) {
                    JSONObject body = jsonObject.getJSONObject("api_message");

                    // Every v1 key is read with getString, so a missing SERIAL_NUMBER, REFERENCE,
                    // PIN, send_to or OTHER_REFERENCE throws JSONException and no voucher screen
                    // opens.
                    voucher = new Receipt(body.getString("SERIAL_NUMBER"), body.getString("REFERENCE"));
                    voucher.setPin(body.getString("PIN"));
                    voucher.setFooter(body.getString("send_to"));
                    voucher.setDetail("Other Ref: " + body.getString("OTHER_REFERENCE"));
                } else {
                    voucher.setReference(jsonObject.getString("api_message"));
                }

                voucher.setSubtitle(activity.getDisplayName());
                // The title passed to toHtml is the same text as the voucher_name extra below.
                String html = voucher.toHtml("KCS Lotto");

                intent.putExtra("voucher_name", "KCS Lotto");
                intent.putExtra("voucher", html);

                activity.startActivity(intent);
                // Finishing the lotto screen after starting VoucherDisplay removes it from the
                // back stack, so pressing back does not return to it.
                activity.finish();

            } catch (ResponseException e) {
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
