package com.solnevia.libs.net.error;

/**
 * The request timed out.
 */
public class TimeoutError extends NetError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
