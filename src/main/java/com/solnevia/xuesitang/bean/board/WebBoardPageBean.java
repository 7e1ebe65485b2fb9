/*
 * Pairs a long board id with an int page number, exposed through plain getters and setters.
 */
package com.solnevia.xuesitang.bean.board;

public class WebBoardPageBean {
  public long wb_id;
  public int page_no;

  public int getPage_no() {
    return page_no;
  }

  public long getWb_id() {
    return wb_id;
  }

  public void setPage_no(int page_no) {
    this.page_no = page_no;
  }

  public void setWb_id(long wb_id) {
    this.wb_id = wb_id;
  }
}
