/*
 * Carries a page number and a long value on top of whatever BoardVectorBean holds, with plain
 * accessors and a log-friendly string form.
 */
package com.solnevia.xuesitang.bean.board;

import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;

public class BoardClearBean extends BoardVectorBean {

  public int clearPage;
  public long resource;

  public int getClearPage() {
    return clearPage;
  }

  public long getResource() {
    return resource;
  }

  public void setClearPage(int clearPage) {
    this.clearPage = clearPage;
  }

  public void setResource(long resource) {
    this.resource = resource;
  }

  @Override
  public String toString() {
    // ID, ts and type come through the inherited getters, so the string shows the superclass state
    // alongside the two local fields.
    return "BoardClearBean{" +
        "ID='" + getID() + '\'' +
        ", clearPage=" + clearPage +
        ", resource=" + resource +
        ", ts=" + getTs() +
        ", type='" + getType() + '\'' +
        '}';
  }
}
