/*
 * A checked exception with just a message, built the same way as RequestException.
 */
package com.quavavel.ep.error;

/**
 * A reply that ends the session (api_code 401 or 403); the message is shown on the login screen.
 */
public class ResponseException extends Exception
{
    public ResponseException(String message)
    {
        super(message);
    }
}
