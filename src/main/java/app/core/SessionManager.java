/*
 * Stores the login session in the private shared preferences file "EpSessPrefs" and reads it back
 * with fixed defaults. saveLogin writes the user details and the logged-in flag in one commit, and
 * logout clears every key and opens LoginActivity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavavel.payments.LoginActivity;

public class SessionManager
{
    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    Context context;

    int mode = Context.MODE_PRIVATE;

    /**
     * Leaves prefs, editor and context null, so every other method throws NullPointerException on
     * an instance built this way.
     */
    public SessionManager()
    {
    }

    public SessionManager(Context c)
    {
        this.context = c;
        String PREF_NAME = "EpSessPrefs";

        this.prefs = this.context.getSharedPreferences(PREF_NAME, this.mode);
        this.editor = this.prefs.edit();
    }

    public void logout()
    {
        // Clearing removes every key, including last_receipt and IsUserLoggedIn, so isLoggedIn
        // then returns false.
        this.editor.clear();
        this.editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when context is not an Activity; CLEAR_TOP removes activities above
        // an existing LoginActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    public void saveLastReceipt(String r)
    {
        String KEY = "last_receipt";
        // Writing null removes the key and commits it; r is then written and committed, so each
        // call makes two disk writes.
        editor.putString(KEY, null);
        editor.commit();
        this.editor.putString(KEY, r);
        this.editor.commit();
    }

    public void saveLogin(String name, String user, String token, int acctNum)
    {

        this.editor.putBoolean("IsUserLoggedIn", true);
        this.editor.putString("name", name);
        this.editor.putString("username", user);
        this.editor.putString("token", token);
        this.editor.putInt("account_number", acctNum);

        this.editor.commit();
    }
    
    public boolean isLoggedIn()
    {
        return this.prefs.getBoolean("IsUserLoggedIn", false);
    }
    
    public String getAgentRef()
    {
        String key = "agent_ref";
        String agentRef = this.prefs.getString(key, null);

        return agentRef;
    }
    
    public int getAccountNumber()
    {
        String key = "account_number";
        int defVal = 0;
        int value = this.prefs.getInt(key, defVal);
        return value;
    }
    
    public String getName()
    {
        String key = "name";
        String defVal = "EP";
        String value = this.prefs.getString(key, defVal);
        return value;
    }
    
    public String getToken()
    {
        String key = "token";
        String token = this.prefs.getString(key, null);

        return token;
    }
    
}
