/*
 * Carries region entries between Android components as a Parcelable. RegionBean holds a version
 * string and a list of RegionListBean, each of which extends JContacts with an abbreviation.
 * Writing and reading must use the same field order, since a Parcel stores values by position. The
 * CREATOR fields are what the framework uses to rebuild each object.
 */
package com.solnevia.xuesitang.jcontactlib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RegionBean implements Parcelable {

    public String version;

    public List<RegionListBean> region_list;

    public RegionBean() {
    }

    public List<RegionListBean> getRegion_list() {
        return region_list;
    }

    public String getVersion() {
        return version;
    }

    public void setRegion_list(List<RegionListBean> region_list) {
        this.region_list = region_list;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "RegionBean{" +
                "version='" + version + '\'' +
                ", region_list=" + region_list +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        // writeList records each element's class with it, so reading needs RegionListBean's class
        // loader.
        dest.writeList(this.region_list);
    }

    /**
     * Reads version and then the list, matching writeToParcel. The list is a fresh ArrayList that
     * stays empty if nothing was written.
     */
    public RegionBean(Parcel in) {
        this.version = in.readString();
        this.region_list = new ArrayList<RegionListBean>();
        in.readList(this.region_list, RegionListBean.class.getClassLoader());
    }

    /**
     * The framework looks up this field by name to rebuild a RegionBean from a Parcel; newArray
     * builds typed arrays.
     */
    public static final Parcelable.Creator<RegionBean> CREATOR = new Parcelable.Creator<RegionBean>() {
        @Override
        public RegionBean createFromParcel(Parcel source) {
            return new RegionBean(source);
        }

        @Override
        public RegionBean[] newArray(int size) {
            return new RegionBean[size];
        }
    };


    /**
     * Adds the abbreviation to the JContacts fields; its getCountry_zh and setCountry_zh overrides
     * only delegate to JContacts.
     */
    public static class RegionListBean extends JContacts implements Parcelable {
        /**
         * 缩写
         */
        public String abbreviation;

        public RegionListBean() {
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        @Override
        public String getCountry_zh() {
            return super.getCountry_zh();
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        @Override
        public void setCountry_zh(String country_zh) {
            super.setCountry_zh(country_zh);
        }

        @Override
        public String toString() {
            return "RegionListBean{" +
                    "abbreviation='" + abbreviation + '\'' +
                    ", country='" + country + '\'' +
                    ", country_zh='" + country_zh + '\'' +
                    ", pinyin='" + pinyin + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // abbreviation, country_zh, country, region_code and pinyin all travel in the parcel.
            dest.writeString(this.abbreviation);
            dest.writeString(this.country_zh);
            dest.writeString(this.country);
            dest.writeString(this.region_code);
            dest.writeString(this.pinyin);
        }

        /**
         * Reads the five strings in the order writeToParcel writes them; a mismatch would silently
         * swap fields.
         */
        public RegionListBean(Parcel in) {
            this.abbreviation = in.readString();
            this.country_zh = in.readString();
            this.country = in.readString();
            this.region_code = in.readString();
            this.pinyin = in.readString();
        }

        /**
         * Used when a RegionListBean is read from a Parcel, including each element of RegionBean's
         * list.
         */
        public static final Parcelable.Creator<RegionListBean> CREATOR = new Parcelable.Creator<RegionListBean>() {
            @Override
            public RegionListBean createFromParcel(Parcel source) {
                return new RegionListBean(source);
            }

            @Override
            public RegionListBean[] newArray(int size) {
                return new RegionListBean[size];
            }
        };

    }

}
