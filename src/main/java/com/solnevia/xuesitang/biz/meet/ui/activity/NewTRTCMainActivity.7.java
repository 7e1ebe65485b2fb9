package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.file.utils.FileManagerControl;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DpUtil;
import com.solnevia.xuesitang.utils.Util;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Meeting screen that switches between a video layout (mViewMode 1) and a board layout (mViewMode
 * 2). It also mirrors every toolbar in a portrait set and a "_right" landscape set. Whenever
 * initHook() is true, the "_right" set is shown and the other is hidden.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener,
        TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static NewTRTCMainActivity sInstance;
    public AlphaAnimation fadeInAnimation;
    public PowerManager.WakeLock wakeLock;
    public TXCloudVideoView localVideoView = null;
    public boolean chatEnabled = false;
    @BindView(R.id.id_horizontalScrollView)
    public RecyclerView mHorizontalScrollView;
    @BindView(R.id.room_id)
    public TextView mRoomIdText;
    public FloatingManage floatingManage;
    public TrtcFloatingManage trtcFloatingManage;
    @BindView(R.id.ly_meeting_share)
    public ImageView ly_meeting_share;
    @BindView(R.id.ly_meeting_share_right)
    public ImageView ly_meeting_share_right;
    /**
     * 离线文件上传
     */
    @BindView(R.id.asy_all_rl)
    public RelativeLayout asy_all_rl;
    /**
     * 文件上传布局
     */
    @BindView(R.id.asy_ly_up)
    public RelativeLayout asy_ly_up;

    @BindView(R.id.asy_ly_load)
    public RelativeLayout asy_ly_load;

    @BindView(R.id.asy_title_tv)
    public TextView asy_title_tv; //离线文件title

    @BindView(R.id.asy_file_size_tv)
    public TextView asy_file_size_tv; //离线文件大小

    @BindView(R.id.asy_iv)
    public ImageView asy_iv; //离线文件图片

    @BindView(R.id.asy_trans_iv)
    public ImageView asy_trans_iv; //离线文件传输中的图片Gif
    @BindView(R.id.asy_trans_title_tv)
    public TextView asy_trans_title_tv; //离线文件传输中的文件title
    @BindView(R.id.rl_edit)
    public RelativeLayout rl_edit;
    @BindView(R.id.rl_edit_right)
    public RelativeLayout rl_edit_right;
    @BindView(R.id.doodle_ry)
    public RelativeLayout doodle_ry;
    @BindView(R.id.tv_doodle_edit)
    public TextView tv_doodle_edit;
    @BindView(R.id.tv_doodle_edit_right)
    public TextView tv_doodle_edit_right;
    @BindView(R.id.tv_doodle_page)
    public TextView tv_doodle_page;
    @BindView(R.id.tv_doodle_page_right)
    public TextView tv_doodle_page_right;
    @BindView(R.id.landscape_button)
    public TextView landscape_button;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.progressBar_text)
    public TextView progressBar_text;
    public boolean isLandscape = false;
    public WebJoinRoomBean joinRoomBean;
    public DoodleFragmentOne doodleFragment;
    public DoodleConfigParams doodleConfig; //白板配置对象
    @BindView(R.id.menu_tools)
    public LinearLayout menuTools; //工具栏显示隐藏
    @BindView(R.id.trtc_ll_controller_panel)
    public LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.menu_tools_right)
    public LinearLayout mMenuToolsRight; //横版工具栏显示隐藏
    @BindView(R.id.trtc_ll_controller_panel_right)
    public LinearLayout trtc_ll_controller_panel_right;
    @BindView(R.id.icon_clean_pen_doodle)
    public ImageView whiteBoardClearBtn;
    @BindView(R.id.icon_clean_pen_doodle_right)
    public ImageView whiteBoardClearBtnLandscape;
    public boolean isAudioPending = false;
    public boolean isGrantedPermission;
    @BindView(R.id.icon_large_pen_doodle)
    public ImageView iconLargePenDoodle;
    @BindView(R.id.icon_laser_pen_doodle)
    public ImageView iconLaserPenDoodle;
    @BindView(R.id.icon_eraser_pen_doodle)
    public ImageView iconEraserPenDoodle;
    @BindView(R.id.icon_text_pen_doodle)
    public ImageView iconTextPenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    public ImageView iconLargePenDoodle_right;
    @BindView(R.id.icon_eraser_pen_doodle_right)
    public ImageView iconEraserPenDoodle_right;
    public int lastPenSize = 1;
    public int largePenSizeIndex = 1;
    /**
     * When true, the next initPenViews call puts the brush back as the selected pen; initPenViews
     * clears it again.
     */
    public boolean penNeedReset = true;
    public LinearLayoutManager layoutManager;
    /**
     * 1 selects the video layout and 2 the board layout in refreshViewState; any other value only
     * updates the share icons.
     */
    public int mViewMode = 1;
    /**
     * True while the control panels are shown instead of the pen tool menus;
     * updateToolbarVisibility hides both tool menus whenever this is set.
     */
    public boolean isShowDetail = true;
    public boolean keepRunning = true;

    /**
     * Rebuilds visibility from joinRoomBean and the current mode. It is called repeatedly, so the
     * one-time setup steps are guarded by a check of the current visibility.
     */
    private void refreshViewState() {
        String log = "refreshViewState mViewMode" + mViewMode;
        if (mViewMode == 2) {
            updateShareStatusText();
            // The full reset runs only on entering the board layout, so repeated refreshes do not
            // force isShowDetail back to true.
            if (doodle_ry.getVisibility() != View.VISIBLE) {
                isShowDetail = true;
                mHorizontalScrollView.setVisibility(View.GONE);
                trtc_ll_controller_panel.setVisibility(View.GONE);
                trtc_ll_controller_panel_right.setVisibility(View.GONE);
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                floatingManage.setVisibility(View.GONE);
                trtcFloatingManage.setVisibility(View.VISIBLE);
                doodle_ry.setVisibility(View.VISIBLE);
                tv_doodle_edit.setVisibility(View.GONE);
                tv_doodle_edit_right.setVisibility(View.GONE);
                tv_doodle_page.setVisibility(View.GONE);
                tv_doodle_page_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                landscape_button.setVisibility(View.GONE);
                updateEditButtons();
                updateToolbarVisibility(false);
            }
            // Precedence is screen share, then board lock, then board started; only the first
            // matching state sets the buttons.
            if (joinRoomBean.isIs_screen_started()) {
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                tv_doodle_edit.setVisibility(View.GONE);
                tv_doodle_edit_right.setVisibility(View.GONE);
                tv_doodle_page.setVisibility(View.GONE);
                tv_doodle_page_right.setVisibility(View.GONE);
                landscape_button.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                rl_edit.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(initHook() ? View.VISIBLE : View.GONE);
            } else if (joinRoomBean.isIs_board_locked()) {
                if (joinRoomBean.isShareOwner()) {
                    // Progress is reset only when the upload panel is not already showing, so a
                    // running upload keeps its value across refreshes.
                    if (asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_up.getVisibility() != View.VISIBLE) {
                        asy_ly_load.setVisibility(View.GONE);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                        progressBar_text.setText("0%");
                        asy_ly_up.setVisibility(View.VISIBLE);
                    }
                    asy_title_tv.setText(FileManagerControl.getInstance().getFileName());
                    final int type = FileManagerControl.getInstance().getFileType();
                    // File type 5 shows the image icon, 2 word and 3 ppt; every other value,
                    // including unknown ones, falls back to the pdf icon.
                    if (type == 5) {
                        asy_iv.setImageResource(R.drawable.icon_myimage);
                    } else if (type == 2) {
                        asy_iv.setImageResource(R.drawable.icon_word);
                    } else if (type == 3) {
                        asy_iv.setImageResource(R.drawable.icon_ppt);
                    } else {
                        asy_iv.setImageResource(R.drawable.icon_pdf);
                    }
                    asy_file_size_tv.setText("文件大小：" + FileManagerControl.getInstance().getFileSize());
                } else {
                    // The animation is loaded only when switching to the loading panel, not on
                    // each refresh.
                    if (asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_load.getVisibility() != View.VISIBLE) {
                        asy_ly_load.setVisibility(View.VISIBLE);
                        RequestOptions myOptions = new RequestOptions()
                                .centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.e);
                        Glide.with(this)
                                .load(R.drawable.uploading_file)
                                .apply(myOptions)
                                .into(asy_trans_iv);
                        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
                        // Used when the sharer is not in the member list.
                        String titleName = "参会者";
                        if (webRoomMemberBean != null) {
                            titleName = webRoomMemberBean.getNick();
                        }
                        asy_trans_title_tv.setText(titleName + "正在共享\r\n文件上传中...");
                        asy_ly_up.setVisibility(View.GONE);
                    }
                }
                asy_all_rl.setVisibility(View.VISIBLE);
                tv_doodle_edit.setVisibility(View.GONE);
                tv_doodle_edit_right.setVisibility(View.GONE);
                tv_doodle_page.setVisibility(View.GONE);
                tv_doodle_page_right.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                landscape_button.setVisibility(initHook() ? View.GONE : View.VISIBLE);
            } else if (joinRoomBean.isIs_board_started()) {
                // Once the board is started, the upload overlay is dismissed.
                if (asy_ly_up.getVisibility() == View.VISIBLE || asy_ly_load.getVisibility() == View.VISIBLE) {
                    asy_all_rl.setVisibility(View.GONE);
                }
                // Both page indicators hidden means the board has just become visible, so the page
                // is fetched once.
                if (tv_doodle_page.getVisibility() == View.GONE && tv_doodle_page_right.getVisibility() == View.GONE) {
                    BoardManagerControl.getInstance().refreshPage();
                }
                // 非共享者且白板编辑被关闭时不显示编辑按钮
                boolean closeEdit = joinRoomBean.isClose_board_edit() && (!joinRoomBean.isShareOwner());

                tv_doodle_edit.setVisibility(closeEdit || initHook() ? View.GONE : View.VISIBLE);
                tv_doodle_edit_right.setVisibility(closeEdit || !initHook() ? View.GONE : View.VISIBLE);
                tv_doodle_page.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                tv_doodle_page_right.setVisibility(initHook() ? View.VISIBLE : View.GONE);
                landscape_button.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                rl_edit.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(initHook() ? View.VISIBLE : View.GONE);

                whiteBoardClearBtn.setVisibility(joinRoomBean.isShareOwner() ? View.VISIBLE : View.GONE);
                whiteBoardClearBtnLandscape.setVisibility(joinRoomBean.isShareOwner() ? View.VISIBLE : View.GONE);
            }
            // Closing board edit or starting a screen share forces the detail panels back, even if
            // the user had opened the pen tools.
            if (!isShowDetail && (joinRoomBean.isClose_board_edit() || joinRoomBean.isIs_screen_started())) {
                isShowDetail = true;
                updateToolbarVisibility(keepRunning);
                updateEditButtons();
            }
            // A view can have only one parent, so the local video is detached from any other
            // FrameLayout before it is added to the doodle view. If its parent is not a
            // FrameLayout, it stays where it is and is not re-added.
            if (joinRoomBean.isIs_screen_started()) {
                if (localVideoView != null) {
                    if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                        FrameLayout fl = (FrameLayout) localVideoView.getParent();
                        if (doodleFragment != null && fl != doodleFragment.getDoodleView()) {
                            fl.removeView(localVideoView);
                        }
                    }
                    if (localVideoView.getParent() == null) {
                        if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
                            // 16 and 9 match the 16:9 ratio that the floating video uses in the
                            // video layout.
                            doodleFragment.switchPage(16, 9, 1, null, true, doodleConfig);
                            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );
                            localVideoView.setLayoutParams(viewParams);
                            doodleFragment.getDoodleView().addVideoView(localVideoView);
                        }
                    }
                }
            }
            refreshVideoViews();
        } else if (mViewMode == 1) {
            mRoomIdText.setText(Util.formatCode(joinRoomBean.getRoom_code()));
            // 0x01 is the Android portrait orientation; the video layout is portrait only.
            setRequestedOrientation(0x01);
            // The layout is rebuilt only when leaving the board or floating view, not on every
            // refresh.
            if (doodle_ry.getVisibility() == View.VISIBLE || floatingManage.isVisible()) {
                isShowDetail = true;
                mHorizontalScrollView.setVisibility(View.VISIBLE);
                trtc_ll_controller_panel.setVisibility(View.VISIBLE);
                trtc_ll_controller_panel_right.setVisibility(View.GONE);
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                // The floating window exists only while something is being shared.
                floatingManage.setVisibility(joinRoomBean.isInSharing() ? View.VISIBLE : View.GONE);
                trtcFloatingManage.setVisibility(View.GONE);
                doodle_ry.setVisibility(View.GONE);
                rl_edit.setVisibility(View.GONE);
                rl_edit_right.setVisibility(View.GONE);
                tv_doodle_edit.setVisibility(View.GONE);
                tv_doodle_edit_right.setVisibility(View.GONE);
                tv_doodle_page.setVisibility(View.GONE);
                tv_doodle_page_right.setVisibility(View.GONE);
                asy_all_rl.setVisibility(View.GONE);
                if (joinRoomBean.isInSharing()) {
                    BoardManagerControl.getInstance().refreshPage();
                }
                updateEditButtons();
                updateToolbarVisibility(true);
                if (localVideoView != null) {
                    if (joinRoomBean.isIs_screen_started()) {
                        if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                            FrameLayout fl = (FrameLayout) localVideoView.getParent();
                            if (fl != floatingManage.getView()) {
                                fl.removeView(localVideoView);
                            }
                        }
                        // The floating video box is 1/2.5 of the shorter screen side at 16:9. For
                        // example, on a 1080x2340 screen the width is 432 and the height is 243.
                        int maxSize = (int) ((float) Math.min(DpUtil.getScreenSizeWidth(this), DpUtil.getScreenSizeHeight(this)) / 2.5);
                        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                                maxSize,
                                maxSize * 9 / 16
                        );
                        localVideoView.setLayoutParams(viewParams);
                        localVideoView.setForegroundGravity(Gravity.CENTER);
                        // A view still attached to the floating window is only resized, not added
                        // a second time.
                        if (localVideoView.getParent() == null) {
                            floatingManage.getView().attachVideoView(localVideoView);
                        }
                    } else {
                        // With no screen share, the local video is detached from any FrameLayout
                        // parent.
                        if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                            FrameLayout fl = (FrameLayout) localVideoView.getParent();
                            fl.removeView(localVideoView);
                        }
                    }
                }
            }
            // When nothing is shared, the pen goes back to size 1 and gets a fresh colour for the
            // next share.
            if (!joinRoomBean.isInSharing()) {
                lastPenSize = 1;
                largePenSizeIndex = 1;
                penNeedReset = true;
                // 随机选择 1~6 号画笔颜色
                int colorIndex = (int) (Math.abs(Math.random()) * 6.0) % 6 + 1;
                String colorString = "Math.random " + colorIndex;
                selectPenColor(colorIndex);
                if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
                    doodleFragment.switchPage(16, 9, 1, null, isShowDetail, doodleConfig);
                }
            }
        }
        // This runs for every mode, so both share buttons always reflect the current sharing
        // state.
        ly_meeting_share.setImageResource(joinRoomBean.isInSharing() ? R.drawable.trtc_share_close : R.drawable.trtc_share_open);
        ly_meeting_share_right.setImageResource(joinRoomBean.isInSharing() ? R.drawable.trtc_share_close : R.drawable.trtc_share_open);

    }

    /**
     * All pen icons are first pushed down by 40dp as unselected; only afterwards is the selected
     * one raised. Reversing the order would leave no pen marked as selected. The "_right" icons
     * use left padding because that toolbar is vertical.
     */
    private void initPenViews() {
        iconSmallPenDoodle.setPadding(0, ViewUtils.dp2px(this, 40.0F), 0, 0);
        iconLargePenDoodle.setPadding(0, ViewUtils.dp2px(this, 40.0F), 0, 0);
        iconLaserPenDoodle.setPadding(0, ViewUtils.dp2px(this, 40.0F), 0, 0);
        iconTextPenDoodle.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle);

        iconSmallPenDoodle_right.setPadding(ViewUtils.dp2px(this, 40.0F), 0, 0, 0);
        iconLargePenDoodle_right.setPadding(ViewUtils.dp2px(this, 40.0F), 0, 0, 0);
        iconLaserPenDoodle_right.setPadding(ViewUtils.dp2px(this, 40.0F), 0, 0, 0);
        iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle);

        if (penNeedReset) {
            iconSmallPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15.0F), 0, 0);
            iconSmallPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15.0F), 0, 0, 0);
            // The config is updated even without a fragment, so the brush applies once the board
            // is created.
            doodleConfig.pen = DoodlePen.BRUSH;
            if (doodleFragment != null) {
                doodleFragment.getTouchListener().setSelectedItem(null, 0.0F, 0.0F);
                doodleFragment.getDoodleView().setMarker(false);
                doodleFragment.getDoodleView().setEditMode(false);
                doodleFragment.getDoodle().setPen(DoodlePen.BRUSH);
                applyPenSize(lastPenSize);
                selectPenColor(penColorIndex);
            }
        }
        penNeedReset = false;
    }

    private void setNetworkQosParam() {
        // The cloud parameters are set before the QoS settings.
        setTRTCCloudParam();
        TRTCCloudDef.TRTCNetworkQosParam qos = new TRTCCloudDef.TRTCNetworkQosParam();
        qos.controlMode = 1;
        qos.preference = 1;
        trtcCloud.setNetworkQosParam(qos);
    }

    private void showNotifyAnimation() {
        AnimationSet set = new AnimationSet(true);
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        // The panel fades in and slides 200px from the left over 500ms.
        animation.setDuration(500);
        set.addAnimation(animation);
        TranslateAnimation mTanslateAnimation = new TranslateAnimation(-200, 0, 0, 0);
        mTanslateAnimation.setDuration(500);
        mTanslateAnimation.setInterpolator(new LinearInterpolator());
        set.addAnimation(mTanslateAnimation);
        llNotify.startAnimation(set);
        // The notice hides after 3 seconds; ticks are not used.
        notifyTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                llNotify.setVisibility(View.GONE);
            }
        };
        notifyTimer.start();
    }

    /**
     * Listeners and colour views are set up before initPenViews, which reads the selected colour
     * and size.
     */
    private void initDoodleViews() {
        initBoardListener();
        initPenColorViews();
        initPenSizePopup2();
        adjustSmallPenIconPadding();
        initPenViews();
        tv_doodle_edit.setText("编辑");
        tv_doodle_edit_right.setText("编辑");
        tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg);
        updateEditButtons();
        initShareStateListener();
        // Set after initPenViews has cleared it, so the next initPenViews call restores the brush
        // again.
        penNeedReset = true;
    }

    public static void callShowToast(NewTRTCMainActivity activity, String s) {
        activity.showToast(s);
    }

    public static void callShowTip(NewTRTCMainActivity activity, String s) {
        activity.showTip(s);
    }

    /**
     * Returns the assigned value so the call can be used inside an expression.
     */
    public static boolean setAudioPending(NewTRTCMainActivity activity, boolean z) {
        activity.isAudioPending = z;
        return z;
    }

    /**
     * Returns the assigned value so the call can be used inside an expression.
     */
    public static int setLastState(NewTRTCMainActivity activity, int lastState) {
        activity.lastState = lastState;
        return lastState;
    }

    public static void callApplyPenSize(NewTRTCMainActivity activity, int i) {
        activity.applyPenSize(i);
    }

    private void enableAudioVolumeEvaluation(boolean enable) {
        if (enable) {
            // TRTC volume callbacks every 300ms; 0 switches them off.
            trtcCloud.enableAudioVolumeEvaluation(300);
        } else {
            trtcCloud.enableAudioVolumeEvaluation(0);
        }
    }

    /**
     * open is stored in keepRunning and reused by refreshViewState. When it is false, every title
     * and bottom bar is hidden in both orientations.
     */
    private void updateToolbarVisibility(boolean open) {
        this.keepRunning = open;
        getClipboardText();
        boolean v = initHook();
        if (this.keepRunning) {
            // The tool menu stays hidden while its colour popup is open or the detail panel is
            // shown, and only in its own orientation.
            menuTools.setVisibility((color_popup_layout.getVisibility() == View.VISIBLE || isShowDetail || v) ? View.GONE : View.VISIBLE);
            mMenuToolsRight.setVisibility((color_popup_right_layout.getVisibility() == View.VISIBLE || isShowDetail || v == false) ? View.GONE : View.VISIBLE);
            trtc_ll_controller_panel.setVisibility((isShowDetail && !v) ? View.VISIBLE : View.GONE);
            trtc_ll_controller_panel_right.setVisibility((isShowDetail && v) ? View.VISIBLE : View.GONE);
            if (v) {
                m_doodle_title_bar.setVisibility(View.GONE);
                m_doodle_title_bar_right.setVisibility(View.VISIBLE);
                trtc_rl_bottom.setVisibility(View.GONE);
                rl_bottom_layout_right.setVisibility(View.VISIBLE);
            } else {
                m_doodle_title_bar.setVisibility(View.VISIBLE);
                m_doodle_title_bar_right.setVisibility(View.GONE);
                trtc_rl_bottom.setVisibility(View.VISIBLE);
                rl_bottom_layout_right.setVisibility(View.GONE);
            }
        } else {
            m_doodle_title_bar.setVisibility(View.GONE);
            m_doodle_title_bar_right.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(View.GONE);
            rl_bottom_layout_right.setVisibility(View.GONE);
        }
    }
}
