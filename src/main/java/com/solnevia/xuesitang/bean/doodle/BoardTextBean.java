/*
 * Describes a text element on the board on top of the BoardVectorBean fields: its text, font name
 * and size, and a box width and height as doubles. newText builds a copy and mergeFrom applies an
 * update onto an existing element, and both skip empty or non-positive values. realFontSize scales
 * the stored size for display using the current board view scale.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.libs.util.ViewUtils;

public class BoardTextBean extends BoardVectorBean implements Parcelable {

    public double h;
    public double w;
    public double fontSize;
    public String text;
    public String fontName;

    public BoardTextBean() {
    }

    /**
     * Returns null for null input. fontName and color are copied only when non-empty, and
     * fontSize, h and w only when above 0. text is copied whenever it is non-null, so an empty
     * string is kept. id, ts, type, x and y are copied as they are, and end is false.
     */
    public static BoardTextBean newText(BoardTextBean bean) {
        if (bean == null) {
            return null;
        }
        BoardTextBean boardTextBean = new BoardTextBean();
        if (null != bean.getFontName() && bean.getFontName().length() > 0) {
            boardTextBean.setFontName(bean.getFontName());
        }
        if (bean.getFontSize() > 0) {
            boardTextBean.setFontSize(bean.getFontSize());
        }
        if (bean.getH() > 0) {
            boardTextBean.setH(bean.getH());
        }
        if (bean.getText() != null) {
            boardTextBean.setText(bean.getText());
        }
        if (bean.getW() > 0) {
            boardTextBean.setW(bean.getW());
        }
        if (bean.getColor() != null && bean.getColor().length() > 0) {
            boardTextBean.setColor(bean.getColor());
        }
        boardTextBean.setEnd(false);
        boardTextBean.setID(bean.getID());
        boardTextBean.setTs(bean.getTs());
        boardTextBean.setType(bean.getType());
        boardTextBean.setX(bean.getX());
        boardTextBean.setY(bean.getY());
        return boardTextBean;
    }

    public String getFontName() {
        return fontName;
    }

    public double getFontSize() {
        return fontSize;
    }

    public double getH() {
        return h;
    }

    public String getText() {
        return text;
    }

    public double getW() {
        return w;
    }

    /**
     * Uses the same skip rules as newText, but leaves id and type as they are. ts, x and y always
     * come from the source, and end is cleared.
     */
    public void mergeFrom(BoardTextBean bean) {
        if (bean == null) {
            return;
        }
        if (null != bean.getFontName() && bean.getFontName().length() > 0) {
            setFontName(bean.getFontName());
        }
        if (bean.getFontSize() > 0) {
            setFontSize(bean.getFontSize());
        }
        if (bean.getH() > 0) {
            setH(bean.getH());
        }
        if (bean.getText() != null) {
            setText(bean.getText());
        }
        if (bean.getW() > 0) {
            setW(bean.getW());
        }
        if (bean.getColor() != null && bean.getColor().length() > 0) {
            setColor(bean.getColor());
        }
        setEnd(false);
        setTs(bean.getTs());
        setX(bean.getX());
        setY(bean.getY());
    }

    public double realFontSize() {
        // Multiplies the stored size by 0.9 and by ViewUtils.px2dip of the BoardManagerControl
        // view scale, then divides by 960. For fontSize 40 and a px2dip result of 960, the result
        // is 36. It reads the static NewTRTCMainActivity.instance and the view scale on each call,
        // so the result follows the current scale.
        double real = this.fontSize * (0.9) * ViewUtils.px2dip(NewTRTCMainActivity.instance ,BoardManagerControl.getInstance().getViewScale()) / 960.0;
        return real;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setW(double w) {
        this.w = w;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is superclass fields, h, w, fontSize, text, fontName. The Parcel constructor reads in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.h);
        dest.writeDouble(this.w);
        dest.writeDouble(this.fontSize);
        dest.writeString(this.text);
        dest.writeString(this.fontName);
    }

    public BoardTextBean(Parcel in) {
        // super(in) runs first because the superclass fields come before h in the Parcel.
        super(in);
        this.h = in.readDouble();
        this.w = in.readDouble();
        this.fontSize = in.readDouble();
        this.text = in.readString();
        this.fontName = in.readString();
    }

    public static final Creator<BoardTextBean> CREATOR = new Creator<BoardTextBean>() {
        @Override
        public BoardTextBean createFromParcel(Parcel source) {
            return new BoardTextBean(source);
        }

        @Override
        public BoardTextBean[] newArray(int size) {
            return new BoardTextBean[size];
        }
    };
}
