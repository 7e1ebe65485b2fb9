package com.solnevia.libs.net.error;

/**
 * The response could not be read as the expected JSON.
 */
public class ParseError extends NetError {
    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
