/*
 * Holds start details for a board: a room code, user and board ids, a material id, a title, and
 * two flags for preview and editing. Everything is a plain field with a getter and setter and no
 * validation. It has the same fields as WebStartBean, except that it adds user_id and wb_id and
 * drops is_material_converting.
 */
package com.solnevia.xuesitang.bean.board;

public class WebResBoardStartBean {

    public boolean open_preview;
    public String room_code;
    public long user_id;
    /**
     * Both ids are longs, so values past the int range fit here.
     */
    public long wb_id;
    public long material_id;
    public boolean close_edit;
    public String title;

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

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public void setClose_edit(boolean close_edit) {
        this.close_edit = close_edit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOpen_preview(boolean open_preview) {
        this.open_preview = open_preview;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    public boolean isOpen_preview() {
        return open_preview;
    }

    public long getUser_id() {
        return user_id;
    }

    public long getWb_id() {
        return wb_id;
    }

    /**
     * Only open_preview, room_code, user_id and wb_id are printed; material_id, close_edit and
     * title are left out of the string.
     */
    @Override
    public String toString() {
        return "WebResBoardStartBean{" +
                "open_preview=" + open_preview +
                ", room_code='" + room_code + '\'' +
                ", user_id=" + user_id +
                ", wb_id=" + wb_id +
                '}';
    }
}
