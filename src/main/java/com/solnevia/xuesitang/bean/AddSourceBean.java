/*
 * Carries a corp_id, room_code, title, type, size, file_id and a list of image entries between
 * Android components as a Parcelable. The Parcel constructor reads the values in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddSourceBean implements Parcelable {
    public long corp_id;
    public String room_code;
    public String title;
    public int type;
    public long size;
    public long file_id;
    public List<DetailRequestBean.ImagesBean> images;

    public AddSourceBean() {
    }

    /**
     * Reads values in the same order writeToParcel writes them. Adding or reordering a field on
     * one side but not the other shifts every later read.
     */
    public AddSourceBean(Parcel in) {
        corp_id = in.readLong();
        room_code = in.readString();
        title = in.readString();
        type = in.readInt();
        size = in.readLong();
        file_id = in.readLong();
        // readList fills a list that already exists, so one is created first. The ImagesBean class
        // loader is passed so that each stored element can be restored.
        images = new ArrayList<>();
        in.readList(images, DetailRequestBean.ImagesBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of this
     * type.
     */
    public static final Creator<AddSourceBean> CREATOR = new Creator<AddSourceBean>() {
        @Override
        public AddSourceBean createFromParcel(Parcel in) {
            return new AddSourceBean(in);
        }

        @Override
        public AddSourceBean[] newArray(int size) {
            return new AddSourceBean[size];
        }
    };

    public long getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getFile_id() {
        return file_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public List<DetailRequestBean.ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<DetailRequestBean.ImagesBean> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor follows. A long, a string, a
     * string, an int, two longs and then the list must stay in step on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(corp_id);
        dest.writeString(room_code);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeLong(file_id);
        // writeList stores each element through Parcel.writeValue with a type tag, so every
        // ImagesBean must be a type that writeValue supports.
        dest.writeList(images);
    }
}
