/*
 * Holds start details of a room code, a material id, a title, and flags for preview, editing and
 * whether material conversion is under way. The accessors are plain, with no checks or derived
 * values. Compared with WebResBoardStartBean, it lacks the user and board ids and adds
 * is_material_converting.
 */
package com.solnevia.xuesitang.bean.board;

public class WebStartBean {

  public boolean open_preview;
  public long material_id;
  public String room_code;
  public boolean close_edit;
  public String title;

  /**
   * Stays false unless it is set, since it is a primitive boolean with no initializer.
   */
  public boolean is_material_converting;

  public long getMaterial_id() {
    return material_id;
  }

  public String getRoom_code() {
    return room_code;
  }

  public String getTitle() {
    return title;
  }

  public boolean isClose_edit() {
    return close_edit;
  }

  public boolean isIs_material_converting() {
    return is_material_converting;
  }

  public void setMaterial_id(long material_id) {
    this.material_id = material_id;
  }

  public void setClose_edit(boolean close_edit) {
    this.close_edit = close_edit;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setIs_material_converting(boolean is_material_converting) {
    this.is_material_converting = is_material_converting;
  }

  public void setOpen_preview(boolean open_preview) {
    this.open_preview = open_preview;
  }

  public void setRoom_code(String room_code) {
    this.room_code = room_code;
  }

  public boolean isOpen_preview() {
    return open_preview;
  }

}
