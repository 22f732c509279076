/*
 * Base class for the app tests, with helpers that drive screens. A test logs in first, then opens
 * screens with open. It calls idle after any action that sends a request, and takes launched
 * intents in order with started, since each call removes one. alertMessage and tapDialog read and
 * press the newest dialog.
 */
package com.quavavel.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh backend replacement on a free loopback port, with the app's
 * api.base.url pointed at it. Tasks run on the calling thread; idle() then delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 asks for any free port, and getPort reports the one chosen.
        server = new BackendServer(0);
        server.start();
        // The property is set after start so the port is known. ApiClient reads it on every
        // request, so every client in the test uses it.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort());
        // Runnable::run makes the executor run each task synchronously on the thread that submits
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        server.stop();
        // Clearing the property stops the address from reaching a later test that does not start a
        // server.
        System.clearProperty("api.base.url");
    }

    /** Types the credentials on the login screen and taps login; returns the login screen. */
    protected LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.meterId)).setText(username);
        ((TextView) login.findViewById(R.id.passwordField)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
        return login;
    }

    /** Logs the seeded agent in and forgets the screens that opened. */
    protected void loginAgent() {
        login(BackendServer.AGENT_USERNAME, BackendServer.AGENT_PASSWORD);
        // Drops the intents that login launched, so started() in the test sees only screens opened
        // after login.
        shadowOf(app).clearNextStartedActivities();
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, including results that tasks post back
        // to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen the app started, which must be of the given class. */
    protected Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails with a clear message, instead of a NullPointerException, when nothing was started.
        org.junit.Assert.assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown yet. Otherwise it returns the newest dialog's
        // message.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /** Taps the screen's view that shows this label (buttons bound by android:onClick have no id), and idles. */
    protected static void tap(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches the label inside longer text and ignores case. The first match
        // is tapped, and a label that is not found throws IndexOutOfBoundsException.
        found.get(0).performClick();
        idle();
    }

    /** Taps a button of the latest dialog, e.g. AlertDialog.BUTTON_POSITIVE, and idles. */
    protected static void tapDialog(int button) {
        // Throws NullPointerException if no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
