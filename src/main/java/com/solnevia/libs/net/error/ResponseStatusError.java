/*
 * Carries a status number and a parsed JSON response alongside the message; the getters return the
 * same public fields, which callers may also reassign.
 */
package com.solnevia.libs.net.error;

import org.json.JSONObject;

public class ResponseStatusError extends NetError {
    public int mStatus;
    public JSONObject mResponse;

    public ResponseStatusError(int status, String message, JSONObject response) {
        super(message);
        mStatus = status;
        mResponse = response;
    }

    public JSONObject getResponse() {
        return mResponse;
    }

    public int getStatus() {
        return mStatus;
    }
}
