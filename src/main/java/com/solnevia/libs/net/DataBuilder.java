/*
 * Turns a parsed JSON response into a ResultSupport and rejects responses that cannot be used.
 * checkResult runs first on every build, throwing for a null body or a code of 1003.
 * DataResultBuilder then takes code and message from the body, or uses 0 and "success" when there
 * is no code key. In both cases it attaches the whole JSON as data.
 */
package com.solnevia.libs.net;

import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.ParseError;

import org.json.JSONObject;

public class DataBuilder {
    public static void checkResult(JSONObject json) throws NetError {
        if (json == null) {
            throw new ParseError("response json is null");
        }
        // code 1003 means the token is no longer valid
        if (json.has("code") && json.optInt("code", -100) == 1003) {
            throw new AuthFailureError(optString(json, "data", "message", "error"));
        }
    }

    /**
     * Returns the value of the first listed key that is present, even if that value is empty: for
     * {"message":"x","error":"y"} with keys data, message, error it returns "x". A null json or no
     * matching key gives "".
     */
    public static String optString(JSONObject json, String... keys) {
        if (json == null) {
            return "";
        }
        for (String key : keys) {
            if (json.has(key)) {
                return json.optString(key, "");
            }
        }
        return "";
    }

    public static class DataResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {
        @Override
        public ResultSupport buildResult(JSONObject json) throws NetError {
            checkResult(json);
            ResultSupport result = new ResultSupport();
            try {
                if (json.has("code")) {
                    // A code that is not an integer is stored as -1.
                    result.setCode(json.optInt("code", -1));
                    result.setMsg(json.optString("message"));
                    result.setData(null);
                } else {
                    result.setCode(0);
                    result.setMsg("success");
                }
                result.setData(json);
            } catch (Exception e) {
                throw new ParseError(e);
            }
            return result;
        }
    }
}
