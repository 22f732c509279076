/*
 * Logs in through the backend test server with its seeded agent and checks the stored session, the
 * product download and the first screen. It also checks that a wrong password shows the server's
 * own text and leaves no session.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.core.SessionManager;
import app.db.ProductDbHelper;
import backend.BackendServer;

import org.junit.Test;

public class LoginJobTest extends BackendTestCase {
    @Test
    public void seededAgentLogsInLoadsProductsAndOpensPinless() {
        login(BackendServer.AGENT_USERNAME, BackendServer.AGENT_PASSWORD);

        // started fails unless PinlessActivity was launched, so this line is the assertion that
        // login went through.
        started(PinlessActivity.class);
        SessionManager session = new SessionManager(app);
        assertEquals(BackendServer.AGENT_ACCOUNT, session.getAccountNumber());
        assertEquals(BackendServer.AGENT_REF, session.getAgentRef());
        // Products for two providers must be in the local database, which shows login also fetched
        // and stored them.
        assertFalse(new ProductDbHelper(app).getProductsByProvider("Safaricom Kenya").isEmpty());
        assertFalse(new ProductDbHelper(app).getProductsByProvider("Sema Mobile").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        login(BackendServer.AGENT_USERNAME, "wrong-password");

        assertEquals("Unable to log in with provided credentials.", alertMessage());
        assertFalse(new SessionManager(app).isLoggedIn());
    }
}
