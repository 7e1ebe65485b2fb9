/*
 * Describes one converted material with its page images and moves it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor are a matched pair covering the server
 * fields and the image list, while totalPage and wb_id are changed only through their setters and
 * initializers. ImagesBean is itself Parcelable and also builds a scaled image URL for very large
 * pictures. isSuccess and isPureWhiteboard derive their answers from convert_flag and id.
 */
package com.solnevia.xuesitang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DetailRequestBean implements Parcelable {
    /**
     * user_id : 1
     * title : 资料测试标题
     * file_id : 1000001
     * add_time : 1553156837092
     * update_time : 1553156837092
     * error_no : 5
     * convert_flag : 0
     * status : 1
     * images : [{"width":750,"height":1334,"file_id":10000021,"file_url":"xx"},{"width":750,"height":1334,"file_id":10000022,"file_url":"yy"}]
     */

    public long id;
    public long user_id;
    public String title;
    public long file_id;
    public long add_time;
    public long update_time;
    public int error_no;
    public int convert_flag;
    public int status;
    /**
     * Declared as ArrayList rather than List, matching the fresh ArrayList that the Parcel
     * constructor fills.
     */
    public ArrayList<ImagesBean> images;

    public int totalPage = 0;
    public long wb_id = 0L;

    public DetailRequestBean() {
    }

    /**
     * True whenever id is 0.
     */
    public boolean isPureWhiteboard() {
        // A bean built with the no-arg constructor reports true until setId assigns a non-zero id.
        return id == 0;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public long getFile_id() {
        return file_id;
    }

    public long getWb_id() {
        return wb_id;
    }

    public void setWb_id(long wb_id) {
        this.wb_id = wb_id;
    }

    public long getAdd_time() {
        return add_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public int getError_no() {
        return error_no;
    }

    public int getConvert_flag() {
        return convert_flag;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<ImagesBean> getImages() {
        return images;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setError_no(int error_no) {
        this.error_no = error_no;
    }

    public void setConvert_flag(int convert_flag) {
        this.convert_flag = convert_flag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImages(ArrayList<ImagesBean> images) {
        this.images = images;
    }

    public boolean isSuccess() {
        //解析，转码成功
        return convert_flag == 0 || convert_flag == 3;
    }

    @Override
    public String toString() {
        // id, wb_id and totalPage are left out of this text.
        return "DetailRequestBean{" +
                "user_id=" + user_id +
                ", title='" + title + '\'' +
                ", file_id=" + file_id +
                ", add_time=" + add_time +
                ", update_time=" + update_time +
                ", error_no=" + error_no +
                ", convert_flag=" + convert_flag +
                ", status=" + status +
                ", images=" + images +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields below are parcelled. totalPage, wb_id and each image's isChecked
        // come back as their defaults: 0, 0L and false.
        dest.writeLong(this.id);
        // The order from id through images is the layout the Parcel constructor reads back; both
        // must stay in step, or later fields shift into the wrong slots.
        dest.writeLong(this.user_id);
        dest.writeString(this.title);
        dest.writeLong(this.file_id);
        dest.writeLong(this.add_time);
        dest.writeLong(this.update_time);
        dest.writeInt(this.error_no);
        dest.writeInt(this.convert_flag);
        dest.writeInt(this.status);
        // ImagesBean elements are written through the generic list path, which handles Parcelable
        // values.
        dest.writeList(this.images);
    }

    public DetailRequestBean(Parcel in) {
        this.id = in.readLong();
        this.user_id = in.readLong();
        this.title = in.readString();
        this.file_id = in.readLong();
        this.add_time = in.readLong();
        this.update_time = in.readLong();
        this.error_no = in.readInt();
        this.convert_flag = in.readInt();
        this.status = in.readInt();
        // A new list is created because readList fills a supplied list, so after unparcelling
        // images is a fresh ArrayList owned by this bean.
        this.images = new ArrayList<>();
        // ImagesBean's class loader lets each Parcelable element be found and rebuilt through
        // ImagesBean.CREATOR.
        in.readList(this.images, ImagesBean.class.getClassLoader());
    }

    public static final Creator<DetailRequestBean> CREATOR = new Creator<DetailRequestBean>() {
        @Override
        public DetailRequestBean createFromParcel(Parcel source) {
            return new DetailRequestBean(source);
        }

        @Override
        public DetailRequestBean[] newArray(int size) {
            return new DetailRequestBean[size];
        }
    };

    /**
     * One page image: pixel width and height, file id and URL, plus a checked flag toggled through
     * setChecked.
     */
    public static class ImagesBean implements Parcelable {
        /**
         * width : 750
         * height : 1334
         * file_id : 10000021
         * file_url : xx
         */

        public int width;
        public int height;
        public long file_id;
        public String file_url;
        public boolean isChecked;

        public long getFile_id() {
            return file_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setFile_id(long file_id) {
            this.file_id = file_id;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * 像素总数超过9000000时，按长边3000缩放
         *
         * @return String
         */
        public String getResizeUrl() {
            // A null URL skips all scaling, and null is returned.
            if (file_url != null) {
                int size = 3000;
                // The limit is strict: a 3000 by 3000 image has exactly 9,000,000 pixels and gets
                // the plain URL back.
                if (width * height > 9000000) {
                    // Landscape keeps width at 3000 and scales height in proportion, computed in
                    // float and truncated: 4000 by 3000 gives 3000*3000/4000 = 2250, so the URL
                    // ends in h_2250,w_3000.
                    if (width > height) {//横着的
                        int heightR = (int) ((float) height * size / width);
                        return file_url + "?x-oss-process=image/resize,m_fixed,h_" + heightR + ",w_" + size;
                    }
                    //竖着
                    int widthR = (int) ((float) width * size / height);
                    // Portrait and square images reach here; 3000 by 4000 gives a width of 2250
                    // and ends in h_3000,w_2250, while a 3500 by 3500 square gets h_3000,w_3000.
                    return file_url + "?x-oss-process=image/resize,m_fixed,h_" + size + ",w_" + widthR;

                }
            }
            // Images at or under the limit keep their stored URL unchanged.
            return file_url;
        }

        @Override
        public String toString() {
            return "ImagesBean{" +
                    "file_id=" + file_id +
                    ", file_url='" + file_url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads width, height, file_id and file_url in this same
            // order.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeLong(this.file_id);
            dest.writeString(this.file_url);
        }

        public ImagesBean() {
        }

        public ImagesBean(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.file_id = in.readLong();
            this.file_url = in.readString();
        }

        /**
         * Used when the outer bean's readList rebuilds each image from the parcel.
         */
        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }
}
