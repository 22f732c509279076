/*
 * Validates the login form and starts sign-in. Username and password are copied from their fields
 * into LoginActivity, where LoginTask later reads them. A LoginTask starts only when both are
 * non-empty, the username passes isValidContact and a network is available.
 */
package com.quavavel.payments;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
         // These fields are written before any check, so even a rejected attempt leaves the last
         // typed values on the activity.
         activity.username = activity.usernameView.getText().toString();
         activity.password = activity.passwordView.getText().toString();

        if (activity.isNotEmpty(activity.username) && activity.isNotEmpty(activity.password)) {

            if (!activity.isValidContact(activity.username)){
                activity.showAlert("The username is not correct. Username can be either a valid email address or Kenya mobile number starting with 254..");//No valid username is provided
            }else if(!activity.isNetworkAvailable()) {
                activity.showAlert("There is no internet connectivity");
            }else {
                new LoginTask(activity).execute();
            }
        }else {
            activity.showAlert("Please enter username and password");//username or password not provided
        }
    }
}
