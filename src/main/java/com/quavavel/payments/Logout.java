/*
 * A screen with no content of its own: it forwards to LoginActivity and closes at once.
 */
package com.quavavel.payments;

import android.content.Intent;
import android.os.Bundle;

/**
 * Ends the session: opens the login screen, which clears the stored session, with the message
 * passed under EXTRA_MESSAGE, then finishes.
 */
public class Logout extends UserBaseActivity {
    public static final String EXTRA_MESSAGE = "com.quavavel.payments.LOGOUT_MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task, so Back
        // does not return to the signed-in screens.
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no EXTRA_MESSAGE was sent, null is passed on as login_message.
        login.putExtra("login_message", getIntent().getStringExtra(EXTRA_MESSAGE));
        startActivity(login);
        finish();
    }
}
