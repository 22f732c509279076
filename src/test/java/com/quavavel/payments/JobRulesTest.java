/*
 * Checks app rules that need no backend: how ApiResponse turns a reply's code and message into a
 * result or exception text, the phone and email checks on UserBaseActivity, self top-up dialing,
 * progress dialogs, and product queries on the local database. Each test builds what it needs from
 * the shared Robolectric application, and none depends on another.
 */
package com.quavavel.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import app.core.ApiResponse;
import app.db.Product;
import app.db.ProductDbHelper;
import app.db.StoreDbHelper;
import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JobRulesTest {
    /**
     * The Robolectric application, used here for permission grants, lifecycle callbacks and the
     * database helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Folds both outcomes of getValidResponse into one string, so each case is a single
     * assertEquals. An accepted reply gives its api_message; otherwise the result is the
     * exception's simple class name, ": " and its message. A JSONException from a malformed
     * literal is not caught and fails the test.
     */
    private static String reply(String json) throws JSONException {
        try {
            return new ApiResponse(new JSONObject(json)).getValidResponse().getString("api_message");
        } catch (RequestException | ResponseException e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
    }

    @Test
    public void apiResponseGivesTheReplyOrTheMessageToShow() throws Exception {
        // org.json accepts these unquoted keys and single-quoted strings. Only code 1000 yields a
        // reply. 1002 and 404 give RequestException with the server's message or a fixed fallback,
        // 401 and 403 give ResponseException asking for a new login, and a missing api_code gives
        // the decoding error.
        assertEquals("ok", reply("{api_code:1000,api_message:ok}"));
        // An object message is formatted rather than shown raw: key phone_number becomes "PHONE
        // NUMBER: ", and the list [Invalid] adds ". Invalid. ".
        assertEquals("RequestException: PHONE NUMBER: . Invalid. ", reply("{api_code:1002,api_message:{phone_number:[Invalid]}}"));
        assertEquals("RequestException: bad", reply("{api_code:1002,api_message:bad}"));
        assertEquals("RequestException: Enter the details correctly", reply("{api_code:1002}"));
        for (int code : new int[] {401, 403}) {
            assertEquals("ResponseException: Your session has ended. Kindly login again.", reply("{api_code:" + code + "}"));
        }
        assertEquals("RequestException: Not found", reply("{api_code:404,api_message:'Not found'}"));
        assertEquals("RequestException: Ooops! Unknown error has occcured", reply("{api_code:404}"));
        assertEquals("RequestException: Ooops! API response decoding error", reply("{api_message:ok}"));
        // Worked trace of the asserted format: key a becomes "A: ", the nested key b_c becomes "B
        // C: " followed by x, and ". " closes each of the two levels, giving "A: B C: x. . ".
        assertEquals("A: B C: x. . ", new ApiResponse().formatMessage(new JSONObject("{a:{b_c:x}}")));
    }

    @Test
    public void contactChecks() {
        UserBaseActivity screen = Robolectric.buildActivity(UserBaseActivity.class).setup().get();
        // isKenyanPhone tolerates surrounding spaces but wants the 254 form, so the leading-zero
        // local form fails.
        assertTrue(screen.isKenyanPhone(" 254712345678 "));
        assertFalse(screen.isKenyanPhone("0712345678"));
        // isEmail needs a dotted domain, so "ann@mail" fails. isValidContact accepts either kind
        // of contact but not a plus sign before 254.
        assertTrue(screen.isEmail("ann.n@mail.co.ke"));
        assertFalse(screen.isEmail("ann@mail"));
        assertTrue(screen.isValidContact("ann@mail.com") && screen.isValidContact("254712345678"));
        assertFalse(screen.isValidContact("+254712345678"));
        assertEquals("Safaricom", screen.firstWord("Safaricom Kenya"));
        // Blank input gives the "NotDetected" marker instead of an empty word.
        assertEquals("NotDetected", screen.firstWord("   "));
    }

    @Test
    public void selfTopUpDialsEachOperatorsCode() {
        // The call permission is granted first so dialCode's call intent is started and can be
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, SelfTopUpActivity.class).putExtra("pin", "1234").putExtra("prod", "Safaricom 50");
        SelfTopUpActivity screen = Robolectric.buildActivity(SelfTopUpActivity.class, intent).setup().get();
        // Each operator name pairs with its dial string, with the pin 1234 from the extra placed
        // between the operator's prefix and the closing #.
        String[][] cases = {{"safaricom", "*141*1234#"}, {"orange", "*130*1234#"}, {"airtel", "*122*1234#"}, {"sema", "*131*1234#"}};
        for (String[] c : cases) {
            screen.dialCode(c[0], null);
            // getNextStartedActivity consumes the intent, so each pass sees only the call from its
            // own dialCode.
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(c[1], call.getData().getSchemeSpecificPart());
        }
        // A name outside the four gets no call, only an alert that repeats the name.
        screen.dialCode("telkom", null);
        assertEquals("telkom: We can't complete your request",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void selfTopUpWithoutAPinCloses() {
        // Built with no extras, so there is no pin and the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(SelfTopUpActivity.class).setup().get().isFinishing());
    }

    @Test
    public void progressComesAndGoesWithoutDestroyingTheScreen() {
        UserBaseActivity screen = Robolectric.buildActivity(UserBaseActivity.class).setup().get();
        List<Object> destroyed = new ArrayList<>();
        // A dynamic proxy implements the callbacks interface without writing out every method. It
        // records only destroyed activities, and returning null suits the interface's void
        // methods.
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onActivityDestroyed")) {
                        destroyed.add(args[0]);
                    }
                    return null;
                }));
        // Showing twice in a row and dismissing once must leave no activity destroyed.
        screen.showProgress("one");
        screen.showProgress("two");
        screen.dismissProgress();
        assertTrue(destroyed.isEmpty());
    }

    @Test
    public void productsComeByProviderInPriceOrderAndByDescription() {
        new StoreDbHelper(app).getWritableDatabase();
        ProductDbHelper db = new ProductDbHelper(app);
        // The 203 product is saved before 201, so getting 201 first shows getProductsByProvider
        // orders its rows rather than returning them as inserted. The third row's other provider
        // must not appear.
        db.saveProduct(new Product("Airtel Kenya", 2, 203, 100, "Airtel 100"));
        db.saveProduct(new Product("Airtel Kenya", 2, 201, 20, "Airtel 20"));
        db.saveProduct(new Product("Sema Mobile", 4, 401, 50, "Sema 50"));
        List<Product> airtel = db.getProductsByProvider("Airtel Kenya");
        assertEquals(2, airtel.size());
        assertEquals(201, airtel.get(0).getProductsId());
        assertEquals(203, airtel.get(1).getProductsId());
        // getProductsByDescription matches the description text and returns the stored provider
        // name with the row.
        List<Product> sema = db.getProductsByDescription("Sema 50");
        assertEquals(1, sema.size());
        assertEquals("Sema Mobile", sema.get(0).getProviderName());
    }
}
