package com.solnevia.xuesitang.bean;

/**
 * Body of the create-corporation call (api.account.corp.create).
 */
public class ReqCorpNameBean {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
