/*
 * Shows conference records as dated header rows and meeting rows, with the layout chosen per item
 * by its type field. A header row prints a start date, weekday and day label, coloured red when
 * DateUtils.getTimeDistance reports zero between now and the start time. A meeting row shows
 * times, host avatar and nickname, title and a formatted room code, highlights the record whose
 * room code matches currentRecord, and shows a host or teacher title only when the signed-in user
 * created the meeting. Taps pass the record to OnItemClickListener, and long presses open a
 * DoodleFilePopup whose two actions go to OnLongItemClickListener. Items of type 5 show an empty
 * layout and ignore both gestures.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConferenceRecordBean;
import com.solnevia.xuesitang.popup.DoodleFilePopup;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.util.Date;

public class ConferenceRecordListAdapter extends RecyclerListAdapter<ConferenceRecordBean> {

    public Activity mContext;
    public LayoutInflater inflater;
    /**
     * Record treated as the one in progress; rows with the same room code are highlighted, and its
     * isClass flag picks the title on rows the user created. It may be null.
     */
    public ConferenceRecordBean currentRecord;

    /**
     * Type 1 items render as headers; every other type, including the empty type 5, uses the child
     * layout.
     */
    public static final int TYPE_CHILD = 0;
    public static final int TYPE_PARENT = 1;

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getType() == 1) {
            return TYPE_PARENT;
        }
        return TYPE_CHILD;
    }

    public ConferenceRecordListAdapter(Activity context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.onLongItemClickListener = listener;
    }


    public OnItemClickListener onItemClickListener;
    public OnLongItemClickListener onLongItemClickListener;

    /**
     * Only stores the record; rows already on screen pick it up on their next bind, so the caller
     * has to notify the adapter for a visible change.
     */
    public void setCurrentRecord(ConferenceRecordBean currentRecord) {
        this.currentRecord = currentRecord;
    }

    public interface OnItemClickListener {
        void onItemClick(ConferenceRecordBean item);
    }

    /**
     * onLongClickPrimary is fired by the popup's delete action and onLongClickSecondary by its
     * rename action, each with the record and its bind-time position.
     */
    public interface OnLongItemClickListener {
        void onLongClickPrimary(ConferenceRecordBean item, int position);

        void onLongClickSecondary(ConferenceRecordBean item, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder holder=null;
        switch (viewType) {
            case TYPE_PARENT:
                view = inflater.inflate(R.layout.room_item_parent_layout, parent, false);
                holder = new ParentViewHolder(view);
                break;
            case TYPE_CHILD:
                view = inflater.inflate(R.layout.room_child_item_layout, parent, false);
                holder = new ChildViewHolder(view);
                break;
        }
        return holder;
    }


    //父级布局
    public class ParentViewHolder extends ViewHolder {

        public TextView dateView;

        public ParentViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.record_time);
        }

        /**
         * Compares now with the start time, parsed to milliseconds from the record's
         * zone-formatted string; a distance of 0 uses the red accent and any other result dark
         * grey. The text joins a month-day form, the string from getChineseWeekDay and the label
         * from DateUtils.getToday.
         */
        @Override
        public void bind(ConferenceRecordBean item, final int position) {
            super.bind(item, position);
            long dateTime = DateUtils.getTimeDistance(new Date(), new Date(DateUtils.forStringZoneTimeToToMillis(item.getStart_time())));
            if (dateTime == 0) {
                dateView.setTextColor(Color.parseColor("#EA3C4C"));
            } else {
                dateView.setTextColor(Color.parseColor("#303033"));
            }
            dateView.setText(DateUtils.formatTrans(item.getStart_time(), "MM月dd日 ") +
                    DateUtils.getChineseWeekDay(item.getStart_time()) + " " +
                    DateUtils.getToday(item.getStart_time()));
        }
    }

    //子集布局
    public class ChildViewHolder extends ViewHolder {

        public TextView startTimeView;
        public TextView endTimeView;
        public TextView hostTitleView;
        public TextView roomTitleView;
        public TextView roomCodeView;
        public TextView isNowView;
        public ImageView hostHeadView;
        public RelativeLayout mainLayout;
        public RelativeLayout noDataLayout,haveDataLayout;  //默认布局，和有数据布局
        public TextView enrollmentView;

        public ChildViewHolder(View view) {
            super(view);
            startTimeView = view.findViewById(R.id.start_time);
            endTimeView = view.findViewById(R.id.end_time);
            hostTitleView = view.findViewById(R.id.host_title);
            roomTitleView = view.findViewById(R.id.room_title);
            roomCodeView = view.findViewById(R.id.room_code);
            isNowView = view.findViewById(R.id.is_now);
            hostHeadView = view.findViewById(R.id.host_head);
            mainLayout = view.findViewById(R.id.main_layout);
            noDataLayout=view.findViewById(R.id.no_data_rl);
            haveDataLayout=view.findViewById(R.id.have_data_rl);
            enrollmentView=view.findViewById(R.id.enrollment_tv);
        }

        @Override
        public void bind(ConferenceRecordBean mConferenceRecordBean, final int position) {
            super.bind(mConferenceRecordBean, position);
            // Type 5 shows only the empty-state layout and skips every data field; the click
            // listeners below are still attached but return early for it.
            if (mConferenceRecordBean.getType() == 5) {
                noDataLayout.setVisibility(View.VISIBLE);
                haveDataLayout.setVisibility(View.GONE);
            } else {

                noDataLayout.setVisibility(View.GONE);
                haveDataLayout.setVisibility(View.VISIBLE);
                // A row whose room code equals currentRecord's shows the in-progress marker on a
                // light blue background; every other path hides the marker and resets the
                // background to white, so a recycled row does not keep an earlier highlight.
                if (null != currentRecord) {
                    if (currentRecord.getRoom_code().equals(mConferenceRecordBean.getRoom_code())) {
                        isNowView.setVisibility(View.VISIBLE);
                        mainLayout.setBackgroundColor(Color.parseColor("#E9EEFC"));
                    } else {
                        isNowView.setVisibility(View.GONE);
                        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    isNowView.setVisibility(View.GONE);
                    mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // The start and end times use different DateUtils helpers: the start string is
                // reformatted straight to HH:mm, while the end string is first converted to
                // milliseconds and then formatted.
                String startTime = DateUtils.formatTrans(mConferenceRecordBean.getStart_time(), "HH:mm");
                startTimeView.setText(startTime);
                GlideUtils.getInstance().loadCircleIcon(mContext, mConferenceRecordBean.getHost_avatar_url(), R.drawable.cent_defalut_ico, hostHeadView);

                enrollmentView.setText(""+mConferenceRecordBean.getHost_nick());

                endTimeView.setText(DateUtils.formatDate4(DateUtils.timeStringToMillis2(mConferenceRecordBean.getEnd_time())));

                roomTitleView.setText(mConferenceRecordBean.getTitle());
                // The room code passes through Util.formatCode and is followed by a middle dot and
                // the corporation name.
                String code = Util.formatCode(mConferenceRecordBean.getRoom_code()) + " · " + mConferenceRecordBean.getCorp_name();
                roomCodeView.setText(code);

                // The title is blank unless the signed-in user created the meeting; in that case
                // it reads teacher when currentRecord is a class and host otherwise, including
                // when no current record is set.
                if (SettingUtils.getInstance().getUserIdAsLong() != mConferenceRecordBean.getCreator_id()) {
                    hostTitleView.setText("");
                } else {
                    if (null != currentRecord) {
                        if (currentRecord.isClass()) {
                            hostTitleView.setText(R.string.teacher);
                        } else {
                            hostTitleView.setText(R.string.host);
                        }
                    } else {
                        hostTitleView.setText(R.string.host);
                    }
                }
            }
            // The listeners are replaced on every bind and capture this bind's record and
            // position.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mConferenceRecordBean.getType() == 5){
                        return;
                    }
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(mConferenceRecordBean);
                    }

                }
            });

            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false for an empty item leaves the long press unconsumed.
                    if(mConferenceRecordBean.getType() == 5){
                        return false;
                    }
                    // The start time is reformatted to a full date-time string and parsed to epoch
                    // milliseconds by SoftKeyboardUtils.getDateTolong; a start earlier than the
                    // current clock sends the press to the first popup variant.
                    long date2long = SoftKeyboardUtils.getDateTolong(DateUtils.formatTrans(mConferenceRecordBean.getStart_time(), "yyyy-MM-dd HH:mm:ss"));
                    if(System.currentTimeMillis() > date2long){ // 已经是过去的视频会议
                        // The popup for a past meeting is built with a null second argument, and
                        // its listener captures the popup so that each action can dismiss it after
                        // notifying the long-click listener.
                        final DoodleFilePopup doodleFilePopup = new DoodleFilePopup(mContext, null);
                        doodleFilePopup.showOnAnchor(roomCodeView,3,2);
                        doodleFilePopup.setOnClickListener(new DoodleFilePopup.OnClickListener() {
                            @Override
                            public void onRename() {
                                if(onLongItemClickListener != null ){
                                    onLongItemClickListener.onLongClickSecondary(mConferenceRecordBean,position);
                                }
                                doodleFilePopup.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                if(onLongItemClickListener != null ){
                                    onLongItemClickListener.onLongClickPrimary(mConferenceRecordBean,position);
                                }
                                doodleFilePopup.dismiss();
                            }
                        });
                    }else {
                        // An upcoming meeting gets a popup built with "编辑" (edit) as the second
                        // argument, but its actions are wired exactly as in the past-meeting
                        // branch: rename goes to onLongClickSecondary and delete to
                        // onLongClickPrimary.
                        final DoodleFilePopup doodleFilePopup = new DoodleFilePopup(mContext, "编辑");
                        doodleFilePopup.showOnAnchor(roomCodeView,3,2);
                        doodleFilePopup.setOnClickListener(new DoodleFilePopup.OnClickListener() {
                            @Override
                            public void onRename() {
                                if(onLongItemClickListener != null ){
                                    onLongItemClickListener.onLongClickSecondary(mConferenceRecordBean,position);
                                }
                                doodleFilePopup.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                if(onLongItemClickListener != null ){
                                    onLongItemClickListener.onLongClickPrimary(mConferenceRecordBean,position);
                                }
                                doodleFilePopup.dismiss();
                            }
                        });

                    }
                    // Returning true consumes the long press so the tap handler does not also fire.
                    return true;
                }
            });


        }
    }

}
