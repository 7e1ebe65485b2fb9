/*
 * Holds what a request that reached the server returned: a numeric code, a message and the
 * response as a JSONObject. The fields are filled only through the constructor and setters, and
 * nothing here checks them.
 */
package com.solnevia.libs.net;

import org.json.JSONObject;

/**
 * The outcome of a request that reached the server: its code, message and the response object.
 */
public class ResultSupport {
    private int code;
    private String msg;
    private JSONObject data;

    public ResultSupport() {
    }

    public ResultSupport(JSONObject data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * The data part prints through JSONObject.toString, so the whole response appears in the text.
     */
    @Override
    public String toString() {
        return "ResultSupport{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
