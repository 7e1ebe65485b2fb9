package com.solnevia.xuesitang.bean;

/**
 * Body of the SMS code request (api.account.pauth): phone, region and the code type (0 register, 1 login, 2 password, 7 identity check).
 */
public class ReqCodeBean {
    public String phone;
    public int type;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
