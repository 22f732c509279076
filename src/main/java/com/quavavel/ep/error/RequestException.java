/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.quavavel.ep.error;

/**
 * A request that the server refused, or whose reply could not be read; the message is shown to
 * the user.
 */
public class RequestException extends Exception
{
    public RequestException(String message)
    {
        super(message);
    }
}
