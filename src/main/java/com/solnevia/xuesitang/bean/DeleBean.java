/*
 * Carries an array of material ids and parcels it as a single long array, which the Parcel
 * constructor reads back with createLongArray.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleBean implements Parcelable {
    /**
     * material_id : [8,9,10]
     */

    public long[] material_id;

    public DeleBean() {
    }

    public long[] getMaterial_id() {
        return material_id;
    }

    /**
     * Keeps the caller's array reference, not a copy, so element changes made after this call are
     * seen here.
     */
    public void setMaterial_id(long[] material_id) {
        this.material_id = material_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(this.material_id);
    }

    public DeleBean(Parcel in) {
        this.material_id = in.createLongArray();
    }

    public static final Creator<DeleBean> CREATOR = new Creator<DeleBean>() {
        @Override
        public DeleBean createFromParcel(Parcel source) {
            return new DeleBean(source);
        }

        @Override
        public DeleBean[] newArray(int size) {
            return new DeleBean[size];
        }
    };
}
