/*
 * Adds one string, rmID, to the BoardVectorBean fields and sends it through a Parcel after them.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class does not declare Parcelable itself, but it overrides the superclass writeToParcel.
 * The CREATOR below rebuilds instances by reading the superclass fields and then rmID.
 */
public class BoardRemoveBean extends BoardVectorBean{

    /**
     *要删除的ID
     */
    public String rmID;

    public BoardRemoveBean() {
    }

    public String getRmID() {
        return rmID;
    }

    public void setRmID(String rmID) {
        this.rmID = rmID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.rmID);
    }

    public BoardRemoveBean(Parcel in) {
        super(in);
        this.rmID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BoardRemoveBean> CREATOR = new Parcelable.Creator<BoardRemoveBean>() {
        @Override
        public BoardRemoveBean createFromParcel(Parcel source) {
            return new BoardRemoveBean(source);
        }

        @Override
        public BoardRemoveBean[] newArray(int size) {
            return new BoardRemoveBean[size];
        }
    };
}
