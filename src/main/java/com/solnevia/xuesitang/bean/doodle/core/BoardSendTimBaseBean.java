/*
 * Groups a list of whiteboard points with the page number and whiteboard id they belong to, as one
 * payload.
 */
package com.solnevia.xuesitang.bean.doodle.core;

import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;

import java.util.List;

public class BoardSendTimBaseBean {
    //页码
    public int page;
    //白板id
    public long wbid;
    //点位数据
    public List<BoardVectorBean> vectors;

    public int getPage() {
        return page;
    }

    /**
     * Returns the list itself, so edits made through it change this bean.
     */
    public List<BoardVectorBean> getVectors() {
        return vectors;
    }

    public long getWbid() {
        return wbid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setVectors(List<BoardVectorBean> vectors) {
        this.vectors = vectors;
    }

    public void setWbid(long wbid) {
        this.wbid = wbid;
    }
}
