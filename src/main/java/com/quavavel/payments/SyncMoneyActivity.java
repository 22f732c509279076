/*
 * Screen for syncing a payment by its reference code. onCreate checks the session, builds a
 * SessionManager and finds the reference field. It then passes the sync button to
 * SyncClickListener with this activity, which reads these protected fields.
 */
package com.quavavel.payments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.core.SessionManager;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class SyncMoneyActivity extends UserBaseActivity {
    protected String reference = "",syncStatus = "";
    protected TextView referenceView;
    protected Button syncButton;
    ApiClient apiClient = new ApiClient();
    SessionManager store;
    protected JSONObject response;
    @Override
    public void onBackPressed() {
        checkSession();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSession();
        setContentView(R.layout.activity_buy_goods_sync);
        store = new SessionManager(getApplicationContext());
        referenceView = ((TextView)findViewById(R.id.mpesa_code));
        syncButton = (Button) findViewById(R.id.sync_button);
        syncButton.setOnClickListener(new SyncClickListener(this));
    }
}
