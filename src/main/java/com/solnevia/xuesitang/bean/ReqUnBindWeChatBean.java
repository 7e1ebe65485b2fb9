/*
 * Carries a single access token, reachable directly or through its getter and setter.
 */
package com.solnevia.xuesitang.bean;

public class ReqUnBindWeChatBean {
    public String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
