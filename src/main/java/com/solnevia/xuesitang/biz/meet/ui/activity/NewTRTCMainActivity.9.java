package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.google.gson.JsonObject;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.DateUtils;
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
import java.util.ArrayList;
import java.util.Collections;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * TRTCMainActivity
 * <p>
 * 主要功能页面
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    public FloatingManage floatingManage;
    public TrtcFloatingManage trtcFloatingManage;
    public String roomCode;
    public IDoodleSelectableItem selectedItem;
    public RadioButton penColorRedButton;
    public RadioButton penColorBlueButton;
    public RadioButton penColorYellowButton;
    public RadioButton penColorGreenButton;
    public RadioButton penColorVioletButton;
    public CountDownTimer countDownTimer;
    public RadioButton penColorBlackButton;
    public RadioGroup penColorRadioGroup;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public View penSize10View;
    public PowerManager.WakeLock wakeLock;
    public View penSize13View;
    public View penSize16View;
    public JoinMemberDialog joinMemberDialog;
    public View penSize29View;
    public View penSize36View;
    public LinearLayoutManager layoutManager;
    public RelativeLayout penSize10Layout;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout penSize13Layout;
    @BindView(R.id.icon_small_pen_doodle)
    public ImageView iconSmallPenDoodle;
    @BindView(R.id.img_headBackground)
    public ImageView img_headBackground;
    @BindView(R.id.img_mUserAvatars)
    public mine_ImageViewPlus img_mUserAvatars;
    public SharePopupWindow sharePopupWindow;
    public RelativeLayout penSize16Layout;
    public RoomDetailBean roomDetail;                  // 房间详情信息
    public RelativeLayout penSize29Layout;
    public WebJoinRoomBean joinRoomBean;               // 加入的房间信息，包括一些入会选项
    public RelativeLayout penSize36Layout;

    // 【关键】TRTC SDK UI 接入部分参数与变量
    @BindView(R.id.start_local_preview)
    public ImageView mStartLocalPreview;
    public boolean isLandscape;
    public TRTCCloud trtcCloud;                 // 腾讯云 SDK 对象
    public boolean isSharing2;
    @BindView(R.id.start_local_preview_right)
    public ImageView start_local_preview_right;
    @BindView(R.id.trtc_participants_number)
    public TextView trtc_participants_number;
    @BindView(R.id.trtc_participants_number_right)
    public TextView trtc_participants_number_right;
    @BindView(R.id.tv_user_big_name)
    public TextView tv_user_big_name;
    public CameraChangePopup cameraChangePopup;
    public TRTCCloudListener trtcListener;      // 腾讯云实时音视频事件监听器
    public TRTCCloudDef.TRTCParams trtcParams;  // 进房参数，详见 TRTCCloudDef.java
    public EasyPopup penSizePopup;
    public View contentView;
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public boolean chatEnabled = false;
    public boolean isActive = false;
    public int currentIndex = 0;
    public int delayMs = 400;
    public Handler mainHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * -1 means no position is selected yet.
     */
    public int currentPosition = -1; // 当前选中的位置，初始化为-1
    /**
     * Five sizes, one per size item in the popup.
     */
    public int[] largePenSizes = {8, 15, 22, 29, 36};
    public int activeDurationSeconds = 0;
    public ArrayList<String> colorList = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons = new ArrayList<>();
    public ArrayList<Integer> penColorDrawables = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleRightIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleRightIcons = new ArrayList<>();
    public boolean hasVideoRenderer = false;

    private void enterTrtcRoom() {
        // Stops here once the activity is finishing, so no capture or room entry is started on a
        // closing screen; the loading indicator is then left to whoever closes the page.
        if (isFinishing()) return;

        // ① 确保有"焦点说话人"

        if (TRTCPersonManagerControl.getInstance().getActiveSpeakerId() <= 0
                && TRTCPersonManagerControl.getInstance().getMemberCount() > 0) {
            // Picks the first member as focus speaker only when no speaker id is set (id <= 0) and
            // the member list is not empty. With no members the speaker stays unset until the
            // ordered-list step further down.
            TRTCPersonManagerControl.getInstance()
                    .setActiveSpeakerId(
                            TRTCPersonManagerControl.getInstance().getUserIdAt(0)
                    );
        }

        // ② 打开音量评估

        enableAudioVolumeEvaluation(true);

        // ③ QoS／网络质量参数

        setNetworkQosParam();

        // 1 获取远程配置文件里面限制数
        ConfigUtil.getInstance().getAllConfig();
        // Counts of members who already have media open; each is compared with the remote caps
        // below. For example, with max_video_open_num at 6 and 6 cameras open, the camera stays
        // off at entry.
        int curVideoCount = TRTCPersonManagerControl.getInstance().getVideoOpenCount();
        int curAudioCount = TRTCPersonManagerControl.getInstance().getVideoOpenCount();


        // 2 计算权限

        boolean shouldOpenCam, shouldMuteMic, shouldOpenMic;
        // Host or assistant: the camera opens only below the cap and when host video is not
        // closed. The mic opens only below the audio cap, and shouldMuteMic is always true here.
        if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            shouldOpenCam = curVideoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num()
                    && !joinRoomBean.isIs_close_host_video();
            shouldOpenMic = curAudioCount < ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num();
            shouldMuteMic = true;
        } else {
            // Member: shouldMuteMic is the inverse of is_muted, and the mic is never opened at
            // entry. The camera also needs member video not closed and a count below the cap.
            shouldMuteMic = !joinRoomBean.isIs_muted();
            shouldOpenCam = !joinRoomBean.isIs_close_member_video()
                    && curVideoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num();
            shouldOpenMic = false;
        }

        // 权限
        boolean hasCamP = EasyPermissions.hasPermissions(this, "android.permission.CAMERA");
        boolean hasCamPer = EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList("android.permission.CAMERA"));
        boolean hasMicP = EasyPermissions.hasPermissions(this, "android.permission.RECORD_AUDIO");
        boolean hasMicPer = EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList("android.permission.RECORD_AUDIO"));

        enableAudioAgc(true);
        enableAudioAns(true);

        // 2.1 如果没有权限就统一置为 false，不做任何采集
        if (!hasCamP) {
            shouldOpenCam = false;
        } else if (shouldOpenCam && !hasCamPer) {
            requestCameraPermission(new int[]{100});
        }


        // Without mic permission both flags are cleared, so the microphone prompt at the end never
        // shows. After a request (code 101) shouldOpenMic is forced false, so the mic is never
        // reported as opened at entry on that path.
        if (!hasMicP) {
            shouldMuteMic = false;
            shouldOpenMic = false;
        } else if (shouldOpenMic && !hasMicPer) {
            requestAudioPermission(new int[]{101});
            shouldOpenMic = false;
        }

        // 2.2 同步内存状态

        TRTCPersonManagerControl.getInstance().updateAudioStatus(shouldOpenMic ? "opened" : "closed");
        TRTCPersonManagerControl.getInstance().updateVideoStatus(shouldOpenCam ? "opened" : "closed");
        // Remote audio is received automatically and remote video is not. This must be set before
        // enterRoom to apply to this room.
        trtcCloud.setDefaultStreamRecvMode(true, false);
        trtcCloud.setSystemVolumeType(2);


        if (hasMicPer) {
            trtcCloud.muteLocalAudio(true);
            trtcCloud.startLocalAudio();
            isSharing2 = true;
        }

        refreshHandIcons();

        trtcCloud.setLocalViewFillMode(currentIndex);
        WebRoomMemberBean selfMember = TRTCPersonManagerControl.getInstance().getSelfMember();
        // Preview starts only for a camera decided on above and not permanently denied. The
        // bitrate is set before capture begins, and the view is keyed by our own userId and
        // created if absent. isAutoRefresh is passed as the front-camera flag, the same flag the
        // camera-switch handler toggles.
        if (shouldOpenCam && !hasCamPer) {
            TXCloudVideoView localView = TRTCVideoManager.getInstance().getOrCreateVideoView(trtcParams.userId);
            updateVideoBitrate();
            trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), localView);
            if (selfMember != null) {
                selfMember.setStartPlaying(true);
            }
        }
        setLocalViewRotation(true);
        setGSensorMode(false);
        setVideoMirror(true);
        setLocalMirror(0);
        // Builds businessInfo as {"Str_uc_params":{"pure_audio_push_mode":1}}. It has to be on
        // trtcParams before enterRoom, which reads the params at entry.
        JsonObject uc_params = new JsonObject();
        uc_params.addProperty("pure_audio_push_mode", 1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("Str_uc_params", uc_params);

        trtcParams.businessInfo = jsonObject.toString();
        trtcCloud.enterRoom(trtcParams, 0);
        hasVideoRenderer = true;

        TRTCPersonManagerControl.getInstance().setCycViewEnabled(true);
        TRTCPersonManagerControl.getInstance().syncSelfMediaStatus(this);

        // 1) 选出首屏“大窗”居中的那个人
        ArrayList<Long> ids = TRTCPersonManagerControl.getInstance().getOrderedUserIds();
        // The first ordered id becomes the big-window user and replaces the speaker picked in step
        // ①. An empty list keeps that earlier choice, and an id with no member leaves the header
        // untouched.
        if (ids.size() > 0) {
            long bigUid = ids.get(0);
            WebRoomMemberBean m = TRTCPersonManagerControl.getInstance().getMember(bigUid);
            if (m != null) {
                // 2) 同步为全局焦点说话人
                TRTCPersonManagerControl.getInstance().setActiveSpeakerId(bigUid);

                // 3) 更新顶部姓名
                tv_user_big_name.setText(m.getNick());

                // 4) 更新背景+头像（有头像就用头像，没有就用默认图）
                if (m.getAvatar_url() != null && !m.getAvatar_url().isEmpty()) {
                    // An empty avatar URL is passed as null so both cases use the
                    // default_head_trtc placeholder path.
                    GlideUtils.getInstance().loadImageUrl(
                            this, m.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
                } else {
                    GlideUtils.getInstance().loadImageUrl(
                            this, null, R.drawable.default_head_trtc, img_headBackground);
                }
                GlideUtils.getInstance().loadImageUrl(this, m.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
            }
        }

        // Prompt only for a non-host member whose mic is not open, whose room is not muted (with
        // mic permission held), whose member audio is not closed, and only in portrait. Confirm
        // calls toggleAudio; cancel does nothing.
        if (!TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()
                && !shouldOpenMic
                && shouldMuteMic
                && !joinRoomBean.isIs_close_member_audio()&&!isLandscape) {
            DialogUtils.showDialog3(this, "提示", joinRoomBean.isClass() ? "加入课程成功，是否打开麦克风？" : "加入会议成功，是否打开麦克风？", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View view) {
                    toggleAudio();
                }

                @Override
                public void onCancelClickConfirm(View view) {

                }
            });
        }

        // Aligns the whiteboard with a share that was already running when we joined.
        if (joinRoomBean.isInSharing()) {
            BoardManagerControl.getInstance().syncSharingState();
        }
        hideLoading();

    }

    /**
     * Stops the local preview before leaving the room.
     */
    private void exitTrtcRoom() {
        trtcCloud.stopLocalPreview();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }


    /**
     * Five size items; their click indexes 0..4 follow the layout order 10, 13, 16, 29, 36.
     */
    private void initPenSizePopup2() {

        penSizePopup  = new EasyPopup(this)
                .c(R.layout.small_popup_layout)
                .b(R.style.TopPopAnim)
                .b(true)
                .c(false)
                .a();


        // 获取五个圆形 View
         penSize10View = penSizePopup.a(R.id.pen_size_10);
         penSize13View = penSizePopup.a(R.id.pen_size_13);
         penSize16View = penSizePopup.a(R.id.pen_size_16);
         penSize29View = penSizePopup.a(R.id.pen_size_29);
         penSize36View = penSizePopup.a(R.id.pen_size_36);

         penSize10Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_10_rl);
         penSize13Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_13_rl);
         penSize16Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_16_rl);
         penSize29Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_29_rl);
         penSize36Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_36_rl);

        penSize10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.handlePenSizeSelection(NewTRTCMainActivity.this, 0);
            }
        });
        penSize13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.handlePenSizeSelection(NewTRTCMainActivity.this, 1);
            }
        });
        penSize16Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.handlePenSizeSelection(NewTRTCMainActivity.this, 2);
            }
        });
        penSize29Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.handlePenSizeSelection(NewTRTCMainActivity.this, 3);
            }
        });
        penSize36Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.handlePenSizeSelection(NewTRTCMainActivity.this, 4);
            }
        });
    }


    /**
     * penColorButtons, colorList and penColorDrawables are parallel lists: index i in each
     * describes the same color, in the order red, blue, yellow, green, violet, black. Reordering
     * one list without the others mismatches button, hex value and drawable.
     */
    private void initPenColorViews() {
        penColorRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
         penColorRedButton = (RadioButton) findViewById(R.id.pen_color_red);
         penColorBlueButton = (RadioButton) findViewById(R.id.pen_color_blue);
         penColorYellowButton = (RadioButton) findViewById(R.id.pen_color_yellow);
         penColorGreenButton = (RadioButton) findViewById(R.id.pen_color_green);
         penColorVioletButton = (RadioButton) findViewById(R.id.pen_color_violet);
         penColorBlackButton = (RadioButton) findViewById(R.id.pen_color_black);

        penColorButtons.add(penColorRedButton);
        penColorButtons.add(penColorBlueButton);
        penColorButtons.add(penColorYellowButton);
        penColorButtons.add(penColorGreenButton);
        penColorButtons.add(penColorVioletButton);
        penColorButtons.add(penColorBlackButton);

        colorList.add("#FF3467");
        colorList.add("#21A7FF");
        colorList.add("#FFA400");
        colorList.add("#00CDB1");
        colorList.add("#9763FF");
        colorList.add("#303033");

        penColorDrawables.add(R.drawable.pen_color_red);
        penColorDrawables.add(R.drawable.pen_color_blue);
        penColorDrawables.add(R.drawable.pen_color_yellow);
        penColorDrawables.add(R.drawable.pen_color_green);
        penColorDrawables.add(R.drawable.pen_color_violet);
        penColorDrawables.add(R.drawable.pen_color_black);

        // The icon lists are filled from _6 down to _1, so index 0 holds the _6 drawable.
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_6);
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_5);
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_4);
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_3);
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_2);
        smallPenDoodleIcons.add(R.drawable.icon_small_pen_doodle_1);

        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_6);
        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_5);
        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_4);
        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_3);
        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_2);
        largePenDoodleIcons.add(R.drawable.icon_large_pen_doodle_1);

        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_6);
        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_5);
        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_4);
        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_3);
        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_2);
        smallPenDoodleRightIcons.add(R.drawable.icon_small_pen_doodle_right_1);

        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_6);
        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_5);
        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_4);
        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_3);
        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_2);
        largePenDoodleRightIcons.add(R.drawable.icon_large_pen_doodle_right_1);


        // The page mode passed is the color's list index plus one: red at index 0 gives 1, black
        // at index 5 gives 6.
        penColorRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 1);
            }
        });
        penColorBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 2);
            }
        });
        penColorYellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 3);
            }
        });
        penColorGreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 4);
            }
        });
        penColorVioletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 5);
            }
        });
        penColorBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, 6);
            }
        });

        // Runs only after all lists above are filled, since it works on the same buttons.
        initPenColorButtons();
    }


    private void initParticipantsAndCamera() {
        trtc_participants_number.setText("" + TRTCPersonManagerControl.getInstance().getMemberCount());
        trtc_participants_number_right.setText("" + TRTCPersonManagerControl.getInstance().getMemberCount());
        // 计算已开多少秒
        long nowSeconds = DateUtils.formatTurnSecond(DateUtils.timeToString2(System.currentTimeMillis()));
        long activateSeconds = DateUtils.formatTurnSecond(DateUtils.formatTrans(joinRoomBean.getActivate_time(), "HH:mm:ss")); // 转秒
        activeDurationSeconds = (int) (nowSeconds - activateSeconds);

        cameraChangePopup = new CameraChangePopup(this);
        cameraChangePopup.setOnClickListener(new CameraChangePopup.OnClickListener() {
            // Toggles isAutoRefresh together with the camera so the flag keeps tracking the side
            // later passed to startLocalPreview.
            @Override
            public void onSwitchCamera() {
                getTrtcCloud(NewTRTCMainActivity.this).switchCamera();
                TRTCPersonManagerControl.getInstance().setAutoRefresh(!TRTCPersonManagerControl.getInstance().isAutoRefresh());
                getCameraPopup(NewTRTCMainActivity.this).dismiss();
            }

            @Override
            public void onCloseCamera() {
                // The status is set to "closed" before closeCamera and before the icons are read
                // from getCameraIconRes. The flag is reset to true so the next preview starts from
                // that default.
                TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                closeCamera(NewTRTCMainActivity.this);
                mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
                start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
                TRTCPersonManagerControl.getInstance().setAutoRefresh(true);
                getCameraPopup(NewTRTCMainActivity.this).dismiss();

            }
        });
    }

    private void adjustSmallPenIconPadding() {
        // 在下一个UI帧中执行代码，确保iconSmallPenDoodle已完成布局
        iconSmallPenDoodle.post(new Runnable() {
            @Override
            public void run() {
                int paddingBottomDp = 15;
                // 将dp转换为px
                int paddingBottomPx = ViewUtils.dp2px(NewTRTCMainActivity.this, paddingBottomDp);
                iconSmallPenDoodle.setPadding(0, paddingBottomPx, 0, 0);
            }
        });
    }}
