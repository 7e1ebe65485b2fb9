/*
 * Holds the corporation and the page to fetch, with page_size items per page. Each setter only
 * stores its value, and unset fields stay 0.
 */
package com.solnevia.xuesitang.bean;

/**
 * Paging request body of a list call.
 */
public class FileListPostBean {
    public long corp_id;
    public int page;
    public int page_size;

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
