/*
 * Shows HistoryMeetBean records in a single row layout, each with the corp name and the room code
 * as formatted by Util.formatCode. There is only one view type, so onCreateViewHolder ignores its
 * type argument. A tap on the row layout hands that row's bean to the listener set through
 * setOnItemClickListener. While no listener is set, taps do nothing.
 */
package com.solnevia.xuesitang.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.HistoryMeetBean;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

/**
 * 参会记录列表
 */
public class JoinRoomListAdapter extends RecyclerListAdapter<HistoryMeetBean> {
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public Activity activity;

    public JoinRoomListAdapter(Activity mContext) {
        super(mContext);
        this.activity = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerListAdapter<HistoryMeetBean>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChildViewHolder(inflater.inflate(R.layout.rv_item_auto, viewGroup, false));
    }

    public class ChildViewHolder extends RecyclerListAdapter<HistoryMeetBean>.ViewHolder {
        public TextView corpNameView, roomCodeView;
        public RelativeLayout meetLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            corpNameView = (TextView) itemView.findViewById(R.id.corp_name);
            roomCodeView = (TextView) itemView.findViewById(R.id.room_code);
            meetLayout = (RelativeLayout) itemView.findViewById(R.id.meet_layout);
        }

        @Override
        public void bindData(final HistoryMeetBean bean, int position) {
            super.bindData(bean, position);
            corpNameView.setText(bean.getCorp_name());
            roomCodeView.setText(Util.formatCode(bean.getRoom_code()));
            // The listener is replaced on every bind, so a recycled row reports the bean it now
            // shows rather than the one it showed earlier.
            meetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }

    /**
     * Receives the whole bean of the tapped row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(HistoryMeetBean bean);
    }

}
