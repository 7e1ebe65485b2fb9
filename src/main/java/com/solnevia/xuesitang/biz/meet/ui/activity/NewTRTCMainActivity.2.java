package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.zyyoona7.popup.EasyPopup;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    public NewFragmentPagerAdapter pagerAdapter;
    public DoodleFragmentOne doodleFragment;
    public List<DoodleFragmentOne> doodleFragments;
    public DoodleFragmentOne currentDoodleFragment;
    public DoodleConfigParams doodleConfig;
    @BindView(R.id.audio_hand)
    public ImageView audio_hand;
    @BindView(R.id.audio_hand_right)
    public ImageView audio_hand_right;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public PowerManager.WakeLock wakeLock;
    public JoinMemberDialog joinMemberDialog;
    public TrtcChatDialog chatDialog;
    public LinearLayoutManager headLayoutManager;
    public SmallHeadAdapter smallHeadAdapter;
    @BindView(R.id.img_headBackground)
    public ImageView img_headBackground;
    @BindView(R.id.img_mUserAvatars)
    public mine_ImageViewPlus img_mUserAvatars;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetail;
    public WebJoinRoomBean joinRoomBean;
    @BindView(R.id.start_local_preview)
    public ImageView mStartLocalPreview;
    public boolean isStarted;
    public TRTCCloud trtcCloud;
    public boolean isPaused;
    @BindView(R.id.start_local_preview_right)
    public ImageView start_local_preview_right;
    @BindView(R.id.trtc_rl_all)
    public RelativeLayout trtc_rl_all;
    @BindView(R.id.tv_user_big_name)
    public TextView tv_user_big_name;
    public CameraChangePopup cameraChangePopup;
    public TRTCCloudListener trtcListener;
    public TRTCCloudDef.TRTCParams trtcParams;
    public EasyPopup penSizePopup;
    public View contentView;
    public TextView tipTextView;
    /**
     * Storage read and write permissions, asked for together.
     */
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public boolean isReady = false;
    public boolean isActive = false;
    public int currentIndex = 0;
    public int animationDuration = 400;
    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, which is
     * the main thread, so posted tasks may touch views.
     */
    public Handler mainHandler = new Handler();

    public boolean isAudioPending = false;

    public boolean isSharing = false;
    public int currentPosition = -1;

    public int doodleMode = 0;

    public TXCloudVideoView localVideoView = null;
    public String currentUserId = null;

    public int[] pageIndexes = {1, 2, 3, 4, 5};
    public int[] largePenSizes = {8, 15, 22, 29, 36};

    /**
     * Starts at 1, the only mode in which refreshBigVideo updates the big area.
     */
    public int boardMode = 1;
    public boolean animateEnabled = true;

    public int activeDurationSeconds = 0;
    /**
     * While this stays false, the big video area keeps showing the avatar and never starts a video
     * view.
     */
    public boolean hasVideoRenderer = false;

    private void showImagePicker() {
        // The picker allows up to 30 images in one pick and shows no camera entry.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)//多选、单选
                .btnText("确定")
                .btnTextColor(Color.BLACK)//确定按钮文字颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))//状态栏颜色
                .backResId(R.drawable.back_btn)//返回图标ResId
                .title("选择照片")//标题
                .titleColor(Color.BLACK)//标题文字颜色
                .titleBgColor(Color.parseColor("#FFFFFF"))//TitleBar背景色
                .allImagesText("所有照片")//全部图片
                .needCamera(false)//是否需要显示相机图标
                .maxNum(30)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().openImageSelector(this, config, 0, 1);
    }

    // 大画面显示当前成员的视频，未开视频时显示头像
    private void refreshBigVideo() {
        long userId = TRTCPersonManagerControl.getInstance().getActiveSpeakerId();
        WebRoomMemberBean selfMember = TRTCPersonManagerControl.getInstance().getSelfMember();
        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMemberById(userId);
        final String userIdStr = String.valueOf(userId);

        // Nothing is changed unless the active speaker is a known member and boardMode is 1;
        // otherwise the big area keeps its previous content.
        if (member != null && boardMode == 1) {
            tv_user_big_name.setText(member.getNick());
            GlideUtils.getInstance().loadImageUrl(MiaApplication.getInstance(), member.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
            GlideUtils.getInstance().loadImageUrl(MiaApplication.getInstance(), member.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
            // The avatar shows instead of video when the member's video is off or no renderer is
            // set. Playback is stopped only if it had started and a renderer exists.
            if (!member.isEnableVideo() || !hasVideoRenderer) {
                if (member.isStartPlaying() && hasVideoRenderer) {
                    stopPlayingVideo(userId);
                }
                trtc_rl_all.setVisibility(View.GONE);
                trtc_rl_all.setBackgroundColor(Color.BLACK);
            } else {
                final TXCloudVideoView videoView = TRTCVideoManager.getInstance().getOrCreateVideoView(userIdStr);
                ViewParent parent = videoView.getParent();
                // The view is re-attached only when it is not already inside trtc_rl_all, so
                // repeated refreshes for the same speaker keep it in place without removing and
                // re-adding it.
                if (parent == null || parent != trtc_rl_all) {
                    trtc_rl_all.setBackgroundColor(Color.BLACK);
                    // Alpha is set to 0 here so that the reveal below knows this view was just
                    // attached.
                    videoView.setAlpha(0);
                    trtc_rl_all.setVisibility(View.VISIBLE);
                    // Clears whatever view the previous speaker left in the big container before
                    // the new one is added.
                    trtc_rl_all.removeAllViews();
                    // A View can have only one parent, and addView throws if the child still has
                    // one, so the view is detached from its old container first.
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup grandfatherView = (ViewGroup) parent;
                        if (grandfatherView != null) {
                            grandfatherView.removeView(videoView);
                        }
                    }
                    // -1 is MATCH_PARENT in both directions, so the video fills the container.
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    trtc_rl_all.addView(videoView);
                }
                if (videoView != null && member.canRenderVideo()) {
                    // Playback starts once per member. setStartPlaying(true) stops later refreshes
                    // from calling startLocalPreview or startRemoteView again; they only reapply
                    // the fill mode.
                    if (!member.isStartPlaying()) {
                        // This is a reference comparison: the local user goes through the local
                        // preview calls, and everyone else through the remote view calls keyed by
                        // the string id.
                        if (selfMember == member) {
                            updateVideoBitrate();
                            trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), videoView);
                            trtcCloud.setLocalViewFillMode(1);
                        } else {
                            trtcCloud.startRemoteView(userIdStr, videoView);
                            trtcCloud.setRemoteViewFillMode(userIdStr, 1);
                        }
                        member.setStartPlaying(true);
                    } else {
                        if (selfMember == member) {
                            // currentIndex guards the local fill mode so it is set once rather
                            // than on every refresh; it stays 1 after that.
                            if (currentIndex != 1) {
                                currentIndex = 1;
                                trtcCloud.setLocalViewFillMode(1);
                            }
                        } else {
                            trtcCloud.setRemoteViewFillMode(userIdStr, 1);
                        }
                    }
                    // Only a view hidden at attach time gets revealed, 500 ms later. A view that
                    // is already showing keeps its alpha, and no new delayed task is posted.
                    if (videoView.getAlpha() < 0.1) {
                        mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setAlpha(1);
                                }
                            }, 500);
                    }
                }
            }
        }
    }

    private void showStopShareDialog() {
        DialogUtils.showDialog3(this, "提示", "确定要结束共享吗？", new TipDialog.OnTwoClickListener() {
            @Override
            public void onClickConfirm(View view) {
                // The result is only reported by toast; isSharing is not changed here.
                BoardManagerControl.getInstance().controlShare(0, new BoardManagerControl.ShareControlHandler() {
                    @Override
                    public void onFailed(int status, String err) {
                        ToastUtils.show("结束共享失败");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.show("结束共享成功");
                    }
                });
            }

            @Override
            public void onCancelClickConfirm(View view) {

            }

        });
    }

    private void refreshHandIcons() {
        // The left and right icon pairs are set from the same sources so both sides always match.
        audio_hand.setImageResource(TRTCPersonManagerControl.getInstance().getMicIconRes());
        audio_hand_right.setImageResource(TRTCPersonManagerControl.getInstance().getMicIconRes());
        mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
        start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; cancelled or failed picks are dropped.
        if (resultCode == RESULT_OK) {
            handleActivityResult(requestCode, false, data);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public static WebJoinRoomBean getJoinRoomBean(NewTRTCMainActivity activity) {
        return activity.joinRoomBean;
    }

    public static Handler getHandler(NewTRTCMainActivity activity) {
        return activity.mainHandler;
    }



    public static JoinMemberDialog getJoinMemberDialog(NewTRTCMainActivity activity) {
        return activity.joinMemberDialog;
    }



    public static AlphaAnimation getHideAnimation(NewTRTCMainActivity activity) {
        return activity.fadeOutAnimation;
    }

    public static AlphaAnimation getShowAnimation(NewTRTCMainActivity activity) {
        return activity.fadeInAnimation;
    }

    /**
     * These static forwarders let other classes run this activity's private methods. They touch
     * views, so they must run on the main thread.
     */
    public static void callRefreshDoodleView(NewTRTCMainActivity activity) {
        activity.refreshDoodleView();
    }

    public static void callUpdatePageText(NewTRTCMainActivity activity) {
        activity.updatePageText();
    }

    public static NewFragmentPagerAdapter getPagerAdapter(NewTRTCMainActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Returns boardMode; refreshBigVideo draws only when it is 1.
     */
    public static int getLayoutMode(NewTRTCMainActivity activity) {
        return activity.boardMode;
    }

    public static DoodleFragmentOne getDoodleFragment(NewTRTCMainActivity activity) {
        return activity.doodleFragment;
    }

    public static boolean isSwitchEnabled(NewTRTCMainActivity activity) {
        return activity.animateEnabled;
    }

    /**
     * Returns isAudioPending as it stands, not a separate room state.
     */
    public static boolean isInRoom(NewTRTCMainActivity activity) {
        return activity.isAudioPending;
    }

    public static List getDoodleFragments(NewTRTCMainActivity activity) {
        return activity.doodleFragments;
    }

    public static DoodleConfigParams getDoodleConfig(NewTRTCMainActivity activity) {
        return activity.doodleConfig;
    }




    public static boolean isSharing(NewTRTCMainActivity activity) {
        return activity.isSharing;
    }




    public static EasyPopup getEasyPopup(NewTRTCMainActivity activity) {
        return activity.penSizePopup;
    }

    public static int getCurrentPosition(NewTRTCMainActivity activity) {
        return activity.currentPosition;
    }

    /**
     * Returns doodleMode.
     */
    public static int getPreviousPosition(NewTRTCMainActivity activity) {
        return activity.doodleMode;
    }

    /**
     * Returns activeDurationSeconds.
     */
    public static int getClickCount(NewTRTCMainActivity activity) {
        return activity.activeDurationSeconds;
    }

    /**
     * Post-increment returns the value from before the step: when activeDurationSeconds is 0, this
     * returns 0 and leaves the field at 1.
     */
    public static int incrementClickCount(NewTRTCMainActivity activity) {
        return activity.activeDurationSeconds++;
    }

    public static void callRefreshHandIcons(NewTRTCMainActivity activity) {
        activity.refreshHandIcons();
    }



    public static CameraChangePopup getCameraPopup(NewTRTCMainActivity activity) {
        return activity.cameraChangePopup;
    }

    public static void callShowStopShareDialog(NewTRTCMainActivity activity) {
        activity.showStopShareDialog();
    }

    /**
     * Returns isActive.
     */
    public static boolean isLocalVideoAllowed(NewTRTCMainActivity activity) {
        return activity.isActive;
    }

    public static void callRefreshBigVideo(NewTRTCMainActivity activity) {
        activity.refreshBigVideo();
    }

    public static void callRefreshVideoViews(NewTRTCMainActivity activity) {
        activity.refreshVideoViews();
    }



}
