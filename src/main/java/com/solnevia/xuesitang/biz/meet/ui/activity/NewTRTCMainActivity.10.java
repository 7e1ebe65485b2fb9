package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.bubblepopupwindow.BubbleLayout;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.solnevia.xuesitang.widget.snaphelper.GridPagerSnapHelper;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Meeting-room screen that combines the TRTC session, whiteboard fragments, member list and chat.
 * It also receives permission, network, chat and layout callbacks.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener{

    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public List<DoodleFragmentOne> doodleFragments;
    public NewFragmentPagerAdapter pagerAdapter;
    ///////////////////////////////////////////////////////////////////////////
    // 底部的绘画
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.color_popup_layout)
    public View color_popup_layout;

    public boolean isActive = false;
    public boolean isStarted = false;
    public int currentIndex = 0;
    /**
     * Passed as the encoder bitrate in updateVideoEncParam, and only ever set to 200 or 400 by
     * updateVideoBitrate.
     */
    public int delayMs = 400 ;
    public PowerManager.WakeLock wakeLock;
    public JoinMemberDialog joinMemberDialog;
    public boolean isAudioPending = false;
    public TrtcChatDialog trtcChatDialog;
    public LinearLayoutManager layoutManager;
    @BindView(R.id.hand_up_bottom)
    public BubbleLayout hand_up_bottom;
    @BindView(R.id.hand_up_bottom_txt)
    public TextView hand_up_bottom_txt;
    public SmallHeadAdapter smallHeadAdapter;
    ///////////////////////////////////////////////////////////////////////////
    // 控件
    ///////////////////////////////////////////////////////////////////////////
    public int currentPosition = -1 ;
    public IDoodleSelectableItem selectedItem;
    public int doodleMode = 0 ;
    public FileDoodleFragment fileDoodleFragment;
    public DoodleFragmentOne doodleFragment;
    public DoodleConfigParams doodleConfig ;
    public RelativeLayout containerLayout;
    public String boardId  = null;
    ///////////////////////////////////////////////////////////////////////////
    // 右侧操作
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.menu_tools)
    public LinearLayout menuTools;
    @BindView(R.id.iv_join_user_num)
    public ImageView iv_join_user_num;
    @BindView(R.id.iv_join_user_num_right)
    public ImageView iv_join_user_num_right;
    @BindView(R.id.start_local_preview) //视频
    public ImageView mStartLocalPreview;
    @BindView(R.id.start_local_preview_right) //视频 复制
    public ImageView start_local_preview_right;

    @BindView(R.id.trtc_title_top_ly)
    public LinearLayout trtc_title_top_ly;
    @BindView(R.id.trtc_participants_number)
    public TextView trtc_participants_number;
    @BindView(R.id.trtc_participants_number_right)
    public TextView trtc_participants_number_right;
    @BindView(R.id.iv_title_ice_lock)
    public ImageView iv_title_ice_lock;

    @BindView(R.id.id_horizontalScrollView)
    public RecyclerView mHorizontalScrollView;
    public TRTCCloud          trtcCloud;       // SDK 核心类
    public TRTCCloudListener  trtcListener;    // 回调监听
    public TRTCCloudDef.TRTCParams trtcParams;
    public WebJoinRoomBean joinRoomBean;
    public RoomDetailBean roomDetail;
    public boolean isSharing2 ;

    /**
     * A single static reference. toggleAudio uses it as the context for its hand-up dialog.
     */
    public static NewTRTCMainActivity instance ;

    public CameraChangePopup cameraChangePopup;
    public AlphaAnimation fadeInAnimation;    // 淡入动画
    public AlphaAnimation fadeOutAnimation;   // 淡出动画
    public  CountDownTimer countDownTimer;
    public SharePopupWindow sharePopupWindow;
    public View contentView;
    public TextView titleView;

    public int[] largePenSizes = {8, 15, 22,29, 36};
    public int boardMode = 1 ;
    public boolean cameraEnabled = true;

    public int verifyApkCrc() {
        return currentIndex;
    }

    /**
     * Hides the status and navigation bars. API 19 and up uses sticky immersive flags on the decor
     * view and also writes immersive flags into the window attributes. API 11 and below is left
     * untouched.
     */
    public void getClipboardText() {
        // 沉浸式状态栏
        int currentApi = Build.VERSION.SDK_INT;
        if (currentApi > 11 && currentApi < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (currentApi >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * True only in landscape; any other orientation counts as portrait.
     */
    public boolean initHook() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Toggles the local mic. When closed, it first checks the open-mic limit, then the
     * RECORD_AUDIO permission, then opens. When open, it closes. Each change ends with
     * notifyRefresh(1).
     */
    public void toggleAudio() {
        // Class rooms address the teacher and other rooms the host, in every prompt below.
        final String identity = joinRoomBean.isClass() ? "老师" : "主持人";
        if (!TRTCPersonManagerControl.getInstance().isAudioOpened()) {
            if (!TRTCPersonManagerControl.getInstance().canOpenAudio()) {
                if (TRTCPersonManagerControl.getInstance().isHost()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路麦克风，关闭其他人的麦克风之后再操作");
                } else {
                    WebRoomMemberBean myself = TRTCPersonManagerControl.getInstance().getMyself();
                    // A non-host at the limit is offered one hand raise. If it is already raised,
                    // or the member entry is null, the else branch shows the waiting message
                    // instead.
                    if (myself != null && !myself.isIs_handup()) {
                        DialogUtils.showDialog3(instance, "提示", "举手可向" + identity + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                WebHandUpBean webHandUpBean = new WebHandUpBean();
                                webHandUpBean.setAction("apply");
                                webHandUpBean.setUser_id(myself.getUser_id());
                                WebSocketUtils.getInstance().send("room.handup", webHandUpBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                    @Override
                                    public void onWebRequest(String cmdId, Object object) {
                                        // The hand-up flag is set only after the server
                                        // acknowledges room.handup. On error the user sees a toast
                                        // and the flag stays false, so another attempt is offered.
                                        myself.setIs_handup(true);
                                        TRTCPersonManagerControl.getInstance().notifyRefresh(1);
                                    }

                                    @Override
                                    public void onWebRequestErr(int code, String cmdId, String msg) {
                                        ToastUtils.show("举手失败");
                                    }
                                });
                            }

                            @Override
                            public void onCancelClickConfirm(View v) {

                            }
                        });
                    } else {
                        ToastUtils.show("等待" + identity + "同意你的举手");
                    }
                }
            } else if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                TRTCPersonManagerControl.getInstance().setAudioState("opened");
                trtcCloud.muteLocalAudio(false);
                // While isSharing2 is set, opening the mic only clears the mute and does not call
                // startLocalAudio here.
                if (!isSharing2) {
                    trtcCloud.startLocalAudio();
                }
                refreshHandIcons();
                TRTCPersonManagerControl.getInstance().notifyRefresh(1);
            } else {
                // Request code 101 is routed by onPermissionsGranted back into toggleAudio. The
                // state is still closed then, so the second pass reaches the open branch.
                EasyPermissions.requestPermissions(this, "申请打开语音权限", 101, new String[]{Manifest.permission.RECORD_AUDIO});
            }
        } else if (TRTCPersonManagerControl.getInstance().isAudioOpened()) {
            TRTCPersonManagerControl.getInstance().setAudioState("closed");
            // Closing mutes the local stream rather than stopping capture, so the next open starts
            // from the unmute path.
            trtcCloud.muteLocalAudio(true);
            refreshHandIcons();
            TRTCPersonManagerControl.getInstance().notifyRefresh(1);
        }
    }

    /**
     * When the camera is already open this does not close it. It shows the camera popup, anchored
     * by orientation.
     */
    public void toggleVideo() {
        if (!TRTCPersonManagerControl.getInstance().isVideoOpened()) {
            if (!TRTCPersonManagerControl.getInstance().canOpenVideo()) {
                if (TRTCPersonManagerControl.getInstance().isHost()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，关闭其他人的摄像头之后再操作");
                } else if(TRTCPersonManagerControl.getInstance().isVideoDisabled()){
                    String identity = joinRoomBean.isClass() ? "老师" : "主持人";
                    ToastUtils.show(identity + "禁用了你的视频");
                }else {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，待其他人关闭摄像头之后再操作");
                }
            } else if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                // Opening only records the state and refreshes icons; no TRTC call is made here.
                TRTCPersonManagerControl.getInstance().setVideoState("opened");
                refreshHandIcons();
            } else {
                // Request code 100 re-enters toggleVideo through onPermissionsGranted once the
                // camera is granted.
                EasyPermissions.requestPermissions(this, "申请打开视频权限", 100, new String[]{Manifest.permission.CAMERA});
            }
        } else if (TRTCPersonManagerControl.getInstance().isVideoOpened()) {
            if (start_local_preview_right.getVisibility() != View.VISIBLE) {
                return;
            }
            // In landscape the popup anchors to the right-side button, in portrait to the bottom
            // preview button.
            if (initHook()) {
                cameraChangePopup.showAt(start_local_preview_right, 0, 4, -60, 0);
            } else {
                cameraChangePopup.showAt(mStartLocalPreview, 1, 0, 0, 40);
            }

        }
    }

    /**
     * Encoder settings are fixed except the bitrate, which comes from delayMs; frame rate is 12
     * fps.
     */
    public void updateVideoEncParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 62;
        encParam.videoFps = 12;
        encParam.videoBitrate = delayMs;
        encParam.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(encParam);
    }

    /**
     * Picks the encoder bitrate held in delayMs. While sharing: 200 if the board is started,
     * otherwise 400 for the share owner and 200 for others. Not sharing: 400 for the host, 200
     * when more than one video is open, else 400. For example, a non-host with three cameras open
     * gets 200.
     */
    public void updateVideoBitrate() {
        int oldDelayMs = delayMs;
        if (joinRoomBean.isInSharing()) {
            if (joinRoomBean.isIs_board_started()) {
                delayMs = 200;
            } else {
                if (joinRoomBean.isShareOwner()) {
                    delayMs =400;
                } else {
                    delayMs = 200;
                }
            }
        } else {
            if (TRTCPersonManagerControl.getInstance().isHost()) {
                delayMs = 400;
            } else if (TRTCPersonManagerControl.getInstance().getOpenVideoCount() > (1)) {
                delayMs = 200;
            } else {
                delayMs = 400;
            }
        }
        // 码率变化且本地视频已打开时才重新设置编码参数
        if (delayMs!= oldDelayMs && TRTCPersonManagerControl.getInstance().isVideoOpened() ) {
            updateVideoEncParam();
        }
    }

    /**
     * Static setters for helper classes. Each writes one field on the given activity and returns
     * the value written.
     */
    public static boolean setAudioPending(NewTRTCMainActivity instance, boolean isAudio) {
        instance.isAudioPending=isAudio;
        return isAudio;
    }

    public static void setRecordingVisible(NewTRTCMainActivity activity, boolean visible) {
        activity.updateRecordingIndicator(visible);
    }

    public static boolean setRecordingActive(NewTRTCMainActivity instance, boolean record) {
        instance.isRecordingActive=record;
        return instance.isRecordingActive;
    }
    public boolean isRecordingActive=false;

    public static void notifyIndexChanged(NewTRTCMainActivity activity, int index) {
        activity.onIndexChanged(index);
    }

    /**
     * 设置大工具条显示
     * @param visible
     */
    private void setToolbarVisible(boolean visible) {
        if (visible) {
            color_popup_layout.setVisibility(View.VISIBLE);
            menuTools.setVisibility(View.GONE);
        } else {
            color_popup_layout.setVisibility(View.GONE);
            menuTools.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends {"api":"enableAudioANS","params":{"enable":1 or 0}} through TRTC's experimental API.
     * Any JSONException is only printed.
     */
    public void enableAudioAns(boolean enable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioANS");
            JSONObject params = new JSONObject();
            params.put("enable", enable? 1 : 0);
            jsonObject.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to updateToolbarVisibility; no audio state changes here.
     */
    public void updateMicState(boolean b) {
        updateToolbarVisibility(b);
    }

    /**
     * Same JSON shape as enableAudioAns, for enableAudioAGC.
     */
    public void enableAudioAgc(boolean enable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioAGC");
            JSONObject params = new JSONObject();
            params.put("enable", enable ? 1 : 0);
            jsonObject.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static NewFragmentPagerAdapter setPagerAdapter(NewTRTCMainActivity instance, NewFragmentPagerAdapter pagerAdapter) {
        return instance.pagerAdapter =pagerAdapter;
    }

    public static void setBoardPage(NewTRTCMainActivity instance, BoardSwitchPageBean properties) {
        instance.refreshDoodle(properties);
    }

    public static String setBoardId(NewTRTCMainActivity instance, String boardId) {
        instance.boardId = boardId;
        return instance.boardId;
    }

    // 设置本地画面镜像
    private void setLocalMirror(int localRotation) {
        trtcCloud.setLocalViewMirror(localRotation);
    }

    /**
     * Reports cameraEnabled, not the view's visibility.
     */
    public boolean isVisible() {
        return cameraEnabled;
    }

    public static void showBoardPage(NewTRTCMainActivity instance, BoardSwitchPageBean properties) {
        instance.initViewPage(properties);
    }

    public static int setPageIndex(NewTRTCMainActivity instance, int index) {
        return instance.doodleMode = index;
    }


    // 选择画布模式
    public void setBoardMode(int boardMode) {
        this.boardMode = boardMode;
        refreshViewState(); //刷新视图状态
        TRTCPersonManagerControl.getInstance().notifyRefresh(3);
    }

    public static DoodleFragmentOne setDoodleFragment(NewTRTCMainActivity instance, DoodleFragmentOne doodleFragment) {
        return instance.doodleFragment = doodleFragment;
    }

    /**
     * Codes 100 and 101 retry the camera or mic toggle after a grant. Code 5 opens FolderActivity
     * for result with request code 2.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 100:
                toggleVideo();
                break;
            case 101:
                toggleAudio();
                break;
            case 5:
                Intent intent = new Intent(this, FolderActivity.class);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    public static List setDoodleFragments(NewTRTCMainActivity instance, List doodleFragments) {
       return instance.doodleFragments = doodleFragments;
    }

    public static int setSelectedIndex(NewTRTCMainActivity instance, int selectedIndex) {
       return instance.currentPosition =selectedIndex ;
    }

    /**
     * When recording, the lock icon loops a fade cycle: each fade-out end starts a show animation
     * and each fade-in end starts a hide animation. It starts with a fade-out. Every call with
     * true builds new animation objects.
     */
    private void updateRecordingIndicator(boolean isRecoding) {
        if (isRecoding) {
            trtc_title_top_ly.setBackgroundResource(R.drawable.trtc_top_title_record_bg);
            iv_title_ice_lock.setImageResource(R.drawable.trtc_top_record_ic);
            iv_title_ice_lock.setVisibility(View.VISIBLE);
            // Fades between alpha 0.1 and 1.0 over 2000 ms each way, a 4000 ms full cycle.
            fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
            fadeInAnimation.setDuration(2000);
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
            fadeOutAnimation.setDuration(2000);
            // 淡入结束后开始淡出
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_title_ice_lock.startAnimation(getHideAnimation(NewTRTCMainActivity.this));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            // 淡出结束后开始淡入
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_title_ice_lock.startAnimation(getShowAnimation(NewTRTCMainActivity.this));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // 开始第一次淡出动画
            iv_title_ice_lock.startAnimation(fadeOutAnimation);
        } else {
            // Turning recording off removes the animation reference, hides the icon and clears the
            // title background.
            iv_title_ice_lock.setAnimation(null);
            iv_title_ice_lock.setVisibility(View.GONE);
            trtc_title_top_ly.setBackground(null);
        }
    }

    private void initHorizontalList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);// 横向滚动

        GridPagerSnapHelper pagerSnapHelper = new GridPagerSnapHelper();
        // The snap helper pages the horizontal list three heads at a time in a single row.
        pagerSnapHelper.setRow(1).setColumn(3);
        pagerSnapHelper.attachToRecyclerView(mHorizontalScrollView);


        smallHeadAdapter = new SmallHeadAdapter(NewTRTCMainActivity.this,mHorizontalScrollView);
        smallHeadAdapter.setTrtcCloud(trtcCloud);

        // No item animator, so each frequent refreshMembers call redraws the heads without change
        // animations.
        mHorizontalScrollView.setItemAnimator(null);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setAdapter(smallHeadAdapter);

        mHorizontalScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 监听RecyclerView的滚动事件
                getSmallHeadAdapter(NewTRTCMainActivity.this).notifyVisibleItemsChanged();
            }
        });

        // 成员变化时在主线程刷新成员相关的界面
        TRTCPersonManagerControl.getInstance().setOnRefreshCycViewListener(new TRTCPersonManagerControl.OnRefreshCycViewListener() {
            @Override
            public void onCycViewRefresh() {
                // Refresh callbacks are dropped entirely while isLocalVideoAllowed returns false.
                if (!isLocalVideoAllowed(NewTRTCMainActivity.this)) return;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The bitrate is recomputed first because member or open-video counts may
                        // have changed.
                        updateVideoBitrate();
                        if(getJoinMemberDialog(NewTRTCMainActivity.this) != null){
                            getJoinMemberDialog(NewTRTCMainActivity.this).updateNumbersText();
                            getJoinMemberDialog(NewTRTCMainActivity.this).refreshMemberList();
                        }
                        // The count is concatenated into a String on purpose, because setText(int)
                        // would treat a bare int as a string resource id and fail to find it.
                        trtc_participants_number.setText(""+ TRTCPersonManagerControl.getInstance().getMemberCount());
                        trtc_participants_number_right.setText(""+ TRTCPersonManagerControl.getInstance().getMemberCount());
                        refreshRoomStatus(NewTRTCMainActivity.this);
                        if(getSmallHeadAdapter(NewTRTCMainActivity.this) != null){
                            getSmallHeadAdapter(NewTRTCMainActivity.this).refreshMembers();
                        }
                        // With no pending hand-ups, both badges and the bottom bubble are hidden.
                        int reqCount = TRTCPersonManagerControl.getInstance().getHandUpCount();
                        if (reqCount <= 0) {
                            iv_join_user_num.setVisibility(View.GONE);
                            iv_join_user_num_right.setVisibility(View.GONE);
                            hand_up_bottom.setVisibility(View.GONE);
                        } else {
                            iv_join_user_num.setVisibility(View.VISIBLE);
                            iv_join_user_num_right.setVisibility(View.VISIBLE);
                        }
                        // Only the host sees the hand-up bubble with its text. For everyone else
                        // it stays hidden even when the count is positive.
                        if(TRTCPersonManagerControl.getInstance().isHost()){
                            hand_up_bottom.setVisibility(reqCount <= 0 ? View.GONE : View.VISIBLE);
                            hand_up_bottom_txt.setText(TRTCPersonManagerControl.getInstance().getHandUpText());
                        }else{
                            hand_up_bottom.setVisibility( View.GONE);
                        }
                        updateControlViews(NewTRTCMainActivity.this);

                        updateMemberViews(NewTRTCMainActivity.this);

                        updateBoardViews(NewTRTCMainActivity.this);
                    }
                });
            }
        });
    }
}
