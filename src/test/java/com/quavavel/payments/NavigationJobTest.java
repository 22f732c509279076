package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.SessionManager;

import org.junit.Test;

public class NavigationJobTest extends BackendTestCase {
    @Test
    public void menuOpensEachScreenItNames() {
        loginAgent();
        PinlessActivity screen = open(PinlessActivity.class);
        int[] items = {R.id.top_help, R.id.query_my_balance, R.id.drop_down_balance, R.id.buy_utilities,
                R.id.buy_airtime, R.id.buy_airtime_pin, R.id.action_settings, R.id.mini_report, R.id.running_totals};
        Class<?>[] screens = {HelpActivity.class, MyAccountActivity.class, MyAccountActivity.class, UtilityHome.class,
                PinlessActivity.class, HomeActivity.class, SettingsActivity.class, TransactionMiniReportActivity.class,
                RunningTotals.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            started((Class<? extends Activity>) screens[i]);
        }
    }

    @Test
    public void logoutOpensLoginWithSessionClearedAndCheckedScreensSendThereToo() {
        loginAgent();
        shadowOf(open(PinlessActivity.class)).clickMenuItem(R.id.logout_user);
        open(Logout.class, started(Logout.class));
        open(LoginActivity.class, started(LoginActivity.class));
        assertFalse(new SessionManager(app).isLoggedIn());

        shadowOf(app).clearNextStartedActivities();
        open(PinlessActivity.class);
        started(LoginActivity.class);
    }

    @Test
    public void unknownTokenEndsTheSession() {
        loginAgent();
        app.getSharedPreferences("EpSessPrefs", 0).edit().putString("token", "stale").commit();
        open(MyAccountActivity.class);
        idle();
        open(Logout.class, started(Logout.class));
        open(LoginActivity.class, started(LoginActivity.class));
        assertEquals("Your session has ended. Kindly login again.", alertMessage());
    }
}
