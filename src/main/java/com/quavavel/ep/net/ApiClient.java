/*
 * Sends one HTTP request per call and decodes the reply as a JSON object. Callers add parameters,
 * optionally switch off the JSON body, and then call requestJson; requestObject only passes
 * through to it. The parameter map, apiCode and apiMessage all live on the instance, so each
 * instance keeps the state of its latest request. addParam never clears the map, so reusing an
 * instance sends the earlier parameters again. The session token is read again on every request
 * instead of being held on the instance.
 */
package com.quavavel.ep.net;

import android.content.Context;

import app.core.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client. Method 2 is POST and 1 is GET. Parameters go as a JSON body while
 * parseAsJson is true (the default), else as a query string. The stored token goes as an
 * Authorization header. The system property api.base.url, when set, takes the place of each
 * URL's scheme and host.
 */
public class ApiClient
{
    /**
     * The HTTP status of the last reply, or 1 when no reply came (apiMessage then says why).
     */
    public int apiCode;
    /**
     * apiMessage is set only on an IOException and is never cleared, so it is meaningful only
     * while apiCode is 1.
     */
    public String apiMessage;

    private boolean parseAsJson = true;
    /**
     * A LinkedHashMap keeps insertion order, so the query lists parameters in the order addParam
     * was called. Calling addParam again with an existing key replaces the value but keeps the key
     * in its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String key, String value)
    {
        params.put(key, value);
    }

    public void setParseAsJson(boolean parseAsJson)
    {
        this.parseAsJson = parseAsJson;
    }

    public JSONObject requestObject(String url, int method, Context context)
    {
        return requestJson(url, method, context);
    }

    /**
     * Returns the decoded reply, or null when none came or it is not a JSON object.
     */
    public JSONObject requestJson(String url, int method, Context context)
    {
        String baseUrl = System.getProperty("api.base.url");
        if (baseUrl != null)
        {
            url = url.replaceFirst("^https?://[^/]+", baseUrl.replaceAll("/+$", ""));
        }
        try
        {
            // A query string is built only when the JSON body is off. With the JSON body on, a GET
            // sends no parameters at all, because the body is written only for POST.
            if (!parseAsJson && !params.isEmpty())
            {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    // Keys and values are form-encoded as UTF-8, with & between pairs. For
                    // example, {phone=0712 345, amount=10} gives phone=0712+345&amount=10.
                    query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                // Uses & if the URL already has a query. For example, ".../list?page=2" becomes
                // ".../list?page=2&phone=0712".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Any method value other than 2 is sent as GET.
            connection.setRequestMethod(method == 2 ? "POST" : "GET");
            connection.setRequestProperty("Accept", "application/json");
            String token = new SessionManager(context).getToken();
            if (token != null)
            {
                connection.setRequestProperty("Authorization", "Token " + token);
            }
            // new JSONObject(params) writes a flat object of string values, such as
            // {"phone":"254711000111","amount":"100"}, so numbers arrive at the server as strings.
            if (parseAsJson && method == 2)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status. An unreachable host, or
            // a timeout of 15 s to connect or 60 s to read, raises IOException, which is handled
            // below.
            apiCode = connection.getResponseCode();
            // For a status of 400 or more the body comes from the error stream, which can be null.
            // In that case nothing is read, the empty body is not a JSON object, and null is
            // returned with apiCode kept.
            InputStream in = apiCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] buffer = new byte[4096];
                // The loop reads until read returns -1 at the end of the stream. The buffer is
                // never zero-length, so read never returns 0 here.
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            connection.disconnect();
            // The whole body is decoded as UTF-8. A reply that is a JSON array or plain text
            // throws JSONException, and the method returns null.
            return new JSONObject(body.toString("UTF-8"));
        }
        catch (IOException e)
        {
            // 1 is never a real HTTP status, so it marks a transport failure as distinct from any
            // server reply.
            apiCode = 1;
            apiMessage = "Unable to reach the server. Check your internet connection";
        }
        catch (JSONException e)
        {
            // The reply is not a JSON object; apiCode keeps its status
        }
        return null;
    }

    /**
     * Stores the login reply's member: name, username, token and account number, and the agent
     * reference under agent_ref.
     */
    public void saveMember(Context context, JSONObject reply) throws JSONException
    {
        // A missing name, username, token or account_number throws JSONException before anything
        // is stored. getInt also accepts a numeric string for account_number.
        JSONObject member = reply.getJSONObject("api_message");
        new SessionManager(context).saveLogin(member.getString("name"), member.getString("username"),
            member.getString("token"), member.getInt("account_number"));
        // commit writes synchronously, so agent_ref is saved by the time saveMember returns. A
        // missing agent_ref passes null to putString.
        context.getSharedPreferences("EpSessPrefs", Context.MODE_PRIVATE).edit()
            .putString("agent_ref", member.optString("agent_ref", null)).commit();
    }
}
