/*
 * Carries a page range, a material id, a finish flag, a numeric flag, a board id and an image
 * list, and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order and types, because a Parcel holds no field names. CREATOR
 * is the entry point Android uses to rebuild instances by calling that constructor. The
 * no-argument constructor leaves every field at its Java default, so image_list starts out null
 * until set.
 */
package com.solnevia.xuesitang.bean.board;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.xuesitang.bean.DetailRequestBean;

import java.util.ArrayList;

public class BoardServiceAppend implements Parcelable {
    /**
     * This field is not shown by toString, and it is written last to the Parcel, after image_list.
     */
    public int convert_flag;

    public int end_page;
    public boolean is_finish;
    public int material_id;
    public int start_page;
    public long wb_id;

    public ArrayList<DetailRequestBean.ImagesBean> image_list;

    public int getConvert_flag() {
        return convert_flag;
    }

    public int getEnd_page() {
        return end_page;
    }

    public ArrayList<DetailRequestBean.ImagesBean> getImage_list() {
        return image_list;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public int getStart_page() {
        return start_page;
    }

    public long getWb_id() {
        return wb_id;
    }

    public boolean isIs_finish() {
        return is_finish;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    public void setEnd_page(int end_page) {
        this.end_page = end_page;
    }

    public void setImage_list(ArrayList<DetailRequestBean.ImagesBean> image_list) {
        this.image_list = image_list;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public void setStart_page(int start_page) {
        this.start_page = start_page;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    /**
     * Lists every field except convert_flag; image_list is printed through ArrayList's own
     * toString.
     */
    @Override
    public String toString() {
        return "BoardServiceAppend{" +
                "end_page=" + end_page +
                ", is_finish=" + is_finish +
                ", material_id=" + material_id +
                ", start_page=" + start_page +
                ", wb_id=" + wb_id +
                ", image_list=" + image_list +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is end_page, is_finish, material_id, start_page, wb_id, image_list,
        // convert_flag; any
        // change here must be mirrored in the Parcel constructor.
        dest.writeInt(this.end_page);
        // The boolean travels as a single byte of 1 or 0; on reading, any nonzero byte becomes
        // true.
        dest.writeByte(this.is_finish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.material_id);
        dest.writeInt(this.start_page);
        dest.writeLong(this.wb_id);
        // writeList records each element's type with it, which is why the reader needs a class
        // loader that can resolve ImagesBean.
        dest.writeList(this.image_list);
        dest.writeInt(this.convert_flag);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public BoardServiceAppend() {
    }

    /**
     * Reads in exactly the write order, for example an int for end_page, then a byte for
     * is_finish; swapping two reads would shift every later value.
     */
    public BoardServiceAppend(Parcel in) {
        this.end_page = in.readInt();
        this.is_finish = in.readByte() != 0;
        this.material_id = in.readInt();
        this.start_page = in.readInt();
        this.wb_id = in.readLong();
        // image_list is created here before readList fills it, so it is never null after
        // unparcelling.
        this.image_list = new ArrayList<DetailRequestBean.ImagesBean>();
        in.readList(this.image_list, DetailRequestBean.ImagesBean.class.getClassLoader());
        this.convert_flag = in.readInt();
    }

    /**
     * Android finds this static field by name when unmarshalling; newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<BoardServiceAppend> CREATOR = new Parcelable.Creator<BoardServiceAppend>() {
        @Override
        public BoardServiceAppend createFromParcel(Parcel source) {
            return new BoardServiceAppend(source);
        }

        @Override
        public BoardServiceAppend[] newArray(int size) {
            return new BoardServiceAppend[size];
        }
    };
}
