/*
 * Holds ten public fields with accessors, among them an untyped data payload, and is Serializable
 * rather than Parcelable. Java serialization writes every field, so whatever object sits in data
 * must itself be serializable when the bean is written, or a NotSerializableException is thrown.
 * No serialVersionUID is declared, so the runtime derives one from the class shape and a field
 * change makes older serialized forms fail to read.
 */
package com.solnevia.xuesitang.bean;

import java.io.Serializable;

public class WebBaseRequestBean implements Serializable {
    public int ver;

    public String seq;
    public String endtype;
    public String language;
    public String type;
    public String guid;
    public String method;

    public Object data;
    public int timeout;
    public long firstTime;

    public Object getData() {
        return data;
    }

    public String getEndtype() {
        return endtype;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * getLanuage and getLanguage both return the same language field, and setLanuage and
     * setLanguage both write it, so whichever setter runs last wins.
     */
    public String getLanuage() {
        return language;
    }

    public String getMethod() {
        return method;
    }

    public String getSeq() {
        return seq;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getType() {
        return type;
    }

    public int getVer() {
        return ver;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEndtype(String endtype) {
        this.endtype = endtype;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanuage(String lanuage) {
        this.language = lanuage;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // data is appended through its own toString and prints as data=null when unset; strings
        // are quoted and numbers are not, as in ver=0, seq='null' for a fresh instance.
        return "WebBaseRequestBean{" +
                "ver=" + ver +
                ", seq='" + seq + '\'' +
                ", endtype='" + endtype + '\'' +
                ", language='" + language + '\'' +
                ", type='" + type + '\'' +
                ", guid='" + guid + '\'' +
                ", method='" + method + '\'' +
                ", data=" + data +
                ", timeout=" + timeout +
                ", firstTime=" + firstTime +
                '}';
    }
}
