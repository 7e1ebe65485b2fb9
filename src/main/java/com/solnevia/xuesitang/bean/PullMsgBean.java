/*
 * Lists missed pushes. Each item carries its method name and keeps data as a raw Gson JsonElement,
 * so a reader can choose the target type by method before converting it.
 */
package com.solnevia.xuesitang.bean;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * The pull.msg reply: the missed pushes, in seq order.
 */
public class PullMsgBean {
    public List<MsgListBean> msg_list;

    public List<MsgListBean> getMsg_list() {
        return msg_list;
    }

    public static class MsgListBean {
        public String method;
        public JsonElement data;

        public String getMethod() {
            return method;
        }

        public JsonElement getData() {
            return data;
        }
    }
}
