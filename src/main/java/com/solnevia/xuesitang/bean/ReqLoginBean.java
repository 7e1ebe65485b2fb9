/*
 * Gathers the fields of one login request. The caller fills the set for its login mode and leaves
 * the rest unset, where strings stay null and code stays 0.
 */
package com.solnevia.xuesitang.bean;

/**
 * Body of the login request (api.account.login): by phone and password (MD5), by phone and SMS code, or by e-mail and password.
 */
public class ReqLoginBean {
    public String phone;
    public String password;
    /**
     * Holds the SMS code as a number, for the phone-and-code login.
     */
    public int code;
    public String access_token;
    public String region;
    public String email;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Stores the value exactly as given. Any MD5 hashing has to happen before this call, for
        // instance with MD5Util.getMD5.
        this.password = password;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
