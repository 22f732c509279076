/*
 * Exercises LoginActivity on its own under Robolectric, with no backend. It checks that the
 * manifest's launcher resolves to this screen, that an empty submit is refused, and how the
 * permission-result handling reacts to a denial and then a grant. The second test replays each
 * request code on a fresh screen, so nothing from one code carries into the next.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void launcherShowsLoginFormAndAsksForBothFields() throws Exception {
        // Resolving the launch intent through the package manager checks the manifest's launcher
        // entry, not just that the class exists.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavavel.payments");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertNotNull((TextView) login.findViewById(R.id.meterId));
        assertNotNull((TextView) login.findViewById(R.id.passwordField));
        assertNotNull((Button) login.findViewById(R.id.reset_password));
        // Both fields are left empty. idle runs the click's posted work so the alert exists before
        // it is read.
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter username and password", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void yesAfterADeniedPermissionAsksAgainForTheLoginScreen() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Request code 5 pairs with the storage permission and 6 with the phone-state one, through
        // permissions[code - 5].
        for (int code = 5; code <= 6; code++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Clearing what setup started means the later checks see only what the permission
            // results start.
            shadowOf(login).clearNextStartedActivities();
            login.onRequestPermissionsResult(code, new String[] {permissions[code - 5]},
                    new int[] {PackageManager.PERMISSION_DENIED});
            // A denial leaves its dialog up: no login screen opens over it.
            assertNull(shadowOf(login).getNextStartedActivity());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // The positive button must request the permission again under the same code, which
            // getLastRequestedPermission confirms below.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code, shadowOf(login).getLastRequestedPermission().requestCode);
            // A grant then starts LoginActivity, the screen reopening itself.
            login.onRequestPermissionsResult(code, new String[] {permissions[code - 5]},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
