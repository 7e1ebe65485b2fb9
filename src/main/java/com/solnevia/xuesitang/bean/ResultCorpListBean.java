/*
 * Holds one entry of a corporation list result and makes it Parcelable so an entry or a list of
 * entries can be passed between components. writeToParcel writes the eleven fields in declaration
 * order as longs, ints, one byte and strings. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Because the slots differ in width, a mismatch between the
 * two sides misaligns every value after the point where they diverge.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultCorpListBean implements Parcelable {
    public long corp_id;
    public long  user_id;
    public String corp_name;
    public long  add_time;
    public long  update_time;
    public int  category;
    public int  corp_type;
    /**
     * Goes into the parcel as a single byte, because the code writes this boolean with writeByte.
     */
    public boolean is_default;
    public String logo_url;
    public int  role;
    public String short_name;

    public long getAdd_time() {
        return add_time;
    }

    public int getCategory() {
        return category;
    }

    public long getCorp_id() {
        return corp_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public int getCorp_type() {
        return corp_type;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getRole() {
        return role;
    }

    public String getShort_name() {
        return short_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCorp_id(long corp_id) {
        this.corp_id = corp_id;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setCorp_type(int corp_type) {
        this.corp_type = corp_type;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Covers all eleven fields in declaration order, so one call logs a whole entry.
        return "ResultCorpListBean{" +
                "corp_id=" + corp_id +
                ", user_id=" + user_id +
                ", corp_name='" + corp_name + '\'' +
                ", add_time=" + add_time +
                ", update_time=" + update_time +
                ", category=" + category +
                ", corp_type=" + corp_type +
                ", is_default=" + is_default +
                ", logo_url='" + logo_url + '\'' +
                ", role=" + role +
                ", short_name='" + short_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.corp_id);
        dest.writeLong(this.user_id);
        dest.writeString(this.corp_name);
        dest.writeLong(this.add_time);
        dest.writeLong(this.update_time);
        dest.writeInt(this.category);
        dest.writeInt(this.corp_type);
        // Encodes true as byte 1 and false as byte 0.
        dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
        dest.writeString(this.logo_url);
        dest.writeInt(this.role);
        dest.writeString(this.short_name);
    }

    public ResultCorpListBean() {
    }

    /**
     * Reads in the written order: two longs, a string, two longs, two ints, the boolean byte, a
     * string, an int and a string.
     */
    public ResultCorpListBean(Parcel in) {
        this.corp_id = in.readLong();
        this.user_id = in.readLong();
        this.corp_name = in.readString();
        this.add_time = in.readLong();
        this.update_time = in.readLong();
        this.category = in.readInt();
        this.corp_type = in.readInt();
        // Byte 1 gives true and byte 0 gives false; any other nonzero byte would also give true.
        this.is_default = in.readByte() != 0;
        this.logo_url = in.readString();
        this.role = in.readInt();
        this.short_name = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels these entries; newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<ResultCorpListBean> CREATOR = new Creator<ResultCorpListBean>() {
        @Override
        public ResultCorpListBean createFromParcel(Parcel source) {
            return new ResultCorpListBean(source);
        }

        @Override
        public ResultCorpListBean[] newArray(int size) {
            return new ResultCorpListBean[size];
        }
    };
}
