/*
 * Turns a decoded JSON reply from the API into either the reply itself or an exception carrying a
 * readable message. getValidResponse switches on the integer api_code of the wrapped object and
 * uses formatMessage to flatten a structured api_message into text. parse only decodes a string
 * and stores nothing, so its result is wrapped with the JSON constructor before validating.
 */
package app.core;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quavavel.ep.error.RequestException;
import com.quavavel.ep.error.ResponseException;

public class ApiResponse
{

    /**
     * Stays null with the no-argument constructor, and getValidResponse then throws
     * NullPointerException instead of a decoding message.
     */
    private JSONObject response;

    public ApiResponse()
    {
    }

    public ApiResponse(JSONObject json)
    {
        response = json;
    }

    /**
     * Tries each value as an object (recursing), then as an array of strings, then as a string.
     * For {"first_name":["is required"]} this gives "FIRST NAME: . is required. ", because each
     * array element is prefixed with ". ".
     */
    public String formatMessage(JSONObject resp)
    {

        Iterator<String> iter = resp.keys();
        String msg = "";
        while (iter.hasNext())
        {
            String key = iter.next();

            msg = msg + key.replace("_", " ").toUpperCase() + ": ";

            try
            {
                JSONObject value = resp.getJSONObject(key);
                msg = msg + this.formatMessage(value);
                msg = msg + ". ";
            }
            catch (JSONException e)
            {
                try
                {
                    JSONArray arr = resp.getJSONArray(key);
                    int l = arr.length();
                    String array_msg = "";
                    int i = 0;
                    while (i < l)
                    {
                        array_msg = array_msg + ". " + arr.getString(i);
                        i++;
                    }
                    msg = msg + array_msg + ". ";
                }
                catch (JSONException e1)
                {
                    // A value that none of the three getters accepts leaves only its label in the
                    // message.
                    try
                    {
                        String val = resp.getString(key);
                        if (null != val)
                        {
                            msg = msg + val + ". ";
                        }

                    }
                    catch (JSONException e2)
                    {
                        // Ignore
                    }

                }
            }

        }

        return msg;
    }

    public JSONObject getValidResponse() throws ResponseException, RequestException
    {

        try
        {
            // A missing or non-integer api_code reaches the outer catch and yields the
            // decoding-error message.
            int api_code = this.response.getInt("api_code");
            switch (api_code)
            {
                case 1000:
                    return response;
                // For 1002, api_message is tried as an object of field messages, then as a string,
                // and a fixed prompt is used if both fail.
                case 1002:
                    try
                    {
                        JSONObject resp = this.response.getJSONObject("api_message");
                        throw new RequestException(this.formatMessage(resp));
                    }
                    catch (JSONException e)
                    {
                        try
                        {
                            String ms = this.response.getString("api_message");
                            throw new RequestException(ms);
                        }
                        catch (JSONException e1)
                        {
                            throw new RequestException("Enter the details correctly");
                        }
                    }

                // This is the only path that throws ResponseException rather than
                // RequestException.
                case 401:
                case 403:
                    throw new ResponseException("Your session has ended. Kindly login again.");

                default:

                    try
                    {
                        String api_message = this.response.getString("api_message");
                        throw new RequestException(api_message);
                    }
                    catch (JSONException e)
                    {
                        throw new RequestException("Ooops! Unknown error has occcured");
                    }
            }
        }
        catch (JSONException e)
        {
            throw new RequestException("Ooops! API response decoding error");
        }

    }

    public JSONObject parse(String json)
    {
        // Stays null when the text is not valid JSON, so callers check before wrapping.
        JSONObject jObj = null;
        try
        {
            jObj = new JSONObject(json);
        }
        catch (JSONException e)
        {
            // Invalid JSON yields null
        }
        return jObj;
    }
}
