package com.solnevia.libs.net.error;

/**
 * The request could not be made (empty link, missing or unwritable file).
 */
public class RequestError extends NetError {
    public RequestError(String message) {
        super(message);
    }
}
