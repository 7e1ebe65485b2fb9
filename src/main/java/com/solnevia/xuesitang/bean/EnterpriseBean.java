/*
 * Carries one corporation entry from the corp list reply: its id, name, category and type. The
 * public fields keep the reply's snake_case names, and the accessors only read and write them.
 * Unset numbers stay 0 and the name stays null.
 */
package com.solnevia.xuesitang.bean;

/**
 * One corporation of the user's corp list (api.account.corplist "data" items), as the corp pickers read it.
 */
public class EnterpriseBean {
    public long corp_id;
    public String corp_name;
    public int category;
    public int corp_type;

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCorp_type() {
        return corp_type;
    }

    public void setCorp_type(int corp_type) {
        this.corp_type = corp_type;
    }
}
