package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener
        , NetStateChangeObserver, TimUtils.OnChatMessageListener , TimUtils.OnTimListener
        , ViewTreeObserver.OnGlobalLayoutListener  {

    /**
     * Used as the local fill mode passed to setLocalViewFillMode. refreshVideoViews always leaves
     * it at 0.
     */
    public int currentIndex = 0;
    public TrtcFloatingManage trtcFloatingManage;

    /****** 画板屏幕共享 ******/
    public boolean isSharing = false, isSharing2;
    /**
     * refreshVideoViews treats only the value 2 as board mode.
     */
    public int boardMode = 1;
    public WebJoinRoomBean joinRoomBean;
    /****** 画板屏幕共享end ******/
    public boolean isActive = false;

    public TRTCCloud trtcCloud;

    /**
     * Rebuilds the floating window. In board mode 2, slot 0 holds the sharer (avatar or video) and
     * slot 1 holds this user's video. In any other mode both slots are cleared.
     */
    private void refreshVideoViews() {
        /**
         * 画板模式下：
         *      第0个位置显示共享者（头像或视频），第1个位置显示自己的视频
         *      其他模式隐藏这两个位置
         */
        if (boardMode == 2 && trtcFloatingManage != null && trtcFloatingManage.getView() != null) {
            // In board mode, joinRoomBean must be set, since the sharer id is read from it.
            WebRoomMemberBean sharerBean = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
            WebRoomMemberBean myBean = TRTCPersonManagerControl.getInstance().getSelfMember();

            if (sharerBean != null) {
                String userId = String.valueOf(sharerBean.getUser_id());
                // The avatar is added only while slot 0 is empty, so it stays until the slot is
                // cleared. The video view is then stacked over it in the slot container.
                if (trtcFloatingManage.getView().getViewAt(0) == null) {
                    ImageView headView = new ImageView(this);
                    trtcFloatingManage.getView().addFirstView(headView);
                    // The slot size is 190/3 scaled pixels, for example 190 px at scaledDensity
                    // 3.0, or 126 px (truncated) at 2.0.
                    headView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                    RequestOptions options = new RequestOptions().error(R.drawable.default_head_trtc);
                    BaseRequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(9));
                    Glide.with(MiaApplication.getContext()).load(sharerBean.getAvatar_url()).placeholder(R.drawable.default_head_trtc).apply(transformation.diskCacheStrategy(DiskCacheStrategy.a)).into(headView);
                }

                if (sharerBean.isEnableVideo()) {
                    TXCloudVideoView mVideoView = TRTCVideoManager.getInstance().getVideoView(userId);
                    ViewParent mSelfParent = mVideoView.getParent();
                    ViewGroup parent = trtcFloatingManage.getView().getContainerAt(0);
                    // A view can have only one parent, and addView on a view that still has one
                    // throws, so the shared video view is detached from its old container before
                    // it moves into slot 0.
                    if (mSelfParent == null || mSelfParent != parent) {
                        if (mSelfParent != null && mSelfParent instanceof ViewGroup) {
                            ViewGroup mSelfParentViewGroup = (ViewGroup) mSelfParent;
                            if (mSelfParentViewGroup != null)
                                mSelfParentViewGroup.removeView(mVideoView);
                        }
                        mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                        parent.addView(mVideoView);
                    }
                    if (mVideoView != null && sharerBean.canRenderVideo()) {
                        if (!sharerBean.isStartPlaying()) {
                            // Reference comparison. When the sharer is this user, their camera
                            // shows through the local preview; any other sharer is pulled as a
                            // remote stream.
                            if (myBean == sharerBean) {
                                updateVideoBitrate();
                                trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isFrontCamera(), mVideoView);
                                currentIndex = 0;
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            } else {
                                trtcCloud.startRemoteView(userId, mVideoView);
                                trtcCloud.setRemoteViewFillMode(userId, 0);
                            }
                            sharerBean.setStartPlaying(true);
                        } else {
                            if (myBean == sharerBean) {
                                // When the preview is already running: a non-zero currentIndex
                                // only gets the fill mode reset to 0. If it is already 0, the
                                // preview is stopped and restarted so it draws into mVideoView,
                                // which may have just moved to this container.
                                if (currentIndex != 0) {
                                    currentIndex = 0;
                                    trtcCloud.setLocalViewFillMode(currentIndex);
                                } else {
                                    trtcCloud.stopLocalPreview();
                                    trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isFrontCamera(), mVideoView);
                                    trtcCloud.setLocalViewFillMode(currentIndex);
                                }
                            } else {
                                trtcCloud.setRemoteViewFillMode(userId, 0);
                            }
                        }
                    }
                } else {
                    // Rendering is stopped before the view is removed, and startPlaying is reset
                    // so the next pass with video enabled starts playback again.
                    if (sharerBean.isStartPlaying()) {
                        if (myBean == sharerBean)
                            trtcCloud.stopLocalPreview();
                        else
                            trtcCloud.stopRemoteView(userId);
                    }

                    FrameLayout mVideoViewLayout = TRTCVideoManager.getInstance().getVideoLayout(userId);
                    if (mVideoViewLayout != null) {
                        ViewParent mSelfParent = mVideoViewLayout.getParent();
                        if (mSelfParent != null && mSelfParent instanceof ViewGroup) {
                            ViewGroup mSelfParentViewGroup = (ViewGroup) mSelfParent;
                            if (mSelfParentViewGroup != null)
                                mSelfParentViewGroup.removeView(mVideoViewLayout);
                        }
                    }
                    TRTCVideoManager.getInstance().removeVideo(userId);
                    sharerBean.setStartPlaying(false);
                }
            }

            // Slot 1 shows this user only when someone else is sharing. If this user is the
            // sharer, or there is no self member, slot 1 is cleared.
            if (myBean != null && myBean != sharerBean) {
                String userId = String.valueOf(myBean.getUser_id());

                // 首次加载显示HEAD
                if (myBean.isEnableVideo()) {
                    if (trtcFloatingManage.getView().getViewAt(1) == null) {
                        ImageView headView = new ImageView(this);
                        headView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                        trtcFloatingManage.getView().addSecondView(headView);
                        RequestOptions options = new RequestOptions().error(R.drawable.default_head_trtc);
                        BaseRequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(9));
                        Glide.with(MiaApplication.getContext()).load(myBean.getAvatar_url()).placeholder(R.drawable.default_head_trtc).apply(transformation.diskCacheStrategy(DiskCacheStrategy.a)).into(headView);
                    }
                    TXCloudVideoView mVideoView = TRTCVideoManager.getInstance().getVideoView(userId);
                    ViewParent mSelfParent = mVideoView.getParent();
                    ViewGroup parent = trtcFloatingManage.getView().getContainerAt(1);
                    if (mSelfParent == null || mSelfParent != parent) {
                        if (mSelfParent != null && mSelfParent instanceof ViewGroup) {
                            ViewGroup mSelfParentViewGroup = (ViewGroup) mSelfParent;
                            if (mSelfParentViewGroup != null)
                                mSelfParentViewGroup.removeView(mVideoView);
                        }
                        mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                        parent.addView(mVideoView);
                    }
                    if (mVideoView != null && myBean.canRenderVideo()) {
                        if (!myBean.isStartPlaying()) {
                            updateVideoBitrate();
                            trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isFrontCamera(), mVideoView);
                            currentIndex = 0;
                            trtcCloud.setLocalViewFillMode(currentIndex);
                            myBean.setStartPlaying(true);
                        } else {
                            // Same rule as for the sharer: a non-zero mode is only reset to 0,
                            // otherwise the local preview is restarted so it binds to the view now
                            // in slot 1.
                            if (currentIndex != 0) {
                                currentIndex = 0;
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            } else {
                                trtcCloud.stopLocalPreview();
                                trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isFrontCamera(), mVideoView);
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            }
                        }
                    }
                } else {
                    if (myBean.isStartPlaying()) {
                        trtcCloud.stopLocalPreview();
                    }
                    // The view is dropped and startPlaying reset, so re-enabling video starts a
                    // new local preview.
                    TRTCVideoManager.getInstance().removeVideo(userId);
                    myBean.setStartPlaying(false);
                    trtcFloatingManage.getView().clearSlot(1);
                }
            } else
                trtcFloatingManage.getView().clearSlot(1);

        } else {
            trtcFloatingManage.getView().clearSlot(1);
            trtcFloatingManage.getView().clearSlot(0);
        }
    }

}
