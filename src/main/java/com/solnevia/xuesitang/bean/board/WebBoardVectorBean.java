/*
 * Holds a board id, a page number and a start and end pair of longs, with plain accessors. The
 * setters accept any values; nothing here relates start to end.
 */
package com.solnevia.xuesitang.bean.board;

public class WebBoardVectorBean {

  public long end;

  public int page_no;

  public long start;

  /**
   * Declared as an int, while WebBoardPageBean keeps its board id as a long.
   */
  public int wb_id;

  public long getEnd() {
    return end;
  }

  public int getPage_no() {
    return page_no;
  }

  public long getStart() {
    return start;
  }

  public int getWb_id() {
    return wb_id;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public void setPage_no(int page_no) {
    this.page_no = page_no;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setWb_id(int wb_id) {
    this.wb_id = wb_id;
  }
}
