/*
 * Plain holder for a corporation's id, full name and short name, with getters, setters and a
 * toString that lists all three. Unlike the neighbouring beans it does not implement Parcelable,
 * so it has no Parcel form.
 */
package com.solnevia.xuesitang.bean;

public class ResultCorporationBean {
    public long corp_id;
    public String  corp_name;
    public String  short_name;

    public long getCorp_id() {
        return corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    @Override
    public String toString() {
        // Puts the two names in quotes so that empty or space-padded values stay visible in logs.
        return "ResultCorporationBean{" +
                "corp_id=" + corp_id +
                ", corp_name='" + corp_name + '\'' +
                ", short_name='" + short_name + '\'' +
                '}';
    }
}
