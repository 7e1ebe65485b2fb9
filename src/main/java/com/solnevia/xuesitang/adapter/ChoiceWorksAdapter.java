/*
 * Shows a list of ResultCorpListBean items in a RecyclerView, one row per item with the corp name,
 * and reports taps on a row to a listener. Items are only added through addWorks, which appends
 * and redraws every row. getItemCount and onBindViewHolder both read the same works list.
 * setOnItemClickListener should run before any row can be tapped, because the click handler calls
 * the listener without a check.
 */
package com.solnevia.xuesitang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ResultCorpListBean;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWorksAdapter extends RecyclerView.Adapter<ChoiceWorksAdapter.ViewHolder> {

    /**
     * ButterKnife.bind in the constructor fills the three fields through the generated binding
     * class, so a row is ready once the holder exists.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_works)
        public RelativeLayout rl_works;
        @BindView(R.id.tv_crop_name)
        public TextView tv_crop_name;
        @BindView(R.id.enterprise_ice)
        public TextView enterprise_ice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public Context context;
    public List<ResultCorpListBean> works;

    public  interface OnItemClickListener{
        void onItemClick(int pos, ResultCorpListBean result);
    }

    public OnItemClickListener itemClickListener;


    public ChoiceWorksAdapter(Context context) {
        this.context = context;
        works = new ArrayList<>();
    }

    /**
     * The constructor already sets the list, so this normally returns the live list itself; direct
     * edits to it show only after the adapter is notified.
     */
    public List<ResultCorpListBean> getWorks() {
        if (works == null) {
            works = new ArrayList<>();
        }
        return works;
    }

    /**
     * 添加更多作品
     */
    public void addWorks(List<ResultCorpListBean> works) {
        this.works.addAll(works);
        String ss = "列表：" + works.toString();
        // Redraws all rows rather than just the appended range, so no insert animation runs.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout params without attaching;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_work_list, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final ResultCorpListBean result = works.get(holder.getAdapterPosition());
        holder.tv_crop_name.setText(result.getCorp_name());
        // a tap on the row reports the corporation to the listener the screen set
        holder.rl_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects where the row sits now, while
                // result is the item bound to it.
                itemClickListener.onItemClick(holder.getAdapterPosition(), result);
            }
        });

    }


}
