/*
 * Describes an image placed on the board by url, with rotation and size, and sends it through a
 * Parcel after the BoardVectorBean fields. newImage makes a copy and mergeFrom applies an update
 * onto an existing image, and each of them skips empty or non-positive values. getResizeUrl turns
 * the url of an oversized image into one that asks for a smaller version.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardImageBean extends BoardVectorBean implements Parcelable {

    public String url;

    public int rotation;

    public float w;

    public float h;

    /**
     * Returns null for null input. Width and height are copied only when above 0 and color only
     * when non-empty. id, ts, type, x and y are copied as they are, and end is always false.
     */
    public static BoardImageBean newImage(BoardImageBean bean) {
        if (bean == null) {
            return null;
        }
        BoardImageBean boardImageBean = new BoardImageBean();
        if (bean.getH() > 0) {
            boardImageBean.setH(bean.getH());
        }
        if (bean.getW() > 0) {
            boardImageBean.setW(bean.getW());
        }
        if (bean.getColor() != null && bean.getColor().length() > 0) {
            boardImageBean.setColor(bean.getColor());
        }
        if (null != bean.getUrl() && bean.getUrl().length() > 0) {
            boardImageBean.setUrl(bean.getUrl());
        }
        boardImageBean.setEnd(false);
        boardImageBean.setID(bean.getID());
        boardImageBean.setTs(bean.getTs());
        boardImageBean.setType(bean.getType());
        boardImageBean.setX(bean.getX());
        boardImageBean.setY(bean.getY());
        boardImageBean.setUrl(bean.getUrl());
        return boardImageBean;
    }

    public float getH() {
        return h;
    }

    /**
     * 根据宽高,获取转换后的ImageUrl
     */

    public String getResizeUrl() {
        if (url == null) {
            return url;
        }
        // 3000 × 3000 is 9,000,000, so images up to that area keep their url. Larger ones get a
        // query asking for a fixed size: the long side becomes 3000 and the short side keeps the
        // aspect ratio, truncated to int. For example, w 4000 and h 3000 give an area of
        // 12,000,000, so the url asks for w_3000 and h_2250.
        int max = 3000; // 转变后的长边的最大尺寸
        float s = w * h;
        // The area must exceed 9,000,000 to get past this check, so neither side is zero below and
        // neither division divides by zero.
        if (s <= 9_000_000) {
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

    public int getRotation() {
        return rotation;
    }

    public String getUrl() {
        return url;
    }

    public float getW() {
        return w;
    }

    /**
     * Unlike newImage, this does not copy id, type, color or rotation. Width, height and url
     * change only when the source gives a positive size or a non-empty url. ts, x and y are always
     * taken, and end is cleared.
     */
    public void mergeFrom(BoardImageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getH() > 0) {
            setH(bean.getH());
        }
        if (bean.getW() > 0) {
            setW(bean.getW());
        }
        if (null != bean.getUrl() && bean.getUrl().length() > 0) {
            setUrl(bean.getUrl());
        }
        setEnd(false);
        setTs(bean.getTs());
        setX(bean.getX());
        setY(bean.getY());
    }

    public void setH(float h) {
        this.h = h;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(float w) {
        this.w = w;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.w);
        dest.writeFloat(this.h);
    }

    public BoardImageBean() {
    }

    public BoardImageBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.rotation = in.readInt();
        this.w = in.readFloat();
        this.h = in.readFloat();
    }

    public static final Parcelable.Creator<BoardImageBean> CREATOR = new Parcelable.Creator<BoardImageBean>() {
        @Override
        public BoardImageBean createFromParcel(Parcel source) {
            return new BoardImageBean(source);
        }

        @Override
        public BoardImageBean[] newArray(int size) {
            return new BoardImageBean[size];
        }
    };
}
