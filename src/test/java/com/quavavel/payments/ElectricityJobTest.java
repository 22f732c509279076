/*
 * Drives electricity purchases through the backend test server. kenyaPower logs in, picks the
 * provider on UtilityHome, opens ProcessUtility from the intent that tap started, and fills in the
 * meter, amount and phone. The prepaid test needs buyUtilityElectricty called twice: the first
 * call shows the meter's customer and address, and the second completes the sale. The postpaid
 * test first submits with an empty amount, then checks the paidtype switch and retries.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;

public class ElectricityJobTest extends BackendTestCase {
    /**
     * Returns the filled screen without submitting it, so each test decides when and how often
     * buyUtilityElectricty runs. An empty amount is passed through as given.
     */
    private ProcessUtility kenyaPower(String amount) {
        loginAgent();
        UtilityHome home = open(UtilityHome.class);
        home.buyUtility(home.findViewById(R.id.kenya_power));
        ProcessUtility utility = open(ProcessUtility.class, started(ProcessUtility.class));
        ((TextView) utility.findViewById(R.id.meterId)).setText(BackendServer.METER_NUMBER);
        ((TextView) utility.findViewById(R.id.amount_elec)).setText(amount);
        ((TextView) utility.findViewById(R.id.phone_number)).setText("0712345678");
        return utility;
    }

    @Test
    public void prepaidChecksTheMeterThenShowsTheToken() {
        ProcessUtility utility = kenyaPower("500");
        utility.buyUtilityElectricty(null);
        // idle lets the posted request and its reply handling run before the alert is read.
        idle();
        assertEquals(BackendServer.METER_CUSTOMER + "\n" + BackendServer.METER_ADDRESS + "\n", alertMessage());

        // The second submit on the same screen is what starts UtilityDisplay.
        utility.buyUtilityElectricty(null);
        idle();
        UtilityDisplay display = open(UtilityDisplay.class, started(UtilityDisplay.class));
        // The token must be exactly 20 characters and must also appear in the receipt text.
        assertEquals(20, display.tokenString.length());
        assertTrue(((TextView) display.findViewById(R.id.receipt)).getText().toString().contains(display.tokenString));
    }

    @Test
    public void postpaidShowsTheConfirmationAndEmptyFieldsAreRefused() {
        ProcessUtility utility = kenyaPower("");
        utility.buyUtilityElectricty(null);
        idle();
        assertEquals("Ensure all fields are entered properly", alertMessage());

        ((Switch) utility.findViewById(R.id.paidtype)).setChecked(true);
        ((TextView) utility.findViewById(R.id.amount_elec)).setText("1000");
        // With the switch checked, the same submit takes the postpaid path, which starts
        // VoucherDisplay instead of UtilityDisplay.
        utility.buyUtilityElectricty(null);
        idle();
        Intent voucher = started(VoucherDisplay.class);
        assertEquals("KPLC", voucher.getStringExtra("voucher_name"));
        assertTrue(voucher.getStringExtra("voucher").contains("Confirmation: "));
    }
}
