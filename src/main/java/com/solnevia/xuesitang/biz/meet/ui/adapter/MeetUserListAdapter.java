/*
 * Shows room members as a horizontal strip of avatars and names, with one position marked as
 * selected. Taps are reported with the member's nick, user id and position. The selected position
 * lives in the adapter and each row reads it while binding, so after setSelectedPosition the
 * caller must refresh the rows itself. removeUser drops a member from the shared list and redraws
 * every row.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

/**
 * 参会人员列表
 */
public class MeetUserListAdapter extends RecyclerListAdapter<WebRoomMemberBean> {
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public Activity activity;
    /**
     * Starts at 0 as an int field default, so the first row shows as selected until another
     * position is set.
     */
    public int selectedPosition;

    public MeetUserListAdapter(Activity context) {
        super(context);
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Removes only the first member with the given id. The loop stops right after the removal,
     * which also keeps the cached size from running past the shortened list. notifyDataSetChanged
     * runs even when no member matched.
     */
    public void removeUser(long userId) {
        int size = getList().size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getUser_id() == userId) {
                list.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerListAdapter<WebRoomMemberBean>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(inflater.inflate(R.layout.meet_user_item_horizontal_layout, parent, false));
    }


    public class ChildViewHolder extends RecyclerListAdapter<WebRoomMemberBean>.ViewHolder {
        public TextView nameView;
        public ImageView avatarView, selectedView;
        public LinearLayout itemLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_horizontal_user_name);
            avatarView = (ImageView) itemView.findViewById(R.id.horizontalImageView);
            selectedView = (ImageView) itemView.findViewById(R.id.selectedImageView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ly_meet_users_item);
        }

        @Override
        public void bindData(final WebRoomMemberBean bean, final int position) {
            super.bindData(bean, position);
            String logText = "data isIs_chairman = " + bean.toString();
            nameView.setText(bean.getNick());

            // Position 0 always shows the fixed member icon instead of a loaded avatar, whoever
            // the first member is.
            if (position == 0) {
                avatarView.setImageResource(R.drawable.icon_meet_menber);
            } else {
                GlideUtils.getInstance().loadCircleIcon(activity, bean.getAvatar_url(),
                        R.drawable.icon_round_avatar, avatarView);
            }
            // The selected row shows its tick and a MULTIPLY tint over the avatar. Other rows hide
            // the tick and clear the tint, because a recycled holder may still carry them.
            if (position == getSelectedPosition()) {
                selectedView.setVisibility(View.VISIBLE);
                avatarView.setColorFilter(getContext().getResources().getColor(R.color.text_second), PorterDuff.Mode.MULTIPLY);
            } else {
                selectedView.setVisibility(View.GONE);
                avatarView.clearColorFilter();
            }

            // The click reports the position captured at bind time, which the caller can compare
            // with getSelectedPosition or pass back to setSelectedPosition.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserClick(bean.getNick(), bean.getUser_id(), position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onUserClick(String userNick, long userId, int pos);
    }
}
