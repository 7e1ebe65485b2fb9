/*
 * Holds whiteboard state as plain public fields with matching getters and setters: a timestamp, a
 * type string, canvas size, a board id, a resource id and the current and total page counts.
 * Nothing here checks values or keeps them in step, so callers must keep mCurrentPage within
 * mTotalPage themselves.
 */
package com.solnevia.xuesitang.bean.doodle;

public class BoardBaseBean {
    public double ts;
    public String type;
    public float width = 0; // 画布宽
    public float height = 0; // 画布高
    public long WBID = 0;
    public long mResource; // 资源id
    public int mCurrentPage = 0; // 当前白板页面
    /**
     * Stays at 10 until a setter or a direct field write replaces it.
     */
    public int mTotalPage = 10; // 总页数

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public float getHeight() {
        return height;
    }

    public long getResource() {
        return mResource;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public double getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public long getWBID() {
        return WBID;
    }

    public float getWidth() {
        return width;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setResource(long resource) {
        mResource = resource;
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWBID(long WBID) {
        this.WBID = WBID;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
