package com.solnevia.xuesitang.bean.doodle.core;

/**
 * TIM 自定义消息发送格式: the type and the bean it carries, serialised whole. It is read back as
 * a BoardTimDataBaseBean.
 */
public class BoardSendTimDataBaseBean {

    //消息类型
    public String type;

    //消息内容
    public Object data;

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
