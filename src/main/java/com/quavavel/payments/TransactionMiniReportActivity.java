/*
 * Shows the transaction mini report by starting TransactionReportTask when a network is available,
 * and shows an alert otherwise. selfPrint leads to printing: it asks for BLUETOOTH under request
 * 7, whose refusal is reported by UserBaseActivity. Once the permission is held, it opens
 * PrintReceipt with the receipt in the "airtime_receipt" extra.
 */
package com.quavavel.payments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class TransactionMiniReportActivity extends UserBaseActivity {
    ApiClient api;
    protected JSONObject response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshActionBar();
        checkSession();
        setContentView(R.layout.activity_listview);
        if (isNetworkAvailable()) {
            // this goes in as both constructor arguments the task takes.
            new TransactionReportTask(this, this).execute();
        }
        else
        {
            showAlert("Check your internet connection");
        }
    }
    public void selfPrint(String airtimeReceipt){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH},
                    7);
        }else {
            // PrintReceipt reads this extra in onCreate as the text to print.
            Intent printIntent = new Intent(getApplicationContext(), PrintReceipt.class);
            printIntent.putExtra("airtime_receipt",airtimeReceipt);
            startActivity(printIntent);
        }
    }
}
