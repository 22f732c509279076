/*
 * Buys a Ubiz advert from BuyUbizActivity against the backend test server. buyAdvert logs in,
 * fills in the phone and amount, and taps the button by its label. A confirmed purchase restarts
 * the screen with a 10-character reference and a note to check SMS, and an empty amount is refused
 * with the all-fields message.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;

public class UbizJobTest extends BackendTestCase {
    @Test
    public void purchaseShowsReference() {
        buyAdvert("200");
        tapDialog(AlertDialog.BUTTON_POSITIVE);

        // The positive button leads to BuyUbizActivity being started again, where the reference
        // alert is read.
        open(BuyUbizActivity.class, started(BuyUbizActivity.class));
        assertTrue(alertMessage(), alertMessage().matches("Your reference code is \\w{10} Check SMS for the PIN"));
    }

    @Test
    public void emptyAmountAsksForAllFields() {
        buyAdvert("");

        assertEquals("Ensure all fields are entered properly", alertMessage());
    }

    private void buyAdvert(String amount) {
        loginAgent();
        BuyUbizActivity ubiz = open(BuyUbizActivity.class);
        ((TextView) ubiz.findViewById(R.id.ubiz_phonenumber)).setText("0712345678");
        ((TextView) ubiz.findViewById(R.id.ubiz_amount)).setText(amount);
        tap(ubiz, "Buy Ubiz advert");
    }
}
