/*
 * Serializable holder for open and union ids, nick, token, secret, phone, password, code, step and
 * picture_id. Each value is exposed both as a public field and through a getter and setter pair,
 * and the class has no other logic. No serialVersionUID is declared, so the serial version is
 * computed from the class shape, and changing its fields stops copies serialized earlier from
 * reading back.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;

public class ChangePortBean implements Serializable {
    public String open_id;
    public String union_id;
    public String nick;
    public String token;
    public String secret;
    public String phone;
    public String password;
    public int code;
    public int step;
    public long picture_id;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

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
        this.password = password;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(long picture_id) {
        this.picture_id = picture_id;
    }
}
