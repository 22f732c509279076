/*
 * Downloads the PIN product catalogue after login, stores it locally, then opens the pinless
 * screen. loadPinProducts runs on a worker thread and walks the providers array in the reply. It
 * saves each provider to the store database and each of that provider's products to the product
 * database. openPinlessScreen then runs on the UI thread whether the download succeeded or not,
 * replacing the login screen with PinlessActivity.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.AsyncTask;

import app.db.Product;
import app.db.ProductDbHelper;
import app.db.Provider;
import app.db.StoreDbHelper;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PinProductsLoadTask extends AsyncTask<Void,Void,Void>{
    final LoginActivity activity;

    PinProductsLoadTask(LoginActivity activity){
        this.activity=activity;
    }

    protected Void loadPinProducts(Void... params) {
        StoreDbHelper storeDbHelper = new StoreDbHelper(activity.getApplicationContext());
        ProductDbHelper productDbHelper = new ProductDbHelper(activity.getApplicationContext());
        try {
            activity.api = new ApiClient();
            // The reply is kept in loginResponse. It is read as api_message.items.providers: an
            // array of objects, each with name, prov_id and a products array.
            activity.loginResponse = activity.api.requestJson("https://api.example/backend/api/v2/pin-products/", 2, activity.getApplicationContext());
            JSONArray providers = activity.loginResponse.getJSONObject("api_message")
                    .getJSONObject("items")
                    .getJSONArray("providers");

            for (int j = 0; j < providers.length(); j++) {

                JSONObject jsonProvider = providers.getJSONObject(j);
                String providerName = jsonProvider.getString("name");
                int providerId = jsonProvider.getInt("prov_id");

                JSONArray products = jsonProvider.getJSONArray("products");
                // The provider is saved before its products, once per entry in the array.
                storeDbHelper.saveProvider(new Provider(providerName));//save provider
                for (int k = 0; k < products.length(); k++) {
                    JSONObject jsonProduct = products.getJSONObject(k);
                    String description = jsonProduct.getString("desc");
                    int value = jsonProduct.getInt("price");
                    int productId = jsonProduct.getInt("product_id");

                    // Each product stores price as its value and desc as its description, together
                    // with its provider's name and id.
                    productDbHelper.saveProduct(new Product(providerName, providerId, productId, value, description));
                }
            }
        }catch (JSONException t){
        }catch (Exception e){

        }finally {
            // Both helpers are closed in finally, even when parsing stops early. Rows saved before
            // an exception stay saved, and the exception is not shown to the user.
            storeDbHelper.close();
            productDbHelper.close();
        }
        return null;
    }

    protected void openPinlessScreen(Void taskResult) {
        super.onPostExecute(taskResult);
        activity.progressDialog.dismiss();

        ProductDbHelper productDbHelper=new ProductDbHelper(activity.getApplicationContext());
        productDbHelper.close();

        Intent pinlessIntent=new Intent(activity.getApplicationContext(),PinlessActivity.class);
        pinlessIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pinlessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(pinlessIntent);
        // Finishing removes the login screen, so Back from the pinless screen does not return to
        // it.
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadPinProducts(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        openPinlessScreen(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress("Preparing your account..");
    }
}
