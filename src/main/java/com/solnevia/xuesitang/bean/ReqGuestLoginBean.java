package com.solnevia.xuesitang.bean;

/**
 * Body of the guest login (api.account.guest): the device id and the name the guest typed.
 */
public class ReqGuestLoginBean {
    public String guid;
    public String name;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
