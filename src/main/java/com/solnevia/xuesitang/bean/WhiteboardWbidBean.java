/*
 * Holds a single long wb_id value with a getter and a setter.
 */
package com.solnevia.xuesitang.bean;

public class WhiteboardWbidBean {

    public long wb_id;

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }
}
