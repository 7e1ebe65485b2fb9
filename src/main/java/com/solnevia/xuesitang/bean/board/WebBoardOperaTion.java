/*
 * Holds one board operation as a timestamp, a type string, a page number, a board id and an
 * untyped content value, with plain accessors. WebOperationBean has the same fields except that
 * its board id is a long.
 */
package com.solnevia.xuesitang.bean.board;

public class WebBoardOperaTion {

    public long timestamp;

    /**
     * Typed as Object, so callers must know from type what value was stored and cast it
     * themselves.
     */
    public Object content;

    public int page_no;

    public String type;

    /**
     * An int here, so a board id above Integer.MAX_VALUE cannot be held.
     */
    public int wb_id;

    public Object getContent() {
        return content;
    }

    public int getPage_no() {
        return page_no;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public int getWb_id() {
        return wb_id;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWb_id(int wb_id) {
        this.wb_id = wb_id;
    }

}
