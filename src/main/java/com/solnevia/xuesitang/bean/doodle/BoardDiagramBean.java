/*
 * Describes a diagram shape on the board on top of the BoardVectorBean fields: its kind, stroke
 * settings, a list of points, rotation and size. It is sent through a Parcel. newDiagram builds a
 * fresh instance and fills it with mergeFrom, which is also how an update from another bean is
 * applied onto an existing one. Parcel writes go superclass first, then kind, pixel, ps, points,
 * rotation, w and h, and the Parcel constructor must read in that same order.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BoardDiagramBean extends BoardVectorBean implements Parcelable {

    public String kind;
    public int pixel;
    public int ps;
    public ArrayList<ArrayList<Double>> points;
    public int rotation;
    public float w;
    public float h;


    public BoardDiagramBean() {
    }

    /**
     * Returns null for null input. Otherwise the result starts from default fields and takes
     * whatever mergeFrom copies, so rotation stays 0 and end is false.
     */
    public static BoardDiagramBean newDiagram(BoardDiagramBean bean) {
        if (bean == null) {
            return null;
        }
        BoardDiagramBean diagramBean = new BoardDiagramBean();
        diagramBean.mergeFrom(bean);
        return diagramBean;
    }

    public float getH() {
        return h;
    }

    public String getKind() {
        return kind;
    }

    public int getPixel() {
        return pixel;
    }

    public ArrayList<ArrayList<Double>> getPoints() {
        return points;
    }

    public int getPs() {
        return ps;
    }

    public int getRotation() {
        return rotation;
    }

    public float getW() {
        return w;
    }

    /**
     * Copies id, type, ts, x, y, h and w unconditionally and always clears end. Color, kind and
     * points are copied only when non-null, and pixel and ps only when above 0, so an update whose
     * pixel is 0 keeps the current pixel value. Rotation is not copied.
     */
    public void mergeFrom(BoardDiagramBean bean) {
        if (bean == null) {
            return;
        }
        setID(bean.getID());
        setType(bean.getType());
        setTs(bean.getTs());
        setX(bean.getX());
        setY(bean.getY());
        setEnd(false);
        float h = bean.getH();
        setH(h);
        float w = bean.getW();
        setW(w);
        if (null != bean.getColor()) {
            setColor(bean.getColor());
        }
        if (null != bean.getKind()) {
            setKind(bean.getKind());
        }
        if (bean.getPixel() > 0) {
            setPixel(bean.getPixel());
        }
        if (bean.getPs() > 0) {
            setPs(bean.getPs());
        }
        if (null != bean.getPoints()) {
            ArrayList<ArrayList<Double>> mPoints = new ArrayList<ArrayList<Double>>();
            mPoints.addAll(bean.getPoints());
            // After this call the bean holds the same points list object as the source, so
            // changing the list through either bean changes both.
            setPoints(bean.getPoints());
        }
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public void setPoints(ArrayList<ArrayList<Double>> points) {
        this.points = points;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setW(float w) {
        this.w = w;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.kind);
        dest.writeInt(this.pixel);
        dest.writeInt(this.ps);
        dest.writeList(this.points);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    public BoardDiagramBean(Parcel in) {
        super(in);
        this.kind = in.readString();
        this.pixel = in.readInt();
        this.ps = in.readInt();
        // readList fills the list it is given, so an empty ArrayList is created before the read.
        this.points = new ArrayList<ArrayList<Double>>();
        in.readList(this.points, List.class.getClassLoader());
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    public static final Parcelable.Creator<BoardDiagramBean> CREATOR = new Parcelable.Creator<BoardDiagramBean>() {
        @Override
        public BoardDiagramBean createFromParcel(Parcel source) {
            return new BoardDiagramBean(source);
        }

        @Override
        public BoardDiagramBean[] newArray(int size) {
            return new BoardDiagramBean[size];
        }
    };
}
