package com.quavavel.payments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

/**
 * Prepaid electricity purchase screen. The form fields are read again on every tap.
 */
public class ProcessUtility extends UserBaseActivity {
    protected String meterId = null, phoneNumber = null, amount = null, previousMeterId="", apiVersion = "v1";
    protected String baseUrl = "https://gateway.paygate.example/backend/api/v1/power-prepaid/",authToken = "";
    protected EditText meterIdField, amountField;
    protected JSONObject response = null;
    ApiClient api;
    public void buyUtilityElectricty(View view){
        meterIdField = (EditText) findViewById(R.id.meterId);
        amountField = (EditText) findViewById(R.id.amount_elec);
        meterId = meterIdField.getText().toString();
        EditText physicalNumberfield = (EditText) findViewById(R.id.phone_number);
        phoneNumber = physicalNumberfield.getText().toString();
        amount = amountField.getText().toString();
        // All three fields must be non-blank after trimming. This is checked before the network.
        if(isNotEmpty(meterId) && isNotEmpty(amount) && isNotEmpty(phoneNumber)){
            if (isNetworkAvailable()) {
                if(baseUrl == "https://gateway.paygate.example/backend/api/v1/power-prepaid/"){
                    // The meter check is skipped only when the ID equals previousMeterId. That
                    // field starts empty and a blank ID never reaches here, so as initialised the
                    // first purchase is always checked.
                    if(meterId.equals(previousMeterId)){
                        new PowerPurchaseTask(this).execute();
                    }else{
                        new MeterCheckTask(this).execute();
                    }
                }else{
                    new PowerPurchaseTask(this).execute();
                }
            } else {
                showAlert("Ensure you have internet connection");
            }
        } else {
            showAlert("Ensure all fields are entered properly");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_utility);
        ActionBar actionBar = getActionBar();
        actionBar.setIcon(R.mipmap.kenya_power);
        actionBar.setTitle("Prepaid");
        Switch switchPlanType = (Switch) findViewById(R.id.paidtype);
        switchPlanType.setOnCheckedChangeListener(new PlanTypeListener(this));
    }
}
