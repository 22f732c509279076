/*
 * Sign-up form whose register button is handled by RegisterClickListener, with the entered values
 * kept in protected fields. onCreate checks the session first. A logged-in user who is registered
 * sees an alert and gets the referral progress message. A logged-in user without an agent
 * reference is sent to PinlessActivity with a message, and this screen finishes.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;

public class RegisterActivity extends UserBaseActivity {
    /**
     * progressMessage is the text shown while registering; onCreate switches it to the referral
     * wording for users who are already registered.
     */
    protected String names = "", phone = "", email = "", nationalId = "", referee = "", password = "",progressMessage = "Registering you...";
    protected String town = "", username = "", confirmPassword = "";
    protected TextView namesView, phoneField, emailField, idField, referralField;
    protected TextView townView, usernameView, password1View, password2View;
    protected Button registerButton;
    ApiClient apiClient;
    protected JSONObject response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        if (isLoggedIn() & isRegistered()){
            showAlert("You are already registered, use this form to sign up a referral");
            progressMessage = "Registering referred Vendor..";
        }else if(isLoggedIn() & !isRegistered()){
            Intent homeIntent = new Intent(getApplicationContext(),PinlessActivity.class);
            homeIntent.putExtra("pinless_message", "Logout and login to access the Vendor signup form");
            startActivity(homeIntent);
            // finish does not leave onCreate, so the button setup below still runs for the
            // redirected user.
            finish();
        }
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }
}
