/*
 * Pages full-size images in a ViewPager, one page per item in the list given to the constructor.
 * Each page is built on demand, added to the pager container and returned as its own key. Because
 * of that, isViewFromObject compares identity and destroyItem just removes that view. The page's
 * check icon is always hidden, and a tap on the image reports position and item to the listener if
 * one is set.
 */
package com.solnevia.xuesitang.biz.file.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.imageselector.photoView.PhotoView;

import java.util.List;

public class ImageListBigAdapter extends PagerAdapter {

    private Activity activity;
    private List<DetailRequestBean.ImagesBean> images;
    private OnImageItemClickListener listener;


    public void setListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public ImageListBigAdapter(Activity activity, List<DetailRequestBean.ImagesBean> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Only the list reference is stored, so its size at each call decides the page count.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_pager_img_sel, null);
        PhotoView view_mini = view.findViewById(R.id.ivImage);
        ImageView checkIcon = view.findViewById(R.id.ivPhotoCheaked);
        checkIcon.setVisibility(View.GONE);
        view_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // The position is captured when the page is created, so the item is looked up
                    // again in the current list at tap time.
                    listener.onItemClick(position,images.get(position));
                }
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // No override size is set here, unlike the list adapter, so Glide sizes the bitmap to the
        // PhotoView.
        Glide.with(activity).asBitmap()
                .load(images.get(position).getFile_url())
                .apply(options)
                .into(view_mini);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
