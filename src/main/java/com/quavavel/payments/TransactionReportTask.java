/*
 * Fetches recent transactions and shows them as rows in the report table of
 * TransactionMiniReportActivity. fetchTransactions runs on a worker thread with an ApiClient set
 * not to parse as JSON, and leaves the client and reply on the activity. showTransactions then
 * validates the reply on the UI thread and adds at most ten clickable rows of four text cells.
 * TransactionRowClickListener reads the cells back by index in the order product, value, account,
 * token, and reaches the activity through this task's context field.
 */
package com.quavavel.payments;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.ApiResponse;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

class TransactionReportTask extends AsyncTask<Void,Void,Void>{
    /**
     * Serves as the Context for new rows and cells, and for the dialog in
     * TransactionRowClickListener. The constructor takes it separately from activity, though both
     * have the same type.
     */
    TransactionMiniReportActivity context;
    final TransactionMiniReportActivity activity;

    public TransactionReportTask(TransactionMiniReportActivity activity, TransactionMiniReportActivity context) {
        this.activity = activity;
        this.context=context;
    }

    protected Void fetchTransactions(Void... params) {
        activity.api=new ApiClient();
        activity.api.setParseAsJson(false);
        // The q=10 query asks for ten transactions, and the loop below also stops at ten.
        activity.response = activity.api.requestObject("https://api.example/backend/api/v1/data/transactions/?q=10", 1, activity.getApplicationContext());
        return null;
    }

    protected void showTransactions(Void taskResult) {
        super.onPostExecute(taskResult);

        activity.progressDialog.dismiss();
        if (activity.api.apiCode == 200) {
            try {
                JSONArray result = new ApiResponse(activity.response).getValidResponse().getJSONArray("api_message");
                // The loop runs to the smaller of 10 and the array length: 3 items give 3 rows, 25
                // give 10. An empty array adds no rows and shows no message.
                for (int i = 0; i < 10 && i < result.length(); i++) {
                    String productName = result.getJSONObject(i).getString("product_description");
                    String valueSent = result.getJSONObject(i).getString("product_value");
                    String accountNumber;
                    String pos_token;

                    // The transaction type picks the fields for the account and token columns.
                    // airtime_pinless shows the pin as account; p2p shows the meter and the pin;
                    // post_paid_p2p shows the reference; airtime shows the pin as token; any other
                    // type shows the wallet id. Unused columns read N/A, and a missing key throws
                    // JSONException, which ends the loop with an alert but keeps rows already
                    // added.
                    switch (result.getJSONObject(i).getJSONObject("trans_type").getString("name")) {
                        case "airtime_pinless":
                            accountNumber = result.getJSONObject(i).getJSONObject("xtra").getString("pin");
                            pos_token="N/A";
                            break;
                        case "p2p":
                            accountNumber = result.getJSONObject(i).getJSONObject("xtra").getString("meter");
                            pos_token = result.getJSONObject(i).getJSONObject("xtra").getString("pin");
                            break;
                        case "post_paid_p2p":
                            accountNumber = result.getJSONObject(i).getJSONObject("xtra").getString("reference");
                            pos_token = "N/A";
                            break;
                        case "airtime":
                            pos_token = result.getJSONObject(i).getJSONObject("xtra").getString("pin");
                            accountNumber = "N/A";
                            break;

                        default:
                            accountNumber = result.getJSONObject(i).getJSONObject("wallet").getString("id");
                            pos_token ="N/A";
                            break;
                    }
                    // Rows are appended after whatever the table already holds.
                    TableLayout tableLayout =(TableLayout)activity. findViewById(R.id.transaction_report);

                    TableRow tableRow =new TableRow(context);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixel values, so these are pixels, not dp.
                    lp.setMargins(8,16,8,16);
                    tableRow.setLayoutParams(lp);

                    // The row id is its index in the result, 0 to 9.
                    tableRow.setId(i);
                    tableRow.setClickable(true);
                    tableRow.setOnClickListener(new TransactionRowClickListener(this));

                    // Each cell is trimmed, centred and limited to three lines; the same settings
                    // repeat for all four cells.
                    TextView name =new TextView(context);
                    name.setText(productName.trim());
                    name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                    name.setPadding(5,5,5,5);
                    name.setMaxLines(3);
                    name.setGravity(Gravity.CENTER_HORIZONTAL);
                    tableRow.addView(name);

                    TextView value =new TextView(context);
                    value.setText(valueSent.trim());
                    value.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                    value.setPadding(5,5,5,5);
                    value.setMaxLines(3);
                    value.setGravity(Gravity.CENTER_HORIZONTAL);
                    tableRow.addView(value);

                    TextView account =new TextView(context);
                    account.setText(accountNumber.trim());
                    account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                    account.setPadding(5,5,5,5);
                    account.setMaxLines(3);
                    account.setGravity(Gravity.CENTER_HORIZONTAL);
                    tableRow.addView(account);

                    TextView token =new TextView(context);
                    token.setText(pos_token.trim());
                    token.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                    token.setPadding(5,5,5,5);
                    token.setMaxLines(3);
                    token.setGravity(Gravity.CENTER_HORIZONTAL);
                    tableRow.addView(token);
                    // addView applies lp to the row again as it is added.
                    tableLayout.addView(tableRow,lp);
                }
            } catch (RequestException e) {
                activity.showAlert (e.getMessage());
            } catch (JSONException e) {
                activity. showAlert (e.getMessage());
            } catch (Exception e) {
                activity. showAlert(e.getMessage());
            }
        } else {
            // A status other than 200 is shown with its number, for example "404: A server error
            // has occurred".
            activity.showAlert(activity.api.apiCode + ": A server error has occurred");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchTransactions(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showTransactions(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Retrieving last 10 transactions...");
    }
}
