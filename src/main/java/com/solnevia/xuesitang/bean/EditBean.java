/*
 * Holds a material id and a title and parcels them as a long followed by a string; the Parcel
 * constructor reads them back in that order, so the two methods must change together.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditBean implements Parcelable {
    /**
     * material_id : 12345
     * title : 修改后的资料标题
     */

    public long material_id;
    public String title;

    public EditBean() {
    }

    public long getMaterial_id() {
        return material_id;
    }

    public String getTitle() {
        return title;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.material_id);
        dest.writeString(this.title);
    }

    /**
     * Expects data written by writeToParcel; reading a parcel with another layout would assign
     * wrong values to both fields.
     */
    public EditBean(Parcel in) {
        this.material_id = in.readLong();
        this.title = in.readString();
    }

    /**
     * Android rebuilds instances through this creator, which delegates to the Parcel constructor.
     */
    public static final Creator<EditBean> CREATOR = new Creator<EditBean>() {
        @Override
        public EditBean createFromParcel(Parcel source) {
            return new EditBean(source);
        }

        @Override
        public EditBean[] newArray(int size) {
            return new EditBean[size];
        }
    };
}
