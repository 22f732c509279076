/*
 * Covers agent self-registration, activation and password reset against the backend test server.
 * register fills RegisterActivity with fixed details and a chosen repeated password. enterCode
 * submits a code and phone on EnterCode, with the code read from the server for the registered
 * phone. The other tests cover refusals made on the device and the redirect of a logged-in agent
 * who has no agent reference.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;

public class SignupJobTest extends BackendTestCase {
    /**
     * The 254 form that EnterCode accepts, used as both username and phone.
     */
    private static final String PHONE = "254711000222";

    /**
     * Sets values[i] into ids[i], so values needs at least as many entries as ids.
     */
    private static void fill(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((TextView) screen.findViewById(ids[i])).setText(values[i]);
    }

    /**
     * Only the repeated password varies, so the same call gives either a match or a mismatch.
     */
    private static void register(String password2) {
        RegisterActivity form = open(RegisterActivity.class);
        fill(form, new int[] {R.id.names, R.id.town, R.id.referree, R.id.username, R.id.password1, R.id.password2},
                "Ann Njeri", "Nakuru", "AG100234", PHONE, "secret12", password2);
        form.findViewById(R.id.register_button).performClick();
        idle();
    }

    private static void enterCode(EnterCode screen, String code, String phone) {
        fill(screen, new int[] {R.id.activation_code, R.id.phone}, code, phone);
        screen.findViewById(R.id.submit_button).performClick();
        idle();
    }

    @Test
    public void registerByPhoneThenActivateAndLogIn() {
        register("secret12");
        EnterCode screen = open(EnterCode.class, started(EnterCode.class));
        String message = alertMessage();
        assertTrue(message, message.matches("An activation message .*sent to " + PHONE + "\\. Use the code from the SMS.*"));

        // The code comes from the server for this phone, as the SMS would deliver it. Activation
        // replies with a 10-character reference.
        enterCode(screen, server.getActivationCode(PHONE), PHONE);
        assertTrue(alertMessage(), alertMessage().matches("Request received\\. Reference code is \\w{10}"));
        // Logging in with the new phone and password and reaching PinlessActivity shows the
        // account was activated.
        login(PHONE, "secret12");
        started(PinlessActivity.class);
    }

    @Test
    public void differentPasswordsAndIllFormedPhoneAreRefused() {
        register("secret13");
        assertEquals("Passwords entered do not match", alertMessage());

        // EnterCode is opened directly, and the 07 phone is refused for not being in the 254 form.
        enterCode(open(EnterCode.class), "123456", "0711000222");
        assertEquals("Phone entered is not a valid Kenya mobile number starting with 254..", alertMessage());
    }

    @Test
    public void loggedInAgentWithoutReferenceIsSentToPinlessWithMessage() {
        loginAgent();
        // Removing agent_ref keeps the login but leaves the session without the reference that
        // RegisterActivity checks for.
        app.getSharedPreferences("EpSessPrefs", 0).edit().remove("agent_ref").commit();
        open(RegisterActivity.class);
        open(PinlessActivity.class, started(PinlessActivity.class));
        assertEquals("Logout and login to access the Vendor signup form", alertMessage());
    }

    @Test
    public void resetLinkNeedsUserNameOnlyAndShowsServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        fill(login, new int[] {R.id.meterId, R.id.passwordField}, BackendServer.AGENT_USERNAME, "x");
        // With a password filled in, the reset is refused on the device, so no idle is needed
        // before reading the alert.
        login.findViewById(R.id.reset_password).performClick();
        assertEquals("Please enter username only if you want to reset your password", alertMessage());

        fill(login, new int[] {R.id.passwordField}, "");
        // With only the username, the request goes to the server, and its message is shown once
        // idle has run.
        login.findViewById(R.id.reset_password).performClick();
        idle();
        assertEquals("A password reset link has been sent to " + BackendServer.AGENT_USERNAME, alertMessage());
    }
}
