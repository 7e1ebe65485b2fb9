/*
 * Holds the fields of a registration request and makes them Parcelable so the request can be
 * passed between Android components. writeToParcel flattens the eight fields in a fixed sequence.
 * The Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the
 * two must always be changed together. The public fields and the getters and setters give the same
 * access to each value.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqRegisterBean  implements Parcelable {
    public String phone;
    public String password;
    public int  code;
    public String name;
    public String corp_name;
    public String access_token;
    public  String region;
    /**
     * Written to the parcel before region even though it is declared after it; the reading side
     * follows the write order, not the declaration order.
     */
    public int picture_id;

    public String getAccess_token() {
        return access_token;
    }

    public int getCode() {
        return code;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getPicture_id() {
        return picture_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture_id(int picture_id) {
        this.picture_id = picture_id;
    }

@Override
public String toString() {
    return "ReqRegisterBean{" +
            "phone='" + phone + '\'' +
            ", password='" + password + '\'' +
            ", code=" + code +
            ", name='" + name + '\'' +
            ", corp_name='" + corp_name + '\'' +
            ", access_token='" + access_token + '\'' +
            ", picture_id=" + picture_id +
            '}';
}

    @Override
    public int describeContents() {
        // Zero means none of the flattened values is a file descriptor, which holds here because
        // only strings and ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeString(this.corp_name);
        dest.writeString(this.access_token);
        dest.writeInt(this.picture_id);
        dest.writeString(this.region);
    }

    /**
     * Leaves every field at its default, with null strings and zero ints, so a request can be
     * filled in through the setters.
     */
    public ReqRegisterBean() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote; a null string written by writeString
     * comes back as null.
     */
    public ReqRegisterBean(Parcel in) {
        this.phone = in.readString();
        this.password = in.readString();
        this.code =  in.readInt();
        this.name = in.readString();
        this.corp_name = in.readString();
        this.access_token = in.readString();
        this.picture_id = in.readInt();
        this.region = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an array of the given size with every slot null.
     */
    public static final Creator<ReqRegisterBean> CREATOR = new Creator<ReqRegisterBean>() {
        @Override
        public ReqRegisterBean createFromParcel(Parcel source) {
            return new ReqRegisterBean(source);
        }

        @Override
        public ReqRegisterBean[] newArray(int size) {
            return new ReqRegisterBean[size];
        }
    };
}
