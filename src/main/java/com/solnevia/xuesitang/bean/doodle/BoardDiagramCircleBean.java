/*
 * Adds two radii to the diagram bean. newCircle and mergeFrom first apply the diagram copy rules
 * through the parent mergeFrom and then copy both radii. The Parcel form appends the radii after
 * every diagram field.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardDiagramCircleBean extends BoardDiagramBean implements Parcelable {

    public float radiusX;
    public float radiusY;

    public BoardDiagramCircleBean() {
    }

    public static BoardDiagramCircleBean newCircle(BoardDiagramCircleBean bean) {
        if (bean == null) {
            return null;
        }
        BoardDiagramCircleBean diagramBean = new BoardDiagramCircleBean();
        diagramBean.mergeFrom(bean);
        return diagramBean;
    }

    public float getRadiusX() {
        return radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }

    /**
     * This overloads rather than overrides the parent mergeFrom, because the parameter type
     * differs. A call through a BoardDiagramBean-typed reference runs the parent version and
     * leaves the radii untouched. The radii are copied even when they are 0.
     */
    public void mergeFrom(BoardDiagramCircleBean bean) {
        if (bean == null) {
            return;
        }
        super.mergeFrom(bean);
        setRadiusX(bean.getRadiusX());
        setRadiusY(bean.getRadiusY());
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    /**
     * Order is the diagram fields, then radiusX and radiusY. The Parcel constructor reads in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.radiusX);
        dest.writeFloat(this.radiusY);
    }

    public BoardDiagramCircleBean(Parcel in) {
        // super(in) must run first because the parent fields come before the radii in the Parcel.
        super(in);
        this.radiusX = in.readFloat();
        this.radiusY = in.readFloat();
    }

    public static final Parcelable.Creator<BoardDiagramCircleBean> CREATOR = new Parcelable.Creator<BoardDiagramCircleBean>() {
        @Override
        public BoardDiagramCircleBean createFromParcel(Parcel source) {
            return new BoardDiagramCircleBean(source);
        }

        @Override
        public BoardDiagramCircleBean[] newArray(int size) {
            return new BoardDiagramCircleBean[size];
        }
    };
}
