/*
 * Starts a password-reset request from the login form. The form must have the username filled in
 * and the password left blank.
 */
package com.quavavel.payments;

import android.view.View;

class PasswordResetListener implements View.OnClickListener {

    final LoginActivity activity;

    PasswordResetListener(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
         activity.username = activity.usernameView.getText().toString();
         activity.password = activity.passwordView.getText().toString();

        if (!activity.isNotEmpty(activity.username) | activity.isNotEmpty(activity.password)) {
            activity.showAlert("Please enter username only if you want to reset your password");//Please enter username only
        }else if (!activity.isNetworkAvailable()) {
            activity.showAlert("There is no internet connectivity");
        }else {
            new SendResetLinkTask(activity).execute();
        }
    }
}
