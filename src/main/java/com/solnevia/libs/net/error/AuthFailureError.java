package com.solnevia.libs.net.error;

/**
 * The server no longer accepts the token (code 1003).
 */
public class AuthFailureError extends NetError {
    public AuthFailureError(String message) {
        super(message);
    }
}
