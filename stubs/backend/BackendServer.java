/*
 * BackendServer: a stand-in for the app's payments backend, for local runs and tests.
 * It serves the same paths the app calls (/backend/api/v1/... and /backend/api/v2/...) on
 * 127.0.0.1 and does the real work from in-memory state only: agents, tokens, float and
 * commission balances, sales, meters and M-Pesa payments. Nothing is persisted; a restart
 * starts again from the seeded data below. Activation codes (and password reset requests)
 * are printed on the console (System.out) in place of SMS/email.
 * Run: java backend.BackendServer [port]   (0 or no argument picks a free port)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request passes through handle, which strips trailing slashes, checks the path and HTTP
 * method against ROUTES, reads parameters from the URL query for GET or from a JSON body for POST,
 * and then calls dispatch. dispatch is synchronized, so every endpoint reads and changes agents,
 * tokens, meters, mpesa, the account counter and the serial counter under one lock. Login,
 * register, verify-token and forgot-pass work without a token. Every other path needs an
 * "Authorization: Token ..." header whose token came from an earlier login on this same instance.
 * A new agent cannot log in until verify receives its printed code. Each sale runs through sell,
 * so a sale of 500 from the seeded float of 10000 leaves a float of 9500 and adds 25 to
 * trade_commissions.
 */
public class BackendServer {
    public static final String AGENT_USERNAME = "254700111222";
    public static final String AGENT_PASSWORD = "agent1234";
    public static final String AGENT_NAME = "Jane Wanjiru";
    public static final int AGENT_ACCOUNT = 100234;
    public static final String AGENT_REF = "AG100234";
    public static final int STARTING_FLOAT = 10000;
    public static final String METER_NUMBER = "14251234567";
    public static final String METER_CUSTOMER = "JOHN KAMAU";
    public static final String METER_ADDRESS = "PLOT 12 MOI AVENUE, NAIROBI";
    public static final String MPESA_REF_1 = "QAB1C2D3E4";
    public static final int MPESA_AMOUNT_1 = 500;
    public static final String MPESA_REF_2 = "QFG5H6J7K8";
    public static final int MPESA_AMOUNT_2 = 1500;
    /** Share of every sale credited to trade_commissions. */
    public static final double COMMISSION_RATE = 0.05;
    /** Prepaid power: units = amount / TARIFF (KES per unit). */
    public static final double TARIFF = 25.0;

    private static final String V1 = "/backend/api/v1/", V2 = "/backend/api/v2/";
    /** Every known path (without trailing slash) and its method. */
    private static final Map<String, String> ROUTES = new HashMap<>();
    static {
        for (String p : new String[] {V1 + "api-token-auth", V2 + "pin-products", V1 + "airtime-pin",
                V2 + "airtime-pinless", V2 + "ubiz", V1 + "lotto", V1 + "prepaid-meter-info",
                V1 + "power-prepaid", V1 + "power-postpaid", V2 + "balance", V2 + "move-to-savings",
                V2 + "move-to-float", V2 + "move-to-withdraw", V1 + "change-pass", V2 + "mpesa-sync",
                V1 + "register", V2 + "verify-token", V1 + "forgot-pass"}) {
            ROUTES.put(p, "POST");
        }
        ROUTES.put(V1 + "data/transactions", "GET");
        ROUTES.put(V1 + "data/account", "GET");
    }

    /** PIN providers: name, prov_id, load help, then {desc, price, product_id} per product. */
    private static final Object[][] PROVIDERS = {
        {"Safaricom Kenya", 1, "Dial *141*PIN# to load the airtime",
            new Object[][] {{"Safaricom 20", 20, 101}, {"Safaricom 50", 50, 102}, {"Safaricom 100", 100, 103}}},
        {"Airtel Kenya", 2, "Dial *122*PIN# to load the airtime",
            new Object[][] {{"Airtel 20", 20, 201}, {"Airtel 50", 50, 202}, {"Airtel 100", 100, 203}}},
        {"Orange Kenya", 3, "Dial *130*PIN# to load the airtime",
            new Object[][] {{"Orange 50", 50, 301}, {"Orange 100", 100, 302}}},
        {"Sema Mobile", 4, "Dial *131*PIN# to load the airtime",
            new Object[][] {{"Sema 50", 50, 401}, {"Sema 100", 100, 402}}},
    };

