/*
 * Carries a corporation application: the industry category code plus the full and short names. The
 * getters and setters only copy values. An unset name stays null, and an unset category stays 0,
 * which is neither listed category.
 */
package com.solnevia.xuesitang.bean;

/**
 * Body of a corporation application (api.account.password.post.application): industry category (1 other, 2 education), full and short name.
 */
public class RegisterCorporation {
    public int category;
    public String corp_name;
    public String short_name;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
