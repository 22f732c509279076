/*
 * Keeps the Android Context it is given in a private field.
 */
package app.core;

import android.content.Context;

public class ContextHolder
{
    private Context context;
    
    public ContextHolder(Context c)
    {
        this.context = c;   
    }
}
