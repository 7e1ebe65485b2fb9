/*
 * Wraps a list of whiteboard entries, each with an id, a material id and a title. It is a plain
 * holder with no Parcelable support.
 */
package com.solnevia.xuesitang.bean;

import java.util.ArrayList;

public class WhiteboardListBean {

    public ArrayList<WhiteboardInfoBean> whiteboard_list;

    public ArrayList<WhiteboardInfoBean> getWhiteboard_list() {
        return whiteboard_list;
    }

    public void setWhiteboard_list(ArrayList<WhiteboardInfoBean> whiteboard_list) {
        this.whiteboard_list = whiteboard_list;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing WhiteboardListBean and
     * cannot be created without one.
     */
    public class WhiteboardInfoBean {

        public long id;
        public long material_id;
        public String title;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getMaterial_id() {
            return material_id;
        }

        public void setMaterial_id(long material_id) {
            this.material_id = material_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
