/*
 * Envelope of a custom message: a type string plus a raw Gson JsonObject, so the payload stays
 * untyped JSON whatever its shape.
 */
package com.solnevia.xuesitang.bean.doodle.core;

import com.google.gson.JsonObject;

/**
 * TIM 自定义消息基本格式
 */
public class BoardTimDataBaseBean {

    //消息类型
    public String type;

    //消息内容
    public JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
