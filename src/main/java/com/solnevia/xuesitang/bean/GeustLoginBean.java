package com.solnevia.xuesitang.bean;

/**
 * Reply of the guest login: the guest's user id and token.
 */
public class GeustLoginBean {
    public long user_id;
    public String token;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
