/*
 * Checks the two new-password fields of MyAccountActivity on a click and, when they pass, starts
 * ChangePasswordTask, which reads the password back from the activity's newPassword field.
 */
package com.quavavel.payments;

import android.view.View;

class ChangePasswordClickListener
        implements android.view.View.OnClickListener {
    final MyAccountActivity activity;

    ChangePasswordClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are copied into the activity before any check, so the task sees exactly the
        // text that passed. The checks run in order, so a three-character password such as "abc"
        // is rejected for length before the match or network check.
        activity.newPassword = activity.passwordChange1View.getText().toString();
        activity.confirmPassword = this.activity.passwordChange2View.getText().toString();

        // The length check runs on the raw text, which ChangePasswordTask sends as it is.
        if (this.activity.newPassword.length() < 4) {
            this.activity.showAlert("You must enter a valid password");
        } else if (!this.activity.newPassword.equals(this.activity.confirmPassword)) {
            this.activity.showAlert("Passwords do not match");
        } else if (!this.activity.isNetworkAvailable()) {
            this.activity.showAlert("Check your internet connection");
        } else {
            new ChangePasswordTask(activity).execute();
        }
    }
}
