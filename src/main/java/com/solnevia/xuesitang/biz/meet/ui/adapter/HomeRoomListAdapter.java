/*
 * Binds a list of RoomDetailBean items into two kinds of row. Items whose type equals
 * VIEW_TYPE_PARENT and that are not examples become date header rows; all others become room rows.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and each
 * holder's bindData fills it in. Room rows read the shared currentRoom to mark the matching room.
 * They pass taps to onItemClickListener and long-press popup choices to onLongItemClickListener.
 * The caller sets both listeners and currentRoom, and any of them may be null.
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
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.popup.DoodleFilePopup;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.util.Date;

/**
 * 点课课堂列表
 */
public class HomeRoomListAdapter extends RecyclerListAdapter<RoomDetailBean> {
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public OnLongItemClickListener onLongItemClickListener;
    public Activity activity;
    /**
     * These are the values getItemViewType returns, and VIEW_TYPE_PARENT is also compared with
     * each item's own type field, so only bean type 1 can become a header.
     */
    public final static int VIEW_TYPE_PARENT = 1;
    public final static int VIEW_TYPE_CHILD = 0;
    /**
     * Room rows compare this room with each item by room code to highlight it, and null highlights
     * nothing. The setter only stores it, so rows already on screen change only when they are
     * bound again.
     */
    public RoomDetailBean currentRoom;

    public HomeRoomListAdapter(Activity mContext) {
        super(mContext);
        this.activity = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // An example item of type 1 still gets a room row, and every other type, including 5,
        // falls through to VIEW_TYPE_CHILD.
        if (getItem(position).getType() == VIEW_TYPE_PARENT && !getItem(position).isIs_example()) {
            return VIEW_TYPE_PARENT;
        }
        return VIEW_TYPE_CHILD;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        this.onLongItemClickListener = listener;
    }

    public void setCurrentRoom(RoomDetailBean roomDetailBean) {
        this.currentRoom = roomDetailBean;
    }

