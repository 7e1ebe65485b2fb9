/*
 * Carries a string-to-string map and a list of path strings between Android components as a
 * Parcelable. The map is written as a count followed by key/value pairs and read back into a fresh
 * HashMap. The list goes through the Parcel string-list helpers and is written and read last.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwitchPageBean implements Parcelable {


    public ArrayList<String> mPathList;
    public Map<String, String> mUrl;

    public Map<String, String> getUrl() {
        return mUrl;
    }

    public void setUrl(Map<String, String> url) {
        mUrl = url;
    }


    public ArrayList<String> getPathList() {
        return mPathList;
    }

    public void setPathList(ArrayList<String> pathList) {
        mPathList = pathList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is written as if it were empty, so after a round trip mUrl is an empty
        // HashMap, never null.
        Map<String, String> url = mUrl != null ? mUrl : new HashMap<String, String>();
        dest.writeInt(url.size());

        // Pairs go out in the map's iteration order. For example, a map holding a=1 and b=2 writes
        // 2, then "a", "1", "b", "2", though the two pairs may come in either order.
        for (Map.Entry<String, String> entry : url.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeStringList(mPathList);
    }

    public SwitchPageBean() {
    }

    public SwitchPageBean(Parcel in) {
        int size = in.readInt();
        // The count read first sizes the new HashMap and drives exactly that many key/value reads,
        // each pair taken key first as it was written.
        mUrl = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            mUrl.put(key, value);
        }
        // Read last because it was written last. A null list written by writeStringList comes back
        // as null here.
        this.mPathList = in.createStringArrayList();
    }

    public static final Creator<SwitchPageBean> CREATOR = new Creator<SwitchPageBean>() {
        @Override
        public SwitchPageBean createFromParcel(Parcel source) {
            return new SwitchPageBean(source);
        }

        @Override
        public SwitchPageBean[] newArray(int size) {
            return new SwitchPageBean[size];
        }
    };
}
