/*
 * Lists members with their hand raised, each with an avatar, a name and two buttons. Taps on
 * either button go to one listener with the user id only. removeUser deletes a member from the
 * shared list by id and redraws every row. All rows share one layout and keep no selection state.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

/**
 * 举手列表
 */
public class RoomHandUpListAdapter extends RecyclerListAdapter<WebRoomMemberBean> {
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public Activity activity;

    public RoomHandUpListAdapter(Activity mContext) {
        super(mContext);
        this.activity = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Removes the first member whose id matches, then stops. The size is re-read on each pass, and
     * the refresh runs even when nothing matched.
     */
    public void removeUser(long userId) {
        for (int i = 0; i < getList().size(); i++) {
            if (list.get(i).getUser_id() == userId) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerListAdapter<WebRoomMemberBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.room_meet_item_hand_up_layout, parent, false));
    }


    public class ChildViewHolder extends RecyclerListAdapter<WebRoomMemberBean>.ViewHolder {
        public TextView nameView, cancelButton, applyButton;
        public ImageView avatarView;
        public RelativeLayout mainLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            cancelButton = (TextView) itemView.findViewById(R.id.cancel_btn);
            applyButton = (TextView) itemView.findViewById(R.id.apply_btn);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_hand_up_layout);
        }

        @Override
        public void bindData(final WebRoomMemberBean bean, final int position) {
            super.bindData(bean, position);
            String logText = "data isIs_chairman = " + bean.toString();
            nameView.setText(bean.getNick());
            // Loads the avatar as a circle and falls back to the round avatar drawable.
            GlideUtils.getInstance().loadCircleIcon(activity, bean.getAvatar_url(),
                    R.drawable.icon_round_avatar, avatarView);
            // Both buttons get new listeners on every bind, capturing this row's user id, so a
            // recycled row reports its current member. With no listener set, taps do nothing.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCancelClick(bean.getUser_id());
                    }
                }
            });
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onApplyClick(bean.getUser_id());
                    }
                }
            });
        }
    }

    /**
     * Both callbacks carry just the user id and no position, so the caller finds the member itself
     * and can pass the id straight to removeUser.
     */
    public interface OnItemClickListener {
        void onApplyClick(long userId);

        void onCancelClick(long userId);

    }
}
