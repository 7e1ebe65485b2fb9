/*
 * Describes a page switch on a board: canvas size, resource id, current page and page count, a url
 * with an image-mode flag, and the board id. It travels through a Parcel after the BoardVectorBean
 * fields. getResizeUrl builds the same kind of reduced-size url as the image bean.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

public class BoardSwitchPageBean extends BoardVectorBean {

    public float w;
    public float h;
    public long resource;
    public int totalPage;
    public int curPage;
    public String url;
    /**
     * Gson reads and writes this field through MiaBooleanTypeAdapter instead of its default
     * boolean handling.
     */
    @JsonAdapter(MiaBooleanTypeAdapter.class)
    public boolean imageMode;

    public long WBID;

    public int getCurPage() {
        return curPage;
    }

    public float getH() {
        return h;
    }

    public boolean getImageMode() {
        return imageMode;
    }

    public String getResizeUrl() {
        if (url == null) {
            return url;
        }
        int max = 3000; // 转变后的长边的最大尺寸
        float s = w * h;
        // 9,000,000 is 3000 × 3000. For h 6000 and w 2000, the area is 12,000,000, which passes
        // this check, and h is the long side, so the url asks for h_3000 and w_1000. A zero side
        // keeps the area at 0, so the divisions below never divide by zero.
        if (s <= 9000000) {
            return url;
        }
        int w, h;
        if (this.w > this.h) {
            w = max;
            float hs = this.h * max / this.w;
            h = (int) hs;
        } else {
            h = max;
            float ws = this.w * max / this.h;
            w = (int) ws;
        }
        String s1 = this.url + "?x-oss-process=image/resize,m_fixed,h_" + h + ",w_" + w;
        return s1;
    }

    public long getResource() {
        return resource;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getUrl() {
        return url;
    }

    public float getW() {
        return w;
    }

    public long getWBID() {
        return WBID;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(float w) {
        this.w = w;
    }

    public void setWBID(long WBID) {
        this.WBID = WBID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is w, h, resource, totalPage, imageMode as one byte, WBID, curPage,
        // url. This differs from the declaration order, and the Parcel constructor must read the
        // same sequence.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
        dest.writeLong(this.resource);
        dest.writeInt(this.totalPage);
        dest.writeByte(this.imageMode ? (byte) 1 : (byte) 0);
        dest.writeLong(this.WBID);
        dest.writeInt(this.curPage);
        dest.writeString(this.url);
    }

    public BoardSwitchPageBean() {
    }

    public BoardSwitchPageBean(Parcel in) {
        super(in);
        this.w = in.readFloat();
        this.h = in.readFloat();
        this.resource = in.readLong();
        this.totalPage = in.readInt();
        // Any nonzero byte reads back as true, while writeToParcel writes only 1 or 0.
        this.imageMode = in.readByte() != 0;
        this.WBID = in.readLong();
        this.curPage = in.readInt();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BoardSwitchPageBean> CREATOR = new Parcelable.Creator<BoardSwitchPageBean>() {
        @Override
        public BoardSwitchPageBean createFromParcel(Parcel source) {
            return new BoardSwitchPageBean(source);
        }

        @Override
        public BoardSwitchPageBean[] newArray(int size) {
            return new BoardSwitchPageBean[size];
        }
    };
}
