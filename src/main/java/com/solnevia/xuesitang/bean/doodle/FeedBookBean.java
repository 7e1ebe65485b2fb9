/*
 * Holds the list of feedback choices, each an id with a description, as Gson fills it from a
 * feedback_list array. Both the outer bean and each FeedbackListBean are Parcelable. The outer
 * writeToParcel hands the whole list to Parcel.writeList, which writes each element through that
 * element's own writeToParcel. The Parcel constructor rebuilds the list with FeedbackListBean's
 * class loader so the elements can be recreated.
 */
package com.solnevia.xuesitang.bean.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedBookBean implements Parcelable {


    /**
     * feedback_list : [{"id":1,"description":"课前课后调试麦克风"},{"id":2,"description":"课中学生无法下台"},{"id":3,"description":"扬声器没声音"},{"id":4,"description":"白板无法操作"},{"id":5,"description":"有延迟卡顿现象"},{"id":6,"description":"课后未显示视频"}]
     */

    public List<FeedbackListBean> feedback_list;

    public List<FeedbackListBean> getFeedback_list() {
        return feedback_list;
    }

    public void setFeedback_list(List<FeedbackListBean> feedback_list) {
        this.feedback_list = feedback_list;
    }

    /**
     * One feedback reason: an integer id and its description text, matching one entry of the
     * sample array above.
     */
    public static class FeedbackListBean implements Parcelable{
        /**
         * id : 1
         * description : 课前课后调试麦克风
         */

        public int id;
        public String description;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes description before id; the Parcel constructor below reads them back in that same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeInt(this.id);
        }

        public FeedbackListBean() {
        }

        public FeedbackListBean(Parcel in) {
            this.description = in.readString();
            this.id = in.readInt();
        }

        public static final Creator<FeedbackListBean> CREATOR = new Creator<FeedbackListBean>() {
            @Override
            public FeedbackListBean createFromParcel(Parcel source) {
                return new FeedbackListBean(source);
            }

            @Override
            public FeedbackListBean[] newArray(int size) {
                return new FeedbackListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.feedback_list);
    }

    public FeedBookBean() {
    }

    /**
     * A new ArrayList is assigned before readList fills it, so after unparceling feedback_list is
     * a non-null list owned by this bean.
     */
    public FeedBookBean(Parcel in) {
        this.feedback_list = new ArrayList<FeedbackListBean>();
        in.readList(this.feedback_list, FeedbackListBean.class.getClassLoader());
    }

    public static final Creator<FeedBookBean> CREATOR = new Creator<FeedBookBean>() {
        @Override
        public FeedBookBean createFromParcel(Parcel source) {
            return new FeedBookBean(source);
        }

        @Override
        public FeedBookBean[] newArray(int size) {
            return new FeedBookBean[size];
        }
    };
}
