/*
 * Carries an HTTP status code and raw response body, formatted into the message as {code: 404,
 * response: ...}.
 */
package com.solnevia.libs.net.error;

import java.util.Locale;

public class HttpStatusError extends NetError {
    public int mCode;
    public String mResponse;

    public HttpStatusError(int code, String response) {
        super(String.format(Locale.ENGLISH, "{code: %d, response: %s}", code, response));
        mCode = code;
        mResponse = response;
    }
}
