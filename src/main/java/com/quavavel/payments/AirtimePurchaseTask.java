/*
 * Buys an airtime PIN for the provider chosen on the ListItems screen. purchaseAirtime runs on a
 * worker thread: it looks up the provider's products in the local product database, picks a
 * product code, posts it, and leaves the ApiClient and reply on the screen. showPurchaseResult
 * then reads them on the UI thread. A body whose api_code is 1000 opens AirtimeDisplay and closes
 * the list; any other code shows the server's api_message.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.core.ApiResponse;
import app.db.Product;
import app.db.ProductDbHelper;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class AirtimePurchaseTask extends AsyncTask<Void, Void, Void> {
    final ListItems items;

    AirtimePurchaseTask(ListItems context){
        items = context;
    }

    protected Void purchaseAirtime(Void... params) {
        ProductDbHelper productDbHelper=new ProductDbHelper(items.getApplicationContext());
        items.pendingProducts=productDbHelper.getProductsByDescription(items.provider);
        // After the loop, productCode holds the id of the last product returned for the
        // provider. With no products it keeps its earlier value.
        for(Product product: items.pendingProducts)
            items.productCode = product.getProductsId();

        items.api = new ApiClient();
        // The product code is sent as text: concatenating with "" turns 42 into "42".
        items.api.addParam("product_code",""+ items.productCode);

        items.response = items.api.requestJson("https://api.example/backend/api/v1/airtime-pin/", 2, items.getApplicationContext());

        productDbHelper.close();
        return null;
    }

    protected void showPurchaseResult(Void taskResult) {
        super.onPostExecute(taskResult);
        items.dismissProgress();

        // A 429 status is parsed the same way as 200, so the api_code and api_message in its body
        // decide what the user sees. Every other status gets the generic alert.
        if (items.api.apiCode == 200 || items.api.apiCode == 429) {
            try {
                JSONObject result = new ApiResponse(items.response).getValidResponse();
                int apiCode = result.getInt("api_code");

                if(apiCode == 1000){
                    Intent showPinIntent = new Intent(items.getApplicationContext(), AirtimeDisplay.class);
                    // AirtimeDisplay receives the whole validated object as a string under
                    // last_airtime_response, together with the icon resource id of the tapped
                    // provider.
                    showPinIntent.putExtra("last_airtime_response", result.toString());
                    showPinIntent.putExtra("clicked_image", items.iconResId);
                    items.startActivity(showPinIntent);

                    // Finishing the list removes it from the back stack, so Back from the PIN
                    // screen does not return to it.
                    items.finish();
                }else {
                    String apiMessage = result.getString("api_message");
                    items.showAlert(apiMessage);
                }
            } catch (ResponseException je) {
                // A ResponseException sends the user to the Logout screen with the exception
                // message.
                Intent logoutIntent = new Intent(items.getApplicationContext(), Logout.class);
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logoutIntent.putExtra(Logout.EXTRA_MESSAGE, je.getMessage());
                items.startActivity(logoutIntent);
            } catch (RequestException re) {
                items.showAlert(re.getMessage());
            } catch (JSONException e) {
                items.showAlert(e.getMessage());
            } catch (Exception e) {
                items.showAlert(e.getMessage());
            }
        } else {
            items.showAlert("A server error has occurred");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return purchaseAirtime(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showPurchaseResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        items.showProgress("Purchasing ....");
    }
}
