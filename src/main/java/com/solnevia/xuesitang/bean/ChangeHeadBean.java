package com.solnevia.xuesitang.bean;

/**
 * Request body of the upload permission call (api.account.ramupload): the file about to be
 * uploaded and the user uploading it.
 */
public class ChangeHeadBean {
    public String name;
    public String type;
    public String size;
    public String ext;
    public long user_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
