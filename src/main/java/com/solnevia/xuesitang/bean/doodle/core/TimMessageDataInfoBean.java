/*
 * Payload of one chat message, stored in TimMessageDataBaseBean.data. Text, picture width and
 * height with its URL, and a gift id and count all share this flat class. Fields a message does
 * not set keep 0 or null.
 */
package com.solnevia.xuesitang.bean.doodle.core;

public class TimMessageDataInfoBean {

    /**
     * height : 600
     * text : 你是个鬼吗
     * width : 800
     * gift_id : 1
     * gift_num : 1
     * finalUrl : ...
     */

    public int height;
    public String text;
    public int width;
    public long gift_id;
    public int gift_num;
    public String finalUrl;

    public String getFinalUrl() {
        return finalUrl;
    }

    public long getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
