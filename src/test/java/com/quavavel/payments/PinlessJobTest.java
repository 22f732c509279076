/*
 * Tops up a phone from PinlessActivity against the backend test server: topUp logs in, fills in
 * the phone and amount, and taps "Top up". A valid amount asks for confirmation, whose positive
 * button restarts PinlessActivity with a reference and debits the float. Amounts the screen
 * refuses show its errorMessage.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PinlessJobTest extends BackendTestCase {
    @Test
    public void topUpShowsReferenceAndTakesFloat() {
        topUp("100");
        tapDialog(AlertDialog.BUTTON_POSITIVE);

        open(PinlessActivity.class, started(PinlessActivity.class));
        assertTrue(alertMessage(), alertMessage().matches("Your reference code is \\w{10}"));
        MyAccountActivity account = open(MyAccountActivity.class);
        // idle lets the balance request finish. Taking the 100 from the float must leave KES 9900.
        idle();
        assertEquals("KES 9900", ((TextView) account.findViewById(R.id.balance_figure)).getText().toString());
    }

    @Test
    public void amountBelowTenOrNotWholeShowsError() {
        PinlessActivity pinless = topUp("5");

        assertEquals(pinless.errorMessage, alertMessage());
        // Resetting the dialog record makes the next alertMessage read the dialog from the second
        // tap, not the first.
        ShadowAlertDialog.reset();
        ((TextView) pinless.findViewById(R.id.autocomplete)).setText("10.5");
        // 10.5 is not below ten but is not whole, so it is refused too.
        tap(pinless, "Top up");
        assertEquals(pinless.errorMessage, alertMessage());
    }

    private PinlessActivity topUp(String amount) {
        loginAgent();
        PinlessActivity pinless = open(PinlessActivity.class);
        ((TextView) pinless.findViewById(R.id.msisdn)).setText("0712345678");
        ((TextView) pinless.findViewById(R.id.autocomplete)).setText(amount);
        tap(pinless, "Top up");
        return pinless;
    }
}
