/*
 * Wraps one inflated list row. A new holder inflates the layout and stores itself as the view's
 * tag, so obtain can recover it from a recycled convertView. Child views are looked up by id once
 * and cached. The setters return the holder so calls can be chained.
 */
package com.solnevia.xuesitang.jcontactlib;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class JViewHolder {
    public SparseArray<View> views;
    public int position;
    public View itemView;

    public JViewHolder(Context context, ViewGroup viewGroup, int layoutRes, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
        itemView.setTag(this);
    }

    public static JViewHolder obtain(Context context, View convertView, ViewGroup viewGroup, int layoutRes, int position) {
        if (convertView == null) {
            return new JViewHolder(context, viewGroup, layoutRes, position);
        } else {
            // Relies on convertView having been created by this class, whose tag is the holder.
            return (JViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T findView(int viewId) {
        // A cached null reads back as null, so a missing id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type must match the actual view.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public JViewHolder setText3(int viewId, String text) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        return this;
    }

    public JViewHolder setImage(int viewId, int srcId) {
        ImageView imageView = (ImageView) findView(viewId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(srcId);
        return this;
    }

    /**
     * 国家 & 地区码
     */
    public JViewHolder setCountryAndCode(int IdCountry, String countryName, int IdCode, String code) {
        TextView tvCountry = (TextView) findView(IdCountry);
        tvCountry.setText(countryName);

        TextView tvCode = (TextView) findView(IdCode);
        // The code is shown with a leading plus, e.g. "86" becomes "+86".
        tvCode.setText("+" + code);
        return this;
    }
}
