/*
 * Prints the backend test server's port and the seeded agent login, then finds the launcher
 * activity through the package manager instead of naming a class, and builds it through setup. It
 * then prints the screen's content view tree. Nothing is asserted, so the run fails only if
 * starting the server or the activity throws.
 */
package com.quavavel.payments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (left out of the plain test run): the backend replacement on a free
 * loopback port, the app pointed at it, and the launcher activity that the manifest names started
 * under Robolectric, with what its screen shows printed.
 */
public class StartApp extends BackendTestCase {
    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement on http://127.0.0.1:" + server.getPort()
                + " (agent " + BackendServer.AGENT_USERNAME + " / " + BackendServer.AGENT_PASSWORD + ")");
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is the one built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName() + " \"" + screen.getTitle() + "\":");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints one line per view, depth first, with each level indented two more spaces. A line
     * holds the class simple name, then "#" and the id's entry name when the view has an id, then
     * the quoted text and hint for any TextView, including its subclasses.
     */
    private static void print(View view, String indent) {
        // A view with NO_ID has no resource entry to look up, so it gets no id part.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null
                ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hint);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
