/*
 * Activation-code screen. It shows any "code_message" extra as an alert, binds the code and phone
 * fields and the submit button, and hands clicks to ActivationSubmitListener with this activity.
 */
package com.quavavel.payments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class EnterCode extends UserBaseActivity {
    protected TextView activationCodeView;
    protected String activationCode = null;
    protected TextView phoneView;
    protected String phoneNumber = null;
    protected Button submitButton;
    protected JSONObject response;
    ApiClient api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);

        // RegisterTask hands on where the activation code was sent.
        String codeMessage = getIntent().getStringExtra("code_message");
        if (codeMessage != null) {
            showAlert(codeMessage);
        }

        activationCodeView = (TextView) findViewById(R.id.activation_code);
        phoneView = (TextView) findViewById(R.id.phone);
        submitButton = (Button) findViewById(R.id.submit_button);
        // The views are bound before the listener is attached, so all of them are set by the time
        // a click arrives.
        submitButton.setOnClickListener(new ActivationSubmitListener(this));
    }
}
