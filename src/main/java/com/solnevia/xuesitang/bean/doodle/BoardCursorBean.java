/*
 * Describes a cursor on the board as an image url with rotation, width, height and a nested path
 * list, and carries it through a Parcel. writeToParcel writes the superclass fields first and
 * these fields after them. The Parcel constructor reads them back in that same order, so a new
 * field must go at the same position in both.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BoardCursorBean extends BoardVectorBean implements Parcelable {

    public String url;

    public int rotation;

    public float w;

    public float h;

    /**
     * Nested list of Double values, sent through the Parcel as one list by writeList and readList.
     */
    public List<List<Double>> path;

    /**
     * Returns the same static CREATOR that Android uses to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator<BoardCursorBean> getCREATOR() {
        return CREATOR;
    }

    public float getH() {
        return h;
    }

    public List<List<Double>> getPath() {
        return path;
    }

    public int getRotation() {
        return rotation;
    }

    public String getUrl() {
        return url;
    }

    public float getW() {
        return w;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setPath(List<List<Double>> path) {
        this.path = path;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setUrl(String url) {
        this.url = url;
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
        dest.writeString(this.url);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeList(this.path);
    }

    public BoardCursorBean() {
    }

    public BoardCursorBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
        // readList fills the list it is given, so an empty ArrayList has to exist before the read.
        this.path = new ArrayList<List<Double>>();
        in.readList(this.path, List.class.getClassLoader());
    }

    public static final Parcelable.Creator<BoardCursorBean> CREATOR = new Parcelable.Creator<BoardCursorBean>() {
        @Override
        public BoardCursorBean createFromParcel(Parcel source) {
            return new BoardCursorBean(source);
        }

        @Override
        public BoardCursorBean[] newArray(int size) {
            return new BoardCursorBean[size];
        }
    };
}
