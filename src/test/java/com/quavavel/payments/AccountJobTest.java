/*
 * Robolectric tests of the agent's account screens against the test backend. Each test logs in the
 * seeded agent and sometimes makes sales straight through ApiClient so the screens have data. It
 * then opens a screen, calls idle() so the replies to the screen's requests reach its views, and
 * compares view texts, dialog messages or launched intents with figures worked out from the seeded
 * balances.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import backend.BackendServer;
import com.quavavel.ep.net.ApiClient;

import org.json.JSONObject;
import org.junit.Test;

public class AccountJobTest extends BackendTestCase {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins the views' texts in the given order as Arrays.toString, for example "[KES 10000, KES
     * 0]", so one assertEquals checks several figures.
     */
    private static String figures(Activity screen, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(screen, ids[i]);
        return Arrays.toString(texts);
    }

    /**
     * open returns once the screen is set up, and idle then delivers the replies to its requests
     * so the figures are filled in.
     */
    private static MyAccountActivity account() {
        MyAccountActivity account = open(MyAccountActivity.class);
        idle();
        return account;
    }

    /**
     * The five figures are always in this order: balance, commission, savings, withdraw, cash.
     */
    private static String balances(Activity account) {
        return figures(account, R.id.balance_figure, R.id.commission_figure, R.id.savings_figure,
                R.id.withdraw_figure, R.id.cash_figure);
    }

    /** A sale through the app's client with the agent's token; returns the reply's api_message. */
    private JSONObject sell(String path, String key, String value, String amount) {
        // Each sale uses a fresh client so parameters do not carry over. The token comes from the
        // session saved by loginAgent, and host x is replaced by the test server through
        // api.base.url.
        ApiClient api = new ApiClient();
        api.addParam(key, value);
        api.addParam("amount", amount);
        // This is a POST with a JSON body. If requestJson returns null, the call on it throws
        // NullPointerException and the test fails here.
        return api.requestJson("https://x/backend/api/" + path, 2, app).optJSONObject("api_message");
    }

    private static void enter(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    @Test
    public void balancesShowServerFiguresAndAccountNumber() {
        loginAgent();
        MyAccountActivity account = account();

        assertEquals("Account no. " + BackendServer.AGENT_ACCOUNT, text(account, R.id.account_number));
        // The seeded agent starts with 10000 in balance and cash, and nothing in commission,
        // savings or withdraw.
        assertEquals("[KES 10000, KES 0, KES 0, KES 0, KES 10000]", balances(account));
    }

    @Test
    public void moveCommissionToSavingsAsksForAmountThenMovesIt() {
        loginAgent();
        // Worked numbers: this sale of 100 takes the balance from 10000 to 9900 and earns 5 in
        // commission. Moving 3 then leaves 2 in commission and 3 in savings.
        sell("v2/airtime-pinless", "phone", "254711000111", "100");
        MyAccountActivity account = account();
        ((Spinner) account.findViewById(R.id.balance_move)).setSelection(0);
        account.findViewById(R.id.submit_move_button).performClick();
        // With the amount left blank the alert appears without any request being sent, so no idle
        // is needed first.
        assertEquals("Amount is empty", alertMessage());

        enter(account, R.id.move_amount, "3");
        account.findViewById(R.id.submit_move_button).performClick();
        idle();

        // The reference can be any ten word characters.
        assertTrue(alertMessage().matches("Your request has been logged under reference \\w{10}"));
        // account() opens a new screen, so the figures come from a new request and not from the
        // old screen.
        assertEquals("[KES 9900, KES 2, KES 3, KES 0, KES 9900]", balances(account()));
    }

    @Test
    public void changedPasswordIsNeededAtNextLogin() {
        loginAgent();
        MyAccountActivity account = account();
        enter(account, R.id.password_change1, "newpass99");
        enter(account, R.id.password_change2, "newpass98");
        account.findViewById(R.id.submit_change_password_button).performClick();
        // The mismatch is caught on the screen, so the alert comes before any request.
        assertEquals("Passwords do not match", alertMessage());

        enter(account, R.id.password_change2, "newpass99");
        account.findViewById(R.id.submit_change_password_button).performClick();
        idle();
        assertEquals("Password changed successfully", alertMessage());

        // The old password must now be refused and the new one accepted. A successful login starts
        // PinlessActivity.
        login(BackendServer.AGENT_USERNAME, BackendServer.AGENT_PASSWORD);
        assertEquals("Unable to log in with provided credentials.", alertMessage());
        login(BackendServer.AGENT_USERNAME, "newpass99");
        started(PinlessActivity.class);
    }

    /** A prepaid token of 100 (the newest) after a pinless top-up of 50; returns the token. */
    private String twoSales() throws Exception {
        loginAgent();
        // The pinless sale of 50 is made first, so the token sale is the newest one.
        sell("v2/airtime-pinless", "phone", "254711000111", "50");
        return sell("v1/power-prepaid", "meter", BackendServer.METER_NUMBER, "100").getString("pin");
    }

    @Test
    public void transactionRowShowsSaleAndPrintsIt() throws Exception {
        String token = twoSales();
        TransactionMiniReportActivity report = open(TransactionMiniReportActivity.class);
        idle();

        ViewGroup table = report.findViewById(R.id.transaction_report);
        // There is one row per sale, and the newest, the token sale, comes first.
        assertEquals(2, table.getChildCount());
        ViewGroup row = (ViewGroup) table.getChildAt(0);
        String[] cells = new String[4];
        // The first four cells are product, value, account and token.
        for (int i = 0; i < 4; i++) cells[i] = ((TextView) row.getChildAt(i)).getText().toString();
        assertEquals("[KPLC prepaid token, 100, " + BackendServer.METER_NUMBER + ", " + token + "]",
                Arrays.toString(cells));
        String receipt = "Product: KPLC prepaid token\nValue: 100\nAccount: " + BackendServer.METER_NUMBER
                + "\nToken/Pin: " + token + "\n";
        row.performClick();
        // Tapping a row shows its receipt followed by the print question.
        assertEquals(receipt + "\nDo you want to print?", alertMessage());

        // The Bluetooth permission is granted before confirming, so the positive button leads on
        // to PrintReceipt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        tapDialog(AlertDialog.BUTTON_POSITIVE);
        // PrintReceipt receives the receipt text without the question.
        assertEquals(receipt, open(PrintReceipt.class, started(PrintReceipt.class)).receiptText);
    }

    @Test
    public void runningTotalsSumSalesAndCommissions() throws Exception {
        twoSales();
        RunningTotals totals = open(RunningTotals.class);
        idle();

        // 150 is the 50 sale plus the 100 sale, and 7.5 is 5% of 150. Day, week and month all
        // match because both sales were just made.
        assertEquals("[KES 150.0, KES 7.5, KES 150.0, KES 7.5, KES 150.0, KES 7.5]",
                figures(totals, R.id.daily_amount_figure, R.id.daily_commission_figure,
                        R.id.weekly_amount_figure, R.id.weekly_commission_figure, R.id.monthly_amount_figure,
                        R.id.monthly_commission_figure));
    }

    @Test
    public void helpPageHoldsAccountNumber() {
        loginAgent();
        HelpActivity help = open(HelpActivity.class);

        // getLastLoadData returns the HTML the screen passed to the WebView, so the check is on
        // the generated page and not on any rendering.
        String page = shadowOf((WebView) help.findViewById(R.id.top_up_help)).getLastLoadData().data;
        assertTrue(page.contains("<li>Enter account no. " + BackendServer.AGENT_ACCOUNT + "</li>"));
    }
}
