/*
 * Holds one board operation as a timestamp, a type string, a page number, a long board id and
 * untyped content, with plain accessors. It mirrors WebBoardOperaTion field for field except for
 * the board id's type.
 */
package com.solnevia.xuesitang.bean.board;

public class WebOperationBean {

  public long timestamp;

  /**
   * Typed as Object, so the reader must cast it according to type.
   */
  public Object content;

  public int page_no;

  public String type;

  /**
   * A long here, unlike the int used by WebBoardOperaTion.
   */
  public long wb_id;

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

  public long getWb_id() {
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

  public void setWb_id(long wb_id) {
    this.wb_id = wb_id;
  }
}
