/*
 * Holds a board id, a page number and a Gson JsonArray of objects that is kept unparsed, with
 * plain getters and setters and no checks.
 */
package com.solnevia.xuesitang.bean.doodle;

import com.google.gson.JsonArray;

public class BoardTimBaseBean {

    public int wbid;
    public int page; // 白板页面
    public JsonArray vectors;  // 涂鸦对象

    public int getPage() {
        return page;
    }

    public JsonArray getVectors() {
        return vectors;
    }

    public int getWbid() {
        return wbid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setVectors(JsonArray vectors) {
        this.vectors = vectors;
    }

    public void setWbid(int wbid) {
        this.wbid = wbid;
    }
}
