/*
 * Robolectric tests of the airtime PIN path against the test backend. buyPin taps Safaricom on the
 * home screen, picks the first list item, confirms the dialog and opens the display screen that
 * was started. The tests then check the shown and saved receipt, and the call strings that self
 * top-up places for this phone and for another number, plus the two ways a top-up is refused.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;

public class AirtimePinJobTest extends BackendTestCase {
    @Test
    public void safaricomPinIsShownAndSavedAsLastReceipt() {
        AirtimeDisplay display = buyPin();

        // The PIN must be exactly 16 digits.
        assertTrue(display.pin.matches("\\d{16}"));
        assertEquals("PIN: " + display.pin, ((TextView) display.findViewById(R.id.pin)).getText().toString());
        String receipt = ((TextView) display.findViewById(R.id.receipt)).getText().toString();
        assertTrue(receipt, receipt.startsWith("Safaricom 20") && receipt.contains("PIN: " + display.pin));
        // The display's airtimeResponse must equal what is saved under last_receipt in
        // EpSessPrefs.
        assertEquals(display.airtimeResponse,
                app.getSharedPreferences("EpSessPrefs", Context.MODE_PRIVATE).getString("last_receipt", null));
    }

    @Test
    public void selfTopUpDialsPinForThisOrAnotherPhone() {
        AirtimeDisplay display = buyPin();
        String pin = display.pin;
        tap(display, "Load airtime");
        SelfTopUpActivity topUp = open(SelfTopUpActivity.class, started(SelfTopUpActivity.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both permissions and an operator name are set before any tap, because the screen checks
        // them when it dials.
        shadowOf(phone).setNetworkOperatorName("Safaricom");

        tap(topUp, "my phone");
        // For this phone the call string is *141*, then the PIN, then #. For another phone the
        // number is put before the #.
        assertEquals("*141*" + pin + "#", dialled());
        TextView other = topUp.findViewById(R.id.enter_other_phone);
        other.setText("0712345678");
        tap(topUp, "another phone");
        assertEquals("*141*" + pin + "*0712345678#", dialled());
        // A nine-digit number is refused with an alert. The assertNull at the end also shows that
        // it placed no call.
        other.setText("071234567");
        tap(topUp, "another phone");
        assertEquals("The phone number should be like: 07xxzxyzxy", alertMessage());
        // No SIM: the operator name is empty, and nothing is dialled.
        shadowOf(phone).setNetworkOperatorName("");
        tap(topUp, "my phone");
        assertEquals(": We can't complete your request", alertMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Each call consumes the next started intent, which must be ACTION_CALL. getSchemeSpecificPart
     * returns the decoded part after the scheme, so # appears as it is.
     */
    private String dialled() {
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    private AirtimeDisplay buyPin() {
        loginAgent();
        open(HomeActivity.class).findViewById(R.id.Safaricom).performClick();
        ListItems list = open(ListItems.class, started(ListItems.class));
        // performItemClick at position 0 picks the first item without needing a view.
        list.listView.performItemClick(null, 0, 0);
        // Confirming the dialog must start AirtimeDisplay as the next activity.
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        return open(AirtimeDisplay.class, started(AirtimeDisplay.class));
    }
}
