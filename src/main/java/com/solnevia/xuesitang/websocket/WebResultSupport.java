package com.solnevia.xuesitang.websocket;

import com.google.gson.JsonElement;

/**
 * One frame from the server: a response (type "response", seq and method of the request, code,
 * err, data) or a push (any other type, seq numbering the pushes, method, data).
 */
public class WebResultSupport {
    public String type;
    public String seq;
    public String method;
    public int code;
    public String err;
    public JsonElement data;

    public String getType() {
        return type;
    }

    public String getSeq() {
        return seq;
    }

    public String getMethod() {
        return method;
    }

    public int getCode() {
        return code;
    }

    public String getErr() {
        return err;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "{type=" + type + ", seq=" + seq + ", method=" + method + ", code=" + code
                + ", err=" + err + ", data=" + data + "}";
    }
}
