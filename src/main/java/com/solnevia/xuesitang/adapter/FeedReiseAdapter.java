/*
 * Lists feedback entries in a RecyclerView, one row per FeedbackListBean showing its description
 * and a check image. The checked state is not kept here: each bind asks the FeedBackPopupWindow
 * given at construction whether the entry is selected. Taps go to the listener with the position
 * and entry, and check marks change only when the adapter is notified afterwards. appendFeedbacks
 * appends entries and redraws every row.
 */
package com.solnevia.xuesitang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.doodle.FeedBookBean;
import com.solnevia.xuesitang.biz.meet.ui.activity.FeedBackPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FeedReiseAdapter extends RecyclerView.Adapter<FeedReiseAdapter.ViewHolder> {

    /**
     * The three fields are filled by ButterKnife.bind through the generated binding class.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_works)
        public LinearLayout rl_works;
        @BindView(R.id.check_box)
        public ImageView check_box;

        @BindView(R.id.tv_feed_txt)
        public TextView tv_feed_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public Context context;
    public List<FeedBookBean.FeedbackListBean> feedbacks;
    public FeedBackPopupWindow popupWindow;

    public  interface OnItemClickListener{

        void onItemClick(int pos, FeedBookBean.FeedbackListBean result);
    }

    public OnItemClickListener itemClickListener;


    /**
     * The popup window must not be null, since every bind calls its isSelected.
     */
    public FeedReiseAdapter(Context context, FeedBackPopupWindow popupWindow) {
        this.context = context;

        this.feedbacks = new ArrayList<>();
        this.popupWindow = popupWindow;
    }

    /**
     * Recreates the list only if it is null; otherwise returns the live list, whose edits show
     * after a notify.
     */
    public List<FeedBookBean.FeedbackListBean> getFeedbacks() {
        if (feedbacks == null) {
            feedbacks = new ArrayList<>();
        }
        return feedbacks;
    }

    public void appendFeedbacks(List<FeedBookBean.FeedbackListBean> works) {
        this.feedbacks.addAll(works);
        String ss = "列表：" + works.toString();
        // Redraws all rows, which also refreshes every check mark.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_book_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final FeedBookBean.FeedbackListBean result = feedbacks.get(holder.getAdapterPosition());
        holder.tv_feed_txt.setText(result.getDescription());

        holder.rl_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position the row had when it was bound, captured by the click
                // handler, together with the entry bound at that time.
                itemClickListener.onItemClick(position, result);

            }
        });

        // Both branches set the image so a reused row never shows the previous entry's check
        // state.
        if (popupWindow.isSelected(result)) {
            holder.check_box.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.check_box.setImageResource(R.mipmap.ic_uncheck);

        }

    }


}
