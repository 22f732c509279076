/*
 * Buys a lotto ticket against the backend test server. buyTicket logs in, opens LottoActivity from
 * the intent HomeActivity started, enters the phone and taps the button by its label. A valid
 * number gets a confirm dialog whose positive button leads to a voucher, while a number not
 * starting 07 is refused.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class LottoJobTest extends BackendTestCase {
    @Test
    public void voucherShowsPinAndSerial() {
        buyTicket("0712345678");
        tapDialog(AlertDialog.BUTTON_POSITIVE);

        Intent voucher = started(VoucherDisplay.class);
        String html = voucher.getStringExtra("voucher");
        // The voucher HTML must carry the fixed serial, a 10-character reference and a 12-digit
        // PIN, each followed by <br>.
        assertTrue(html, html.matches(".*<br>Serial: 4000000001<br>Reference: \\w{10}<br>PIN: \\d{12}<br>.*"));
        WebView view = open(VoucherDisplay.class, voucher).findViewById(R.id.voucher);
        // VoucherDisplay loads that same HTML string into its WebView unchanged.
        assertEquals(html, shadowOf(view).getLastLoadData().data);
    }

    @Test
    public void numberNotStartingWith07ShowsMessage() {
        buyTicket("0812345678");

        assertEquals("Enter correct phone number starting with zero", alertMessage());
    }

    private void buyTicket(String phone) {
        loginAgent();
        open(HomeActivity.class).findViewById(R.id.lotto).performClick();
        LottoActivity lotto = open(LottoActivity.class, started(LottoActivity.class));
        ((TextView) lotto.findViewById(R.id.msisdn)).setText(phone);
        tap(lotto, "Buy ticket");
    }
}
