/*
 * Prepaid electricity purchase screen. buyUtilityElectricty reads the meter ID, amount and phone
 * number from the form. When all three are non-blank and a network is up, it starts either
 * MeterCheckTask or PowerPurchaseTask, and both tasks are given this activity and read its
 * protected fields. In onCreate, plan-type changes on the Switch go to PlanTypeListener.
 */
package com.quavavel.payments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class ProcessUtility extends UserBaseActivity {
    /**
     * State shared with the tasks: the form values, the API version (default "v1"), and
     * confirmedMeter, a meter ID that is allowed to skip the meter check.
     */
    protected String meterNumber = null, phoneNumber = null, amount = null, confirmedMeter="", apiVersion = "v1";
    /**
     * Starts as the prepaid endpoint; buyUtilityElectricty compares it with that literal to decide
     * whether to check the meter before buying.
     */
    protected String serviceUrl = "https://gateway.payments.example/backend/api/v1/power-prepaid/",token = "";
    protected EditText meterIdField, amountField;
    protected JSONObject response = null;
    ApiClient apiClient;
    public void buyUtilityElectricty(View view){
        meterIdField = (EditText) findViewById(R.id.meterId);
        amountField = (EditText) findViewById(R.id.amount_elec);
        meterNumber = meterIdField.getText().toString();
        EditText phoneNumberField = (EditText) findViewById(R.id.phone_number);
        phoneNumber = phoneNumberField.getText().toString();
        amount = amountField.getText().toString();
        // isNotEmpty trims first, so a field holding only spaces counts as empty.
        if(isNotEmpty(meterNumber) && isNotEmpty(amount) && isNotEmpty(phoneNumber)){
            if (isNetworkAvailable()) {
                // Only while serviceUrl is still the prepaid endpoint can a purchase go through
                // the meter check; any other URL goes straight to PowerPurchaseTask.
                if(serviceUrl == "https://gateway.payments.example/backend/api/v1/power-prepaid/"){
                    // The meter check is skipped only when the ID equals confirmedMeter. That
                    // field starts empty and a blank ID never reaches here, so as initialised the
                    // first purchase is always checked.
                    if(meterNumber.equals(confirmedMeter)){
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
        // PlanTypeListener receives this activity, so it can change fields such as serviceUrl that
        // the purchase path reads.
        switchPlanType.setOnCheckedChangeListener(new PlanTypeListener(this));
    }
}
