/*
 * Running totals screen: after a session check, it starts RunningTotalsTask with this activity
 * when a network is available, and otherwise shows an alert.
 */
package com.quavavel.payments;

import android.os.Bundle;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class RunningTotals extends UserBaseActivity {
    ApiClient apiClient;
    protected JSONObject response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshActionBar();
        checkSession();
        setContentView(R.layout.activity_running_totals);
        if(isNetworkAvailable()){
            new RunningTotalsTask(this).execute();
        }
        else
        {
            showAlert("Check your internet connection");
        }
    }
}
