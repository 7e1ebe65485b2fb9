package com.solnevia.xuesitang.bean;

/**
 * Body of the code check (api.account.pauth.validate, also api.account.cancel): phone, region, code type and the typed code.
 */
public class ReqValidateBean {
    public String phone;
    public int type;
    public int code;
    public String region;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
