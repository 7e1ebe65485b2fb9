/*
 * Adapter for a list view of EnterpriseBean entries, each row showing a type badge, the name and a
 * check image that marks one selected row. Selection is one index in selectedPosition, set by the
 * caller; setSelectedPosition does not notify, so rows redraw only after the caller calls
 * notifyDataSetChanged. Rows reuse convertView, keeping their looked-up views in a ViewHolder
 * stored as the view's tag.
 */
package com.solnevia.xuesitang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.EnterpriseBean;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {
    public Context context;
    public List<EnterpriseBean> enterprises;
    /**
     * The default -1 matches no row, so nothing is checked until a position is set.
     */
    public int selectedPosition = -1;//是否被选择的标志


    public EnterpriseAdapter(List<EnterpriseBean> enterprise, Context context) {
        this.enterprises = enterprise;
        this.context = context;
    }

    /**
     * 设置被选中的position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return enterprises.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position itself, not the bean; callers needing the entry must index
        // enterprises.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.enterprise_item, null);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.enter_check);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.enter_type);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.enter_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A corp type of 1 gets the personal label and background; any other value, such as 0 or
        // 2, gets the enterprise ones.
        if (1 == enterprises.get(position).getCorp_type()) {
            viewHolder.typeText.setText(R.string.personal);
            viewHolder.typeText.setBackgroundResource(R.drawable.background_personal);
        } else {
            viewHolder.typeText.setText(R.string.enterprise);
            viewHolder.typeText.setBackgroundResource(R.drawable.background_enterprise);
        }
        viewHolder.nameText.setText(enterprises.get(position).getCorp_name());

        // Both branches set the image so a reused view never keeps the previous row's check state.
        if (selectedPosition == position) {
            viewHolder.checkImage.setImageResource(R.drawable.change_item);
        } else {
            viewHolder.checkImage.setImageResource(R.drawable.ic_uncheck2);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView checkImage;
        public TextView typeText;
        public TextView nameText;
    }

}
