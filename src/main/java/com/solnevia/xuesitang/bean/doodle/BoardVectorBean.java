/*
 * Plain data record for one point of a whiteboard drawing: a type string, x and y coordinates, an
 * id, a color, an end flag and a timestamp. Gson fills the public fields directly. Parcelable
 * support lets the point pass through an Android Parcel, where writeToParcel and the Parcel
 * constructor must keep one field order that BoardMagnifierBean extends by appending its own
 * fields.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

public class BoardVectorBean implements Cloneable, Parcelable{


    //类型
    public String type;
    //坐标
    public double x;
    public double y;
    //辅助
    public String ID;
    public String color;
    /**
     * Gson reads and writes this flag through MiaBooleanTypeAdapter instead of its default boolean
     * handling.
     */
    @JsonAdapter(MiaBooleanTypeAdapter.class)
    public boolean end;
    public double ts;

    public BoardVectorBean() {
    }

    /**
     * Pads a 7-character color with "ff" and stores the result back into the field, so "#12ab34"
     * becomes "#12ab34ff". Later calls see 9 characters and leave it alone, while null or any
     * other length is returned unchanged.
     */
    public String getColor() {
        if (null != color && color.length() == 7) {
            color += "ff";
        }
        return color;
    }

    public String getID() {
        return ID;
    }

    public double getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isEnd() {
        return end;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, y, ID, color, x, ts, then end as 1 or 0; the Parcel constructor reads in
     * exactly that order, so changing one without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeDouble(this.y);
        dest.writeString(this.ID);
        dest.writeString(this.color);
        dest.writeDouble(this.x);
        dest.writeDouble(this.ts);
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
    }

    public BoardVectorBean(Parcel in) {
        this.type = in.readString();
        this.y = in.readDouble();
        this.ID = in.readString();
        this.color = in.readString();
        this.x = in.readDouble();
        this.ts = in.readDouble();
        this.end = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BoardVectorBean> CREATOR = new Parcelable.Creator<BoardVectorBean>() {
        @Override
        public BoardVectorBean createFromParcel(Parcel source) {
            return new BoardVectorBean(source);
        }

        @Override
        public BoardVectorBean[] newArray(int size) {
            return new BoardVectorBean[size];
        }
    };
}