    private static class Agent {
        String username, password, name, ref, email, phone, town, referee, code;
        int account;
        boolean active;
        double balance, commissions, savings, withdraw;
        final List<Sale> sales = new ArrayList<>();
    }

    private static class Sale {
        long time;
        double amount, commission;
        JSONObject json;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Agent> agents = new LinkedHashMap<>();
    private final Map<String, Agent> tokens = new HashMap<>();
    private final Map<String, String[]> meters = new HashMap<>();     // meter -> {customer, address}
    private final Map<String, Integer> mpesa = new HashMap<>();       // unsynced reference -> amount
    private int nextAccount = AGENT_ACCOUNT + 1;
    private long serial = 4000000000L;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        Agent a = new Agent();
        a.username = AGENT_USERNAME;
        a.phone = AGENT_USERNAME;
        a.password = AGENT_PASSWORD;
        a.name = AGENT_NAME;
        a.account = AGENT_ACCOUNT;
        a.ref = AGENT_REF;
        a.active = true;
        a.balance = STARTING_FLOAT;
        agents.put(a.username, a);
        meters.put(METER_NUMBER, new String[] {METER_CUSTOMER, METER_ADDRESS});
        meters.put("14259876543", new String[] {"MARY ACHIENG", "HSE 4 OGINGA ODINGA ST, KISUMU"});
        meters.put("37141112223", new String[] {"PETER MUTUA", "SHOP 7 MOI AVENUE, MOMBASA"});
        mpesa.put(MPESA_REF_1, MPESA_AMOUNT_1);
        mpesa.put(MPESA_REF_2, MPESA_AMOUNT_2);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The activation code issued when username registered, or null. */
    public synchronized String getActivationCode(String username) {
        Agent a = agents.get(username);
        return a == null ? null : a.code;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("BackendServer listening on http://127.0.0.1:" + s.getPort()
                + " (agent " + AGENT_USERNAME + " / " + AGENT_PASSWORD + ")");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String method = ROUTES.get(path);
            if (method == null) {
                status = 404;
                reply = result(404, "Not found");
            } else if (!method.equals(ex.getRequestMethod())) {
                status = 405;
                reply = result(405, "Method not allowed");
            } else {
                JSONObject params;
                try {
                    params = method.equals("GET") ? query(ex.getRequestURI().getRawQuery()) : body(ex);
                } catch (JSONException e) {
                    params = null;
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                reply = params == null ? error("Malformed JSON body") : dispatch(path, params, auth);
            }
        } catch (Exception e) {
            status = 500;
            reply = new JSONObject();
            try {
                reply = result(500, "Server error: " + e);
            } catch (JSONException ignored) {
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static JSONObject query(String raw) throws JSONException {
        JSONObject p = new JSONObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static JSONObject result(int code, Object message) throws JSONException {
        return new JSONObject().put("api_code", code).put("api_message", message);
    }

    private static JSONObject ok(Object message) throws JSONException {
        return result(1000, message);
    }

    private static JSONObject error(Object message) throws JSONException {
        return result(1002, message);
    }

    /** A 1002 field-error reply for the blank ones among names, or null if all are given. */
    private static JSONObject required(JSONObject p, String... names) throws JSONException {
        JSONObject errors = new JSONObject();
        for (String n : names) {
            if (p.optString(n).trim().isEmpty()) errors.put(n, new JSONArray().put("This field is required."));
        }
        return errors.length() == 0 ? null : error(errors);
    }

    private synchronized JSONObject dispatch(String path, JSONObject p, String auth) throws JSONException {
        switch (path) {
            case V1 + "api-token-auth": return login(p);
            case V1 + "register": return register(p);
            case V2 + "verify-token": return verify(p);
            case V1 + "forgot-pass": return forgotPassword(p);
            default: break;
        }
        String token = auth != null && auth.regionMatches(true, 0, "Token ", 0, 6) ? auth.substring(6).trim() : null;
        Agent a = token == null ? null : tokens.get(token);
        if (a == null) return result(401, "Invalid token");
        switch (path) {
            case V2 + "pin-products": return pinProducts();
            case V1 + "airtime-pin": return airtimePin(a, p);
            case V2 + "airtime-pinless": return phoneSale(a, p, "airtime_pinless", "Pinless airtime");
            case V2 + "ubiz": return phoneSale(a, p, "ubiz", "Ubiz tokens");
            case V1 + "lotto": return lotto(a, p);
            case V1 + "prepaid-meter-info": return meterInfo(p);
            case V1 + "power-prepaid": return power(a, p, true);
            case V1 + "power-postpaid": return power(a, p, false);
            case V2 + "balance": return balance(a);
            case V2 + "move-to-savings": return move(a, p, "commission", "savings");
            case V2 + "move-to-float": return move(a, p, "savings", "float");
            case V2 + "move-to-withdraw": return move(a, p, "savings", "withdraw");
            case V1 + "change-pass": return changePassword(a, p);
            case V2 + "mpesa-sync": return mpesaSync(a, p);
            case V1 + "data/transactions": return transactions(a, p);
            default: return totals(a);
        }
    }

    // ---- helpers ----

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    /** A 10-character reference like the M-Pesa ones, e.g. "QK7D2M9XPA". */
    private String reference() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private String serialNumber() {
        return String.valueOf(++serial);
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** KES text without a needless ".0": 500 -> "500", 2.5 -> "2.50". */
    private static String kes(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    /** The amount as a positive number with at most 2 decimals, or -1. */
    private static double amount(JSONObject p) {
        String s = p.optString("amount").trim();
        if (!s.matches("\\d{1,9}(\\.\\d{1,2})?")) return -1;
        double d = Double.parseDouble(s);
        return d > 0 ? d : -1;
    }

    /** Null if the agent can sell amount, else the 1002 reply. */
    private static JSONObject saleError(Agent a, double amount) throws JSONException {
        if (amount <= 0) return error("Enter a valid amount");
        if (amount > a.balance) return error("Insufficient float");
        return null;
    }

    /** Takes amount from the float, adds the commission and records the sale. */
    private void sell(Agent a, double amount, String type, String desc, JSONObject xtra, String walletId,
            String ref) throws JSONException {
        Sale s = new Sale();
        s.time = System.currentTimeMillis();
        s.amount = amount;
        s.commission = round(amount * COMMISSION_RATE);
        a.balance = round(a.balance - amount);
        a.commissions = round(a.commissions + s.commission);
        s.json = new JSONObject()
                .put("reference", ref)
                .put("product_description", desc)
                .put("product_value", amount)
                .put("commission", s.commission)
                .put("trans_type", new JSONObject().put("name", type))
                .put("xtra", xtra)
                .put("created", Instant.ofEpochMilli(s.time).toString());
        if (walletId != null) s.json.put("wallet", new JSONObject().put("id", walletId));
        a.sales.add(s);
    }

    // ---- public endpoints ----

    private JSONObject login(JSONObject p) throws JSONException {
        Agent a = agents.get(p.optString("username").trim());
        if (a == null || !a.password.equals(p.optString("password"))) {
            return error("Unable to log in with provided credentials.");
        }
        if (!a.active) return error("This account is not active. Enter the activation code sent to you.");
        String token = digits(8) + reference() + digits(8) + reference();
        tokens.put(token, a);
        return ok(new JSONObject().put("token", token).put("name", a.name).put("username", a.username)
                .put("account_number", a.account).put("agent_ref", a.ref));
    }

    private JSONObject register(JSONObject p) throws JSONException {
        JSONObject missing = required(p, "username", "names", "password");
        if (missing != null) return missing;
        String username = p.optString("username").trim();
        if (agents.containsKey(username)) {
            return error(new JSONObject().put("username", new JSONArray().put("This username is taken")));
        }
        Agent a = new Agent();
        a.username = username;
        a.name = p.optString("names").trim();
        a.email = p.optString("email").trim();
        a.phone = p.optString("phone").trim();
        a.town = p.optString("town").trim();
        a.referee = p.optString("agent").trim();
        a.password = p.optString("password");
        a.account = nextAccount++;
        a.ref = "AG" + a.account;
        do {
            a.code = String.valueOf(100000 + random.nextInt(900000));
        } while (findByCode(a.code) != null);
        agents.put(username, a);
        System.out.println("[BackendServer] Activation code for " + username + ": " + a.code);
        return ok("Registration received. An activation code has been sent to " + username);
    }

    private Agent findByCode(String code) {
        for (Agent a : agents.values()) {
            if (!a.active && code.equals(a.code)) return a;
        }
        return null;
    }

    private JSONObject verify(JSONObject p) throws JSONException {
        String code = p.optString("code").trim();
        Agent a = code.isEmpty() ? null : findByCode(code);
        if (a == null) return error("Invalid activation code");
        a.active = true;
        return ok(reference());
    }

    private JSONObject forgotPassword(JSONObject p) throws JSONException {
        String account = p.optString("account").trim();
        for (Agent a : agents.values()) {
            if (a.username.equals(account) || account.equalsIgnoreCase(a.email)) {
                System.out.println("[BackendServer] Password reset link requested for " + a.username);
                return ok("A password reset link has been sent to " + account);
            }
        }
        return error("No account found for " + account);
    }

    // ---- agent endpoints ----

    private static JSONObject pinProducts() throws JSONException {
        JSONArray providers = new JSONArray();
        for (Object[] prov : PROVIDERS) {
            JSONArray products = new JSONArray();
            for (Object[] prod : (Object[][]) prov[3]) {
                products.put(new JSONObject().put("desc", prod[0]).put("price", prod[1]).put("product_id", prod[2]));
            }
            providers.put(new JSONObject().put("name", prov[0]).put("prov_id", prov[1]).put("products", products));
        }
        return ok(new JSONObject().put("items", new JSONObject().put("providers", providers)));
    }

    private JSONObject airtimePin(Agent a, JSONObject p) throws JSONException {
        String code = p.optString("product_code").trim();
        for (Object[] prov : PROVIDERS) {
            for (Object[] prod : (Object[][]) prov[3]) {
                if (!String.valueOf(prod[2]).equals(code)) continue;
                JSONObject err = saleError(a, (Integer) prod[1]);
                if (err != null) return err;
                String pin = digits(16), ref = reference(), desc = (String) prod[0];
                sell(a, (Integer) prod[1], "airtime", desc, new JSONObject().put("pin", pin), null, ref);
                return ok(new JSONObject().put("serial_number", serialNumber()).put("reference", ref)
                        .put("pin", pin).put("description", desc)).put("help", prov[2]);
            }
        }
        return error("Unknown product");
    }

    /** Pinless airtime and ubiz: a sale to a phone that answers its reference. */
    private JSONObject phoneSale(Agent a, JSONObject p, String type, String desc) throws JSONException {
        JSONObject missing = required(p, "phone", "amount");
        if (missing != null) return missing;
        double amount = amount(p);
        JSONObject err = saleError(a, amount);
        if (err != null) return err;
        String phone = p.optString("phone").trim(), ref = reference();
        // airtime_pinless: the report shows xtra.pin in its account column, so it holds the phone.
        JSONObject xtra = new JSONObject().put(type.equals("ubiz") ? "phone" : "pin", phone);
        sell(a, amount, type, desc + " " + phone, xtra, type.equals("ubiz") ? phone : null, ref);
        return ok(ref);
    }

    private JSONObject lotto(Agent a, JSONObject p) throws JSONException {
        JSONObject missing = required(p, "phone", "amount");
        if (missing != null) return missing;
        double amount = amount(p);
        JSONObject err = saleError(a, amount);
        if (err != null) return err;
        String phone = p.optString("phone").trim(), ref = reference(), pin = digits(12);
        sell(a, amount, "lotto", "KCS Lotto", new JSONObject().put("pin", pin).put("phone", phone), phone, ref);
        return ok(new JSONObject().put("SERIAL_NUMBER", serialNumber()).put("REFERENCE", ref).put("PIN", pin)
                .put("send_to", "Sent to " + phone).put("OTHER_REFERENCE", reference()));
    }

    private JSONObject meterInfo(JSONObject p) throws JSONException {
        String[] m = meters.get(p.optString("meter").trim());
        if (m == null) return error("Meter number not found");
        return ok(new JSONObject().put("CUSTOMER", m[0]).put("CUSTOMER_ADDR", m[1]));
    }

    private JSONObject power(Agent a, JSONObject p, boolean prepaid) throws JSONException {
        JSONObject missing = required(p, "meter", "amount");
        if (missing != null) return missing;
        String meter = p.optString("meter").trim();
        String[] m = meters.get(meter);
        if (m == null) return error("Meter number not found");
        double amount = amount(p);
        JSONObject err = saleError(a, amount);
        if (err != null) return err;
        String ref = reference();
        JSONObject msg = new JSONObject().put("serial_number", serialNumber()).put("reference", ref);
        if (prepaid) {
            String token = digits(20), units = String.format(Locale.US, "%.2f", amount / TARIFF);
            sell(a, amount, "p2p", "KPLC prepaid token", new JSONObject().put("meter", meter).put("pin", token)
                    .put("units", units), null, ref);
            msg.put("pin", token).put("units", units).put("customer", m[0]).put("address", m[1]);
        } else {
            String confirmation = reference();
            // post_paid_p2p: the report shows xtra.reference as the account, i.e. the meter/account number.
            sell(a, amount, "post_paid_p2p", "KPLC postpaid bill", new JSONObject().put("reference", meter)
                    .put("meter", meter).put("pin", confirmation), null, ref);
            msg.put("pin", confirmation);
        }
        return ok(msg);
    }

    /** cash = balance + withdraw: the float plus what has been set aside for withdrawal. */
    private static JSONObject balance(Agent a) throws JSONException {
        return ok(new JSONObject().put("balance", a.balance).put("trade_commissions", a.commissions)
                .put("savings", a.savings).put("withdraw", a.withdraw).put("cash", round(a.balance + a.withdraw)));
    }

    private JSONObject move(Agent a, JSONObject p, String from, String to) throws JSONException {
        double amount = amount(p);
        if (amount <= 0) return error("Enter a valid amount");
        double available = from.equals("commission") ? a.commissions : a.savings;
        if (amount > available) return error("Insufficient " + from + " balance (KES " + kes(available) + ")");
        if (from.equals("commission")) a.commissions = round(a.commissions - amount);
        else a.savings = round(a.savings - amount);
        if (to.equals("savings")) a.savings = round(a.savings + amount);
        else if (to.equals("float")) a.balance = round(a.balance + amount);
        else a.withdraw = round(a.withdraw + amount);
        return ok(reference());
    }

    private static JSONObject changePassword(Agent a, JSONObject p) throws JSONException {
        JSONObject missing = required(p, "password");
        if (missing != null) return missing;
        a.password = p.optString("password");
        return ok("Password changed successfully");
    }

    private JSONObject mpesaSync(Agent a, JSONObject p) throws JSONException {
        String ref = p.optString("reference").trim().toUpperCase(Locale.US);
        Integer amount = mpesa.remove(ref);
        if (amount == null) return error("M-Pesa reference " + ref + " not found or already synced");
        a.balance = round(a.balance + amount);
        return ok("M-Pesa payment " + ref + " of KES " + amount + " synced to your float");
    }

    private static JSONObject transactions(Agent a, JSONObject p) throws JSONException {
        int n;
        try {
            n = Math.max(0, Integer.parseInt(p.optString("q", "10").trim()));
        } catch (NumberFormatException e) {
            n = 10;
        }
        JSONArray list = new JSONArray();
        for (int i = a.sales.size() - 1; i >= 0 && list.length() < n; i--) list.put(a.sales.get(i).json);
        return ok(list);
    }

    private static JSONObject totals(Agent a) throws JSONException {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate first = today.withDayOfMonth(1);
        double[] t = new double[6];   // daily, weekly, monthly: amount and commission
        for (Sale s : a.sales) {
            LocalDate day = Instant.ofEpochMilli(s.time).atZone(zone).toLocalDate();
            LocalDate[] starts = {today, monday, first};
            for (int i = 0; i < 3; i++) {
                if (!day.isBefore(starts[i])) {
                    t[2 * i] += s.amount;
                    t[2 * i + 1] += s.commission;
                }
            }
        }
        JSONObject totals = new JSONObject()
                .put("daily_amount", round(t[0])).put("daily_commission", round(t[1]))
                .put("weekly_amount", round(t[2])).put("weekly_commission", round(t[3]))
                .put("monthly_amount", round(t[4])).put("monthly_commission", round(t[5]));
        return ok(new JSONArray().put(new JSONObject().put("totals", totals)));
    }
}
