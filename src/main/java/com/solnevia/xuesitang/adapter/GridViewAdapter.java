/*
 * Grid adapter over a String array of labels; each cell shows its label, an icon for the first two
 * cells, and a check mark on the one selected cell. setItems must be called before the grid asks
 * for its count, since items starts null and getCount reads its length. The selected index lives
 * in selectedPosition; setSelectedPosition does not notify, so the caller must refresh the grid
 * for the mark to move. Cells reuse convertView with a ViewHolder kept in the view's tag.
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

public class GridViewAdapter extends BaseAdapter {
    public Context context;
    /**
     * The default -1 matches no cell, so no mark is visible until a position is set.
     */
    public int selectedPosition = -1;//是否被选择的标志
    /**
     * Stays null until setItems; the array's length is the cell count, so three labels give three
     * cells.
     */
    public String[] items =null;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置字符串数组
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, not the label string.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item,null);
            viewHolder.iconImage = (ImageView)convertView.findViewById(R.id.item_img);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.item_type);
            viewHolder.selectImage = (ImageView)convertView.findViewById(R.id.item_selectImg);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.typeText.setText(items[position]);
        // The icon choice is the same in both branches; selection only changes the check image.
        if (selectedPosition == position){
            // Only positions 0 and 1 get an icon. For any later cell the icon and background are
            // cleared.
            switch (position){
                case 0:
                    viewHolder.iconImage.setImageResource(R.drawable.education);
                    viewHolder.iconImage.setBackgroundResource(R.drawable.circle_bg);
                    break;
                case 1:
                    viewHolder.iconImage.setImageResource(R.drawable.other);
                    viewHolder.iconImage.setBackgroundResource(R.drawable.circle_bg);
                    break;
                default:
                    viewHolder.iconImage.setImageDrawable(null);
                    // Clearing the background matters for reused views, which may still carry the
                    // circle from cell 0 or 1.
                    viewHolder.iconImage.setBackgroundResource(0);
                    break;
            }
            // Only visibility changes here; the mark's look comes from the layout or from the
            // background set when this view was last bound unselected.
            viewHolder.selectImage.setVisibility(android.view.View.VISIBLE);
        }else {
            switch (position){
                case 0:
                    viewHolder.iconImage.setImageResource(R.drawable.education);
                    viewHolder.iconImage.setBackgroundResource(R.drawable.circle_bg);
                    break;
                case 1:
                    viewHolder.iconImage.setImageResource(R.drawable.other);
                    viewHolder.iconImage.setBackgroundResource(R.drawable.circle_bg);
                    break;
                default:
                    viewHolder.iconImage.setImageDrawable(null);
                    viewHolder.iconImage.setBackgroundResource(0);
                    break;
            }
            viewHolder.selectImage.setBackgroundResource(R.drawable.ic_checked);
            // INVISIBLE keeps the mark's space, so a cell's layout does not shift when it becomes
            // selected.
            viewHolder.selectImage.setVisibility(android.view.View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * 设置被选中的position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
   public class ViewHolder {
        public ImageView iconImage;
        public ImageView selectImage;
        public TextView typeText;
    }

}
