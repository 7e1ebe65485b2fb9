/*
 * Describes a drawn line on the board as a coordinate path with stroke settings, and carries it
 * through a Parcel after the BoardVectorBean fields. newLine makes a separate copy, and clone
 * copies through the superclass clone.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BoardLineBean extends BoardVectorBean implements Parcelable {

    /**
     * 黑板直线的横纵坐标
     */
    public List<List<Double>> path;
    /**
     * 线条宽度
     */
    public int pixel;
    public int ps;

    public BoardLineBean() {

    }

    /**
     * Returns null for null input. Every field is copied as it is, including end and a null color.
     * The path gets a new outer list, but the inner coordinate lists are shared with the source,
     * so changing one in place affects both beans.
     */
    public static BoardLineBean newLine(BoardLineBean bean) {
        if (bean == null) {
            return null;
        }
        BoardLineBean lineBean = new BoardLineBean();
        lineBean.setEnd(bean.isEnd());
        lineBean.setY(bean.getY());
        lineBean.setX(bean.getX());
        lineBean.setType(bean.getType());
        lineBean.setTs(bean.getTs());
        lineBean.setID(bean.getID());
        lineBean.setColor(bean.getColor());
        lineBean.setPs(bean.getPs());
        lineBean.setPixel(bean.getPixel());
        List<List<Double>> blist = new ArrayList<List<Double>>();
        if (null != bean.getPath()) {
            blist.addAll(bean.getPath());
        }
        lineBean.setPath(blist);
        return lineBean;
    }

    public List<List<Double>> getPath() {
        return path;
    }

    public int getPixel() {
        return pixel;
    }

    public int getPs() {
        return ps;
    }

    public void setPath(List<List<Double>> path) {
        this.path = path;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel order is pixel, ps, then path, not the declaration order. The Parcel
        // constructor reads the same sequence.
        dest.writeInt(this.pixel);
        dest.writeInt(this.ps);
        dest.writeList(this.path);
    }

    public BoardLineBean(Parcel in) {
        super(in);
        this.pixel = in.readInt();
        this.ps = in.readInt();
        this.path = new ArrayList<List<Double>>();
        in.readList(this.path, List.class.getClassLoader());
    }

    public static final Parcelable.Creator<BoardLineBean> CREATOR = new Parcelable.Creator<BoardLineBean>() {
        @Override
        public BoardLineBean createFromParcel(Parcel source) {
            return new BoardLineBean(source);
        }

        @Override
        public BoardLineBean[] newArray(int size) {
            return new BoardLineBean[size];
        }
    };

    @Override
    public BoardLineBean clone() throws CloneNotSupportedException {
        // If the superclass clone throws CloneNotSupportedException, the stack trace is printed
        // and null is returned, so callers must handle a null result.
        BoardLineBean o = null;
        try {
            o = (BoardLineBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