    @Override
    public RecyclerListAdapter<RoomDetailBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields these two values, so the default branch is not reached for
        // this adapter's own view types.
        switch (viewType) {
            case VIEW_TYPE_CHILD:
                return this.new ChildViewHolder(inflater.inflate(R.layout.room_child_item_layout, parent, false));
            case VIEW_TYPE_PARENT:
                return this.new ParentViewHolder(inflater.inflate(R.layout.room_item_parent_layout, parent, false));
            default:
                return null;
        }
    }

    public class ParentViewHolder extends RecyclerListAdapter<RoomDetailBean>.ViewHolder {
        public TextView dateView;

        public ParentViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.record_time);
        }

        @Override
        public void bindData(final RoomDetailBean bean, int position) {
            super.bindData(bean, position);
            if (bean.getType() == 5)
                return;
            // The header colour depends on the distance DateUtils reports between now and the
            // item's start time, parsed from its zone string into milliseconds. A distance of zero
            // takes the resource colour and any other distance takes the fixed colour.
            long diff = DateUtils.getTimeDistance(new Date(), new Date(DateUtils.forStringZoneTimeToToMillis(bean.getStart_time())));
            if (diff == 0) {
                dateView.setTextColor(activity.getResources().getColor(R.color.small_text_btn));
            } else {
                dateView.setTextColor(Color.parseColor("#303033"));
            }
            // The header text joins the month and day, the weekday from getChineseWeekDay, and
            // what getToday returns for the same start time.
            dateView.setText(DateUtils.formatTrans(bean.getStart_time(), "MM月dd日 ") + DateUtils.getChineseWeekDay(bean.getStart_time()) + " " + DateUtils.getToday(bean.getStart_time()));
        }
    }

    public class ChildViewHolder extends RecyclerListAdapter<RoomDetailBean>.ViewHolder {
        public TextView hostTitleView, startTimeView, endTimeView, roomTitleView, roomCodeView, enrollmentView,
                isNowView;
        public ImageView hostHeadView;
        public RelativeLayout noDataLayout, haveDataLayout, mainLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            startTimeView = (TextView) itemView.findViewById(R.id.start_time);
            endTimeView = (TextView) itemView.findViewById(R.id.end_time);
            hostTitleView = (TextView) itemView.findViewById(R.id.host_title);
            enrollmentView = (TextView) itemView.findViewById(R.id.enrollment_tv);
            hostHeadView = (ImageView) itemView.findViewById(R.id.host_head);
            roomTitleView = (TextView) itemView.findViewById(R.id.room_title);
            roomCodeView = (TextView) itemView.findViewById(R.id.room_code);
            isNowView = (TextView) itemView.findViewById(R.id.is_now);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            noDataLayout = (RelativeLayout) itemView.findViewById(R.id.no_data_rl);
            haveDataLayout = (RelativeLayout) itemView.findViewById(R.id.have_data_rl);
        }

        @Override
        public void bindData(final RoomDetailBean bean, final int position) {
            super.bindData(bean, position);
            // Type 5 rows show only the placeholder layout. Both branches set visibility both ways
            // because holders are reused across rows.
            if (bean.getType() == 5) {
                noDataLayout.setVisibility(View.VISIBLE);
                haveDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                haveDataLayout.setVisibility(View.VISIBLE);
                // Every branch writes both the badge visibility and the background, so a recycled
                // row never keeps the highlight of the room it showed before.
                if (currentRoom != null) {
                    if (currentRoom.getRoom_code().equals(bean.getRoom_code())) {
                        isNowView.setVisibility(View.VISIBLE);
                        mainLayout.setBackgroundColor(Color.parseColor("#DCF2F6"));
                    } else {
                        isNowView.setVisibility(View.GONE);
                        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    isNowView.setVisibility(View.GONE);
                    mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                GlideUtils.getInstance().loadCircleIcon(activity, bean.getHost_avatar_url(), R.drawable.cent_defalut_ico, hostHeadView);
                startTimeView.setText(DateUtils.formatTrans(bean.getStart_time(), "HH:mm"));
                enrollmentView.setText(bean.getEnrollment_count() + "人已报名");
                // The end time is the start time in milliseconds plus duration × 60 × 1000, so
                // duration counts as minutes. For example, a duration of 45 adds 2,700,000 ms.
                endTimeView.setText(DateUtils.formatDate4(DateUtils.timeStringToMillis2(bean.getStart_time()) + bean.getDuration() * 60 * 1000));
                roomTitleView.setText(bean.getTitle());
                roomCodeView.setText(Util.formatCode(bean.getRoom_code()) + " · " + bean.getCorp_name());
                // The host label appears only when the logged-in user's id equals the item's host
                // id and the item is not an example. Version 1 shows the host string, and any
                // other version shows the teacher string.
                int hostType = SettingUtils.getInstance().getVersion();
                if (SettingUtils.getInstance().getUserIdAsLong() == bean.getHost_id() && !bean.isIs_example()) {
                    hostTitleView.setVisibility(View.VISIBLE);
                    if (1 == hostType) {
                        hostTitleView.setText(R.string.host);
                    } else {
                        hostTitleView.setText(R.string.teacher);
                    }
                } else {
                    hostTitleView.setVisibility(View.GONE);
                }
            }

            // Listeners are replaced on every bind and capture this row's bean and position. Type
            // 5 rows ignore taps, and with no listener set a tap does nothing.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getType() == 5)
                        return;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }
            });
            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Type 5 rows return false, leaving the long press unconsumed. Every other row
                    // consumes it and opens a popup anchored on the room code view.
                    if (bean.getType() == 5)
                        return false;
                    // endTime is parsed from the item's start time, reformatted to a full
                    // date-time string. Once the current time is past it, the popup is built with
                    // a null second argument; before then it gets a label string.
                    long endTime = SoftKeyboardUtils.getDateTolong(DateUtils.formatTrans(bean.getStart_time(), "yyyy-MM-dd HH:mm:ss"));
                    if (System.currentTimeMillis() > endTime) {
                        DoodleFilePopup popup = new DoodleFilePopup(activity, null);
                        popup.showOnAnchor(roomCodeView, 3, 2);
                        popup.setOnClickListener(new DoodleFilePopup.OnClickListener() {

                            @Override
                            public void onRename() {
                                // In both popup variants, rename goes to onLongClickOptionTwo and
                                // delete goes to onLongClickOptionOne, each followed by dismissing
                                // the popup. The position passed is the one captured at bind time.
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onLongClickOptionTwo(bean, position);
                                }
                                popup.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onLongClickOptionOne(bean, position);
                                }
                                popup.dismiss();
                            }
                        });
                    } else {
                        DoodleFilePopup popup = new DoodleFilePopup(activity, "编辑");
                        popup.showOnAnchor(roomCodeView, 3, 2);
                        popup.setOnClickListener(new DoodleFilePopup.OnClickListener() {

                            @Override
                            public void onRename() {
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onLongClickOptionTwo(bean, position);
                                }
                                popup.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onLongClickOptionOne(bean, position);
                                }
                                popup.dismiss();
                            }
                        });
                    }
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RoomDetailBean bean);
    }

    /**
     * Receives the two long-press popup choices, each with the item and its bind-time position.
     */
    public interface OnLongItemClickListener {
        void onLongClickOptionOne(RoomDetailBean bean, int pos);

        void onLongClickOptionTwo(RoomDetailBean bean, int pos);
    }

}
