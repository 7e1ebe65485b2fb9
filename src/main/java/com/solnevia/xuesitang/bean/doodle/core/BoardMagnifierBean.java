/*
 * Whiteboard point that also carries a width and height, built on BoardVectorBean. newMagnifier
 * makes a fresh copy of an existing one, and the Parcelable support appends w and h after the
 * inherited fields.
 */
package com.solnevia.xuesitang.bean.doodle.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;

public class BoardMagnifierBean extends BoardVectorBean implements Parcelable {

    //宽度
    public float w;
    //高度
    public float h;

    /**
     * Returns null for a null source. Otherwise it copies every field, but only a positive w and
     * h, so a height of -5 or 0 leaves the copy at its default 0. It copies only a non-empty color
     * and always sets end to false. Reading the color through getColor also pads a 7-character
     * source color with "ff" on the source itself.
     */
    public static BoardMagnifierBean newMagnifier(BoardMagnifierBean sourceMagnifier) {
        if (null == sourceMagnifier) {
            return null;
        }
        BoardMagnifierBean vector = new BoardMagnifierBean();
        if (sourceMagnifier.getH() > 0f) {
            vector.setH(sourceMagnifier.getH());
        }

        if (sourceMagnifier.getW() > 0f) {
            vector.setW(sourceMagnifier.getW());
        }

        if (sourceMagnifier.getColor() != null && sourceMagnifier.getColor().length() > 0) {
            vector.setColor(sourceMagnifier.getColor());
        }

        vector.setEnd(false);
        vector.setID(sourceMagnifier.getID());
        vector.setTs(sourceMagnifier.getTs());
        vector.setType(sourceMagnifier.getType());
        vector.setX(sourceMagnifier.getX());
        vector.setY(sourceMagnifier.getY());
        return vector;
    }


    public float getH() {
        return h;
    }

    public float getW() {
        return w;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setW(float w) {
        this.w = w;
    }

    public BoardMagnifierBean() {
    }

    /**
     * Order is superclass fields, w, h. The Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    public BoardMagnifierBean(Parcel in) {
        super(in);
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    /**
     * Parcel uses this class's own CREATOR for BoardMagnifierBean, so unparceling goes through the
     * constructor above that also reads w and h.
     */
    public static final Parcelable.Creator<BoardMagnifierBean> CREATOR = new Parcelable.Creator<BoardMagnifierBean>() {
        @Override
        public BoardMagnifierBean createFromParcel(Parcel source) {
            return new BoardMagnifierBean(source);
        }

        @Override
        public BoardMagnifierBean[] newArray(int size) {
            return new BoardMagnifierBean[size];
        }
    };
}
