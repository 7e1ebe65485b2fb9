/*
 * Builds one participant tile for a video call. It inflates a layout holding a video container, a
 * border frame, an avatar, a name label and several status icons, and hands those child views to
 * callers through public fields and getters. Callers place video views into the container and
 * toggle icons. setUserInfo and loadHeadImage show the avatar through Glide with rounded corners,
 * and setUserInfo also labels the name with a role taken from the joined room's host and assistant
 * ids or the signed-in user's id.
 */
package com.solnevia.xuesitang.widget.newvideolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;

public class TRTCVideoLayout extends RelativeLayout {
    public ViewGroup       rootView;
    public ImageView headView,rightIcon,leftIcon,handUpIcon,triangleIcon;
    public TextView nameText;
    public RelativeLayout videoViewLayout;
    public RelativeLayout  frameLayout;

    /**
     * Delegates to the two-argument constructor so tiles built in code also inflate their children
     * in initView.
     */
    public TRTCVideoLayout(Context context) {
        this(context, null);
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIcon != null) {
            rightIcon.setVisibility(visibility);
        }
    }

    public RelativeLayout getFrameLayout() {
        return frameLayout;
    }

    public ImageView getHeadView() {
        return headView;
    }

    public RelativeLayout getVideoViewLayout() {
        return videoViewLayout;
    }

    public void setHandUp(int vis){
        if (handUpIcon != null) {
            handUpIcon.setVisibility(vis);
        }
    }

    /**
     * Inflation happens here, so every field is set before any setter or getter can run.
     */
    public TRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null or empty url loads the bundled default avatar instead, so the avatar view always gets
     * a request with the same 9-pixel rounded corners and placeholder. Loading through the
     * application instance ties the request to the app's lifetime rather than to the hosting
     * screen.
     */
    public void loadHeadImage(String url) {
        if (url != null && !url.isEmpty()) {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);
            // DiskCacheStrategy.ALL keeps both the downloaded original and the rounded result on
            // disk, so a later load of the same url can reuse either.
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(9));
            Glide.with(MiaApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.default_head_trtc)
                    .apply(mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(headView);
        } else {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(9));
            Glide.with(MiaApplication.getInstance())
                    .load(R.drawable.default_head_trtc)
                    .placeholder(R.drawable.default_head_trtc)
                    .apply(mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(headView);
        }
    }

    public void setUserInfo(long userId,String url, String nickname) {
        if (url != null && !url.isEmpty()) {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(9));
            Glide.with(MiaApplication.getInstance())
                    .load(url)
                    .placeholder(R.drawable.default_head_trtc)
                    .apply(mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(headView);
        } else {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(9));
            Glide.with(MiaApplication.getInstance())
                    .load(R.drawable.default_head_trtc)
                    .placeholder(R.drawable.default_head_trtc)
                    .apply(mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(headView);
        }
        nameText.setText(nickname);
        // Only the first matching role is shown, in the order host, assistant, then signed-in
        // user. A host viewing their own tile therefore sees "(主持人)name", not "(我)name". The
        // joined-room data from TRTCPersonManagerControl must already be present, because its ids
        // are read without a check. Every branch builds the text by concatenation, so a null
        // nickname shows as the word null.
        if (userId == TRTCPersonManagerControl.getInstance().getJoinRoomBean().getHost_id()){
            nameText.setText("(主持人)" + nickname);
        }else if (userId == TRTCPersonManagerControl.getInstance().getJoinRoomBean().getAssistant_id()){
            nameText.setText("(助理)" + nickname);
        }else if (userId == SettingUtils.getInstance().getUserIdAsLong()){
            nameText.setText("(我)" + nickname);
        }else {
            nameText.setText("" + nickname);
        }
    }

    private void initView() {
        // With attachToRoot true, inflate adds the layout's views under this tile and returns the
        // tile itself. rootView is therefore this view, and each lookup below searches its newly
        // added children.
        rootView        = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_trtc_func, this, true);
        videoViewLayout = rootView.findViewById(R.id.trtc_small_tc_cloud_addview);
        frameLayout     = rootView.findViewById(R.id.rl_small_window_border);
        leftIcon        = rootView.findViewById(R.id.iv_left_icon);
        handUpIcon        = rootView.findViewById(R.id.iv_left_icon_handup);
        rightIcon       = rootView.findViewById(R.id.iv_right_icon);
        headView        = rootView.findViewById(R.id.id_index_gallery_item_image);
        triangleIcon    = rootView.findViewById(R.id.iv_triangle);
        nameText        = rootView.findViewById(R.id.tv_name);
    }
}
