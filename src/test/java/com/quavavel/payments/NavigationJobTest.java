/*
 * Checks where menu items and session checks send the user, against the backend test server.
 * menuOpens builds a screen's options menu in a RoboMenu and selects items in order, pairing
 * items[i] with screens[i]. The logout and stale-token tests follow Logout on to LoginActivity and
 * check that the session ends.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import app.core.SessionManager;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class NavigationJobTest extends BackendTestCase {
    /** Taps each item of the options menu the screen makes, which fails if the menu lacks it, and checks what opens. */
    private void menuOpens(Activity screen, int[] items, Class<?>... screens) {
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < items.length; i++) {
            screen.onOptionsItemSelected(menu.findItem(items[i]));
            // started is asserted after every item, so a wrong pairing fails at the first
            // mismatch.
            started((Class<? extends Activity>) screens[i]);
        }
    }

    @Test
    public void menuOpensEachScreenItNames() {
        // LoginActivity's menu is checked before logging in, for its register item only.
        menuOpens(open(LoginActivity.class), new int[] {R.id.register_user}, RegisterActivity.class);
        loginAgent();
        PinlessActivity screen = open(PinlessActivity.class);
        // Both balance items open MyAccountActivity, and buy_airtime opens PinlessActivity, the
        // screen already showing.
        int[] items = {R.id.top_help, R.id.query_my_balance, R.id.drop_down_balance, R.id.buy_utilities,
                R.id.buy_airtime, R.id.buy_airtime_pin, R.id.buy_ubiz, R.id.action_settings, R.id.mini_report,
                R.id.running_totals, R.id.register_user};
        menuOpens(screen, items, HelpActivity.class, MyAccountActivity.class, MyAccountActivity.class, UtilityHome.class,
                PinlessActivity.class, HomeActivity.class, BuyUbizActivity.class, SettingsActivity.class,
                TransactionMiniReportActivity.class, RunningTotals.class, RegisterActivity.class);
    }

    @Test
    public void logoutOpensLoginWithSessionClearedAndCheckedScreensSendThereToo() {
        loginAgent();
        shadowOf(open(PinlessActivity.class)).clickMenuItem(R.id.logout_user);
        // Opening Logout is what moves on to LoginActivity and ends the session checked below.
        open(Logout.class, started(Logout.class));
        open(LoginActivity.class, started(LoginActivity.class));
        assertFalse(new SessionManager(app).isLoggedIn());

        // Clearing started activities makes sure the LoginActivity seen next comes from opening
        // PinlessActivity while logged out.
        shadowOf(app).clearNextStartedActivities();
        open(PinlessActivity.class);
        started(LoginActivity.class);
    }

    @Test
    public void unknownTokenEndsTheSession() {
        loginAgent();
        // commit writes synchronously, so the stale token is in place before MyAccountActivity
        // reads the session. Mode 0 is private.
        app.getSharedPreferences("EpSessPrefs", 0).edit().putString("token", "stale").commit();
        open(MyAccountActivity.class);
        // idle lets the account request fail on the unknown token, which then starts Logout.
        idle();
        open(Logout.class, started(Logout.class));
        open(LoginActivity.class, started(LoginActivity.class));
        // This is the same text that ApiResponse gives for codes 401 and 403.
        assertEquals("Your session has ended. Kindly login again.", alertMessage());
    }
}
