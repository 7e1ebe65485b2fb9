/*
 * Holds five text fields describing one app version and passes them between Android components as
 * a Parcelable. The fields are written as strings in declaration order, and the Parcel constructor
 * reads them back in that same order. CREATOR is how Android invokes that constructor.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检测新版本
 */

public class UpdateVersionBean implements Parcelable {


    /**
     * Kept as text, so comparing versions requires conversion outside this class; a plain string
     * comparison ranks "10" before "9".
     */
    public String versionCode;
    public String versionName;
    public String releaseNotes;
    public String downloadUrl;
    /**
     * Only stored; nothing here computes a digest or checks one against downloaded data.
     */
    public String md5;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings in declaration order; a null field is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.releaseNotes);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.md5);
    }

    public UpdateVersionBean() {
    }

    /**
     * Reads in the same order as writeToParcel. Since all five fields are strings, swapping two
     * lines here would silently swap their values rather than fail.
     */
    public UpdateVersionBean(Parcel in) {
        this.versionCode = in.readString();
        this.versionName = in.readString();
        this.releaseNotes = in.readString();
        this.downloadUrl = in.readString();
        this.md5 = in.readString();
    }

    public static final Parcelable.Creator<UpdateVersionBean> CREATOR = new Parcelable.Creator<UpdateVersionBean>() {
        @Override
        public UpdateVersionBean createFromParcel(Parcel source) {
            return new UpdateVersionBean(source);
        }

        @Override
        public UpdateVersionBean[] newArray(int size) {
            return new UpdateVersionBean[size];
        }
    };
}
