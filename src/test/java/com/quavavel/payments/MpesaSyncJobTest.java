/*
 * Syncs a mobile money payment into the agent's float through SyncMoneyActivity, which is reached
 * from MyAccountActivity.buyGoods. One screen takes three submits: a malformed reference refused
 * by toast, a reference the backend knows credited to the balance, and that same reference again.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MpesaSyncJobTest extends BackendTestCase {
    @Test
    public void knownReferenceCreditsTheFloatOnce() {
        loginAgent();
        open(MyAccountActivity.class).buyGoods(null);
        SyncMoneyActivity sync = open(SyncMoneyActivity.class, started(SyncMoneyActivity.class));
        TextView reference = sync.findViewById(R.id.mpesa_code);

        // This reference is rejected on the device with a toast rather than an alert.
        reference.setText("QAB1C2");
        sync.findViewById(R.id.sync_button).performClick();
        idle();
        assertEquals("Please enter valid M-Pesa reference number", ShadowToast.getTextOfLatestToast());

        reference.setText(BackendServer.MPESA_REF_1);
        sync.findViewById(R.id.sync_button).performClick();
        idle();
        String synced = alertMessage();
        assertNotEquals(-1, synced.indexOf(BackendServer.MPESA_REF_1));
        TextView balance = open(MyAccountActivity.class).findViewById(R.id.balance_figure);
        // The balance shown must be the starting float plus that payment's amount.
        assertEquals("KES " + (BackendServer.STARTING_FLOAT + BackendServer.MPESA_AMOUNT_1), balance.getText().toString());

        sync.findViewById(R.id.sync_button).performClick();
        idle();
        // Repeating the reference must give a different message, so the same payment is not
        // reported as synced twice.
        assertNotEquals(synced, alertMessage());
    }
}
