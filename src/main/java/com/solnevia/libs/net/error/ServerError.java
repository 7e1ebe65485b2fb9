package com.solnevia.libs.net.error;

/**
 * The server failed the request.
 */
public class ServerError extends NetError {
    public ServerError(String message) {
        super(message);
    }
}
