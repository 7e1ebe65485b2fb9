/*
 * Binds a list of image items into RecyclerView rows, each loading its picture with Glide at a
 * size derived from the screen and the image's own dimensions and showing an "n / total" counter.
 * The constructor measures the screen once and stores a width and a reduced height that every bind
 * reuses. When built checkable, each row shows a check control whose icon and counter background
 * follow the item's checked flag. A tap on that control only reports the position through
 * OnItemCheckedListener, and a tap on the picture reports position and item through
 * OnImageItemClickListener.
 */
package com.solnevia.xuesitang.biz.file.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.widget.RecyclerListAdapter;

import java.util.List;

public class ImageListAdapter extends RecyclerListAdapter<DetailRequestBean.ImagesBean> {

    private Context context;
    private Boolean checkable;
    private LayoutInflater inflater;
    private List<DetailRequestBean.ImagesBean> images;

    private OnItemCheckedListener itemCheckedListener;
    private OnImageItemClickListener onItemClickListener;
    private int maxSelect;

    /**
     * Both are filled once in the constructor, and every bind reuses them; screenHeight ends up as
     * the display height less everything above the content view.
     */
    private int screenWidth,screenHeight;

    public void setItemCheckedListener(OnItemCheckedListener itemCheckedListener) {
        this.itemCheckedListener = itemCheckedListener;
    }

    public void setOnItemClickListener(OnImageItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ImageListAdapter(Activity activity, boolean checkable, int maxSelect) {
        super(activity);
        this.context = activity;
        this.checkable = checkable;
        this.maxSelect = maxSelect;
        this.inflater = LayoutInflater.from(activity);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // usable height: screen height minus status bar and title bar
        Rect outRect1 = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int top1 = outRect1.top;
        Window window = activity.getWindow();
        View v = window.findViewById(Window.ID_ANDROID_CONTENT);
        int top2 = v.getTop();
        // top1 is where the visible window frame starts and top2 is the content view's top within
        // the window, so their difference is the bar between them. For example, top1 60 and top2
        // 170 give 110, and a 2000-pixel display leaves 2000-60-110 = 1830.
        int titleBarHeight= top2 - top1;
        screenHeight = screenHeight-top1-titleBarHeight;
    }

    @Override
    @NonNull
    public RecyclerListAdapter<DetailRequestBean.ImagesBean>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ImagesViewHolder(inflater.inflate(R.layout.images_list_page,parent,false));
    }

    public class ImagesViewHolder extends RecyclerListAdapter<DetailRequestBean.ImagesBean>.ViewHolder {

        private ImageView imageView,checkIcon;
        private TextView textView;
        private RelativeLayout checkLayout;

        public ImagesViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            textView = view.findViewById(R.id.textView);
            checkIcon = view.findViewById(R.id.ivPhotoCheaked);
            checkLayout = view.findViewById(R.id.ly_PhotoCheaked);
        }

        @Override
        public void bind(final DetailRequestBean.ImagesBean item, final int position) {
            super.bind(item, position);
            RequestOptions options = new RequestOptions();
            // With ALL, the disk cache keeps both the downloaded source and the resized result, so
            // rebinding a row can reuse them.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The target keeps the screen width and scales the stored height by the image's
            // height/width ratio, in integer math with the multiplication done first. For example,
            // screenHeight 1830 and an 800x600 image give 1830*600/800 = 1372 pixels.
            Glide.with(context)
                .asBitmap().apply(options)
                .override(screenWidth,screenHeight*item.getHeight()/item.getWidth())
                .load(item.getFile_url())
                .placeholder(R.drawable.glide_null)
                .into(imageView);
            // The counter is 1-based against the current item count, so position 2 of 10 items
            // shows "3 / 10".
            textView.setText((position+1)+" / "+getItems().size());
            if ((Boolean) checkable){
                checkLayout.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled row reports the position
                // it was last bound with. Nothing here changes isChecked, so the icon and
                // background change only when the row is bound again with an updated item.
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemCheckedListener!=null){
                            itemCheckedListener.onItemChecked(position);
                        }
                    }
                });
                if (item.isChecked()){
                    checkIcon.setImageResource(R.mipmap.ic_checked);
                    textView.setBackgroundResource(R.drawable.image_list_text_check_bg);
                }else {
                    checkIcon.setImageResource(R.mipmap.ic_uncheck);
                    textView.setBackgroundResource(R.drawable.image_list_text_bg);
                }
            }else {
                // Rows that are not checkable hide both the check container and its icon.
                checkIcon.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
            }
            // Like the check listener, this captures the position and item from this bind.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(position,item);
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter position of a row whose check control was tapped.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }

}
