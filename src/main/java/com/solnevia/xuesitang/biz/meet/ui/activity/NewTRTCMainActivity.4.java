package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.event.DoodlePreViewEvent;
import com.solnevia.xuesitang.event.OnMeetLickEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.DpUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.zyyoona7.popup.EasyPopup;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener,TimUtils.OnTimListener
        ,ViewTreeObserver.OnGlobalLayoutListener
{

    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public boolean initialized = false;
    /**
     * Set in onResume and cleared in onPause.
     */
    public boolean isForeground = false;//是否在会议界面

    public RoomDetailBean roomDetailBean;
    public WebJoinRoomBean joinRoomBean;
    public boolean joinMute;


    public static NewTRTCMainActivity instance;
    /**
     * Static and decoded again on every onCreate.
     */
    public static Bitmap markCopyBitmap, markDeleteBitmap, markRotateBitmap, markResetBitmap;
    public TRTCCloud trtcCloud;
    public TRTCCloudListener trtcListener;
    public TRTCCloudDef.TRTCParams trtcParams;
    public boolean roomEntered;

    public Handler handler = new Handler();
    /**
     * Mode 2 pairs with sharing: it restores the shared view in onResume and blocks the back key.
     */
    public int screenMode = 1;
    public boolean autoRotate = true;
    public Timer timer = new Timer();

    public  RelativeLayout penSize10Layout, penSize13Layout, penSize16Layout, penSize29Layout, penSize36Layout;

    public RadioButton penColorRed, penColorBlue, penColorYellow, penColorGreen, penColorViolet, penColorBlack;
    public View penSize10View, penSize13View, penSize16View, penSize29View, penSize36View;
    public EasyPopup penSizePopup;
    public ArrayList<RadioButton> penColorButtons = new ArrayList<>();

    public AlphaAnimation fadeInAnimation;

    public AlphaAnimation fadeOutAnimation;

    public LinearLayoutManager linearLayoutManager;
    public TextView textView;

    //file分享
    public FileDoodleFragment fileDoodleFragment;
    //悬浮窗
    public FloatingManage floatingManage;
    public TrtcFloatingManage trtcFloatingManage;
    public DoodleConfigParams doodleConfigParams;

    /*画板*/
    public DoodleFragmentOne currentDoodleFragment;
    public List<DoodleFragmentOne> doodleFragments;
    public IDoodleSelectableItem selectedItem;
    public DoodleFragmentOne doodleFragmentOne;
    @BindView(R.id.trtc_main_layout)
    public RelativeLayout mMainLayout;
    @BindView(R.id.img_mUserAvatars)
    public mine_ImageViewPlus img_mUserAvatars;
    @BindView(R.id.trtc_start_time)
    public TextView trtc_start_time;
    @BindView(R.id.trtc_user_name)
    public TextView trtc_user_name;
    @BindView(R.id.trtc_title)
    public TextView trtc_title;
    @BindView(R.id.iv_title_ice_lock)
    public ImageView iv_title_ice_lock;
    public String timeRangeText;
    public boolean meetingEnding = false;
    public CountDownTimer countDownTimer;
    /**
     * Cleared at every onCreate.
     */
    public static WebJoinRoomBean cachedJoinRoomBean;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateVideoLayout();
        if (isLandscape()) {
            trtcFloatingManage.setLandscape(true);
        } else {
            trtcFloatingManage.setLandscape(false);
        }
        applyRotation(autoRotate);
        // Removing the pending runnable first means rapid rotations run it only once, 400 ms after
        // the last change.
        handler.removeCallbacks(layoutRunnable);
        handler.postDelayed(layoutRunnable, 400);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Both managers and the cached join bean are reset before super.onCreate, so nothing from
        // an earlier room carries into this one.
        TRTCPersonManagerControl.reset();
        BoardManagerControl.reset();
        // Cleared alongside the manager resets so no join bean from a previous room survives.
        cachedJoinRoomBean = null;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置当前activity一直显示
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Called only on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            clearTranslucentActivity(this);
        }
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate keeps the support library
            // from restoring old fragments; every fragment is built fresh instead.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        Contents.IS_IN_ROOM_MEETING = true;
        ButterKnife.bind(this);
        setTransparentStatusBar(this);
        markCopyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_copy);
        markDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_delete);
        markRotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_rotate);
        markResetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_reset);

        // Static reference to the most recently created activity; onDestroy here does not clear
        // it.
        instance = this;
        // First tick comes after 1 s, then one tick every 1 s.
        timer.schedule(timerTask,1000,1000);
        roomDetailBean = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");
        joinRoomBean = getIntent().getParcelableExtra("ROOM_HOST_DATA");
        joinMute = getIntent().getBooleanExtra("ROOM_JOIN_MUTE", false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(img_mUserAvatars.getLayoutParams());

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Integer division runs before the multiply, so the top margin is 3/10 of the screen
        // height rounded down in steps of 10 px: 1925 px gives 192 * 3 = 576 px.
        layoutParams.setMargins(0, DpUtil.getScreenSizeHeight(this) / 10 * 3, 0, 0);
        img_mUserAvatars.setLayoutParams(layoutParams);
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        initViews();
        initFloatingView();
        initMembers();
        initTrtc();
        initMemberList();
        doodleConfigParams = new DoodleConfigParams(); // 画板配置
        TRTCVideoManager.getInstance().init(this);
        // Needs trtcCloud, so initTrtc() must run before this line.
        TRTCPersonManagerControl.getInstance().init(this, trtcCloud);
        registerListeners();

        loadMemberList(false, false, 0);
        // joinRoomBean comes from the "ROOM_HOST_DATA" extra and is used here without a null
        // check, so that extra is required.
        ChatRecordOperation.getInstance().loadChatRecords(joinRoomBean.getRoom_code(), joinRoomBean.getVersion());
        initBoard();

        //获取开始时间和结束时间
        String startTime = DateUtils.formatTrans(roomDetailBean.getStart_time(), "yyyy年MM月dd日 HH:mm");
        long duration = roomDetailBean.getDuration(); // 单位:分钟
        // Duration is in minutes and the start time in milliseconds: a 90 minute meeting adds 90 *
        // 60 * 1000 = 5,400,000 ms.
        String endTime = DateUtils.formatDate4(DateUtils.timeStringToMillis2(roomDetailBean.getStart_time()) + duration * 60 * 1000);
        timeRangeText = startTime + "-" + endTime;
        trtc_title.setText(BoardManagerControl.getInstance().getRoomInfo().getTitle());
        trtc_start_time.setText(timeRangeText);
        trtc_user_name.setText(roomDetailBean.getHost_nick());
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // The first resume shows the loading text and joins the chat group once; later resumes
        // only restore the sharing view or the video.
        if(!initialized){
            initialized = true;
            showLoading(joinRoomBean.isClass() ? "正在初始化课程..." : "正在初始化会议...");
            TimUtils.getInstance().joinGroup(joinRoomBean.getRoom_code());
        }else{
            // Screen mode 2 with sharing active restores the shared view; any other case resumes
            // the plain video.
            if (screenMode == 2 && joinRoomBean.isInSharing()) {
                showSharing();
                updateVideoLayout();
                if(joinRoomBean.isIs_board_started()){
                    BoardManagerControl.getInstance().refreshBoard();
                }
            } else {
                resumeVideo();
            }
            TRTCPersonManagerControl.getInstance().setState(1);
        }
        NetStateChangeReceiver.registerObserver(this);
        updateNetworkState();
        // Reconnects only when the device has a network but the socket is down.
        if(WebSocketUtils.getInstance().isNetworkConnected()){
            if(!WebSocketUtils.getInstance().isConnected()){
                WebSocketUtils.getInstance().reconnect();
            }
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        isForeground = false;
        NetStateChangeReceiver.unregisterObserver(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        // Exit runs only while the in-room flag set in onCreate is still true.
        if(Contents.IS_IN_ROOM_MEETING){
            exitRoom(null);// 退出房间
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In screen mode 2 the back key is swallowed with no dialog.
            if (screenMode == 2) {
                return true;
            }
            boolean isHost = TRTCPersonManagerControl.getInstance().isHost();
            String courseSuffix = "课程吗？";
            // Host and guest both end up calling exitRoom(null) on confirm; only the wording
            // differs (结束 for the host, 离开 for others).
            if (isHost) {
                DialogUtils.showDialog3(this, "提示",
                        "确定要结束当前" + (!joinRoomBean.isClass() ? "会议吗？" : courseSuffix),
                        new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        exitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View view) {}
                });
            } else {
                DialogUtils.showDialog3(this, "提示",
                        "确定要离开当前" + (!joinRoomBean.isClass() ? "会议吗？" : courseSuffix),
                        new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        exitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View view) {}
                });
            }
            // Back is always consumed here; leaving happens only through the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetConnected() {
        updateNetworkState();
    }

    @Override
    public void onNetDisconnected() {
        updateNetworkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOnMeetLickEvent(OnMeetLickEvent event) {
        // Managers never see the lock icon change; for others state 0 shows it and any other state
        // hides it.
        if(!TRTCPersonManagerControl.getInstance().isManager()){
            if(event.getState() == 0){
                iv_title_ice_lock.setVisibility(View.VISIBLE);
            }else{
                iv_title_ice_lock.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPage(DoodlePreViewEvent event) {
        //首页
        if (event.getPosition() == 0) {
            currentDoodleFragment = doodleFragments.get(0);
        }
        //尾页
        else if (event.getPosition() > 1 && event.getPosition() == BoardManagerControl.getInstance().getPageCount()-1){
            currentDoodleFragment = doodleFragments.get(2);
        }else {
            currentDoodleFragment = doodleFragments.get(1);
        }
        // Positions are zero-based and pages one-based: position 0 sets page 1.
        BoardManagerControl.getInstance().setCurrentPage(event.getPosition()+1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onWebConnected(final boolean connected, String message) {
        updateNetworkState();
        // The callback may come off the main thread, so dialogs and reloads are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Contents.IS_IN_ROOM_MEETING && connected) {
                    loadMemberList(false, true, 0);
                    initRoomState();
                } else if (TRTCPersonManagerControl.getInstance().isHost()) {
                    DialogUtils.showDialog3(NewTRTCMainActivity.this, "提示",
                            joinRoomBean.isClass()
                            ? "你离开教室一段时间了，系统暂时结束了课程，是否需要重新启动？"
                            : "你离开会议一段时间了，系统暂时结束了会议，是否需要重新启动？",
                            new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onCancelClickConfirm(View view) {
                            exitRoom(null);
                        }

                        @Override
                        public void onClickConfirm(View view) {
                            if (joinRoomBean != null && joinRoomBean.getRoom_code() != null) {
                                rejoinRoom(joinRoomBean.getRoom_code());
                            } else {
                                exitRoom(null);
                            }
                        }
                    });
                } else {
                    // Unlike the host path, joinRoomBean is not null-checked here.
                    rejoinRoom(joinRoomBean.getRoom_code());
                }
            }
        });
    }

    @Override
    public void onWebDisconnected(String message) {
        updateNetworkState();
    }

    private void initPenSizePopup() {
        penSizePopup = new EasyPopup(this)
                .c(R.layout.small_popup_right_layout)
                .b(R.style.TopPopAnim)
                .b(true)
                .c(false).a();

        penSize10View = penSizePopup.a(R.id.pen_size_10);
        penSize13View = penSizePopup.a(R.id.pen_size_13);
        penSize16View = penSizePopup.a(R.id.pen_size_16);
        penSize29View = penSizePopup.a(R.id.pen_size_29);
        penSize36View = penSizePopup.a(R.id.pen_size_36);

        penSize10Layout = penSizePopup.a(R.id.pen_size_10_rl);
        penSize13Layout = penSizePopup.a(R.id.pen_size_13_rl);
        penSize16Layout = penSizePopup.a(R.id.pen_size_16_rl);
        penSize29Layout = penSizePopup.a(R.id.pen_size_29_rl);
        penSize36Layout = penSizePopup.a(R.id.pen_size_36_rl);


        // Size indexes 0 to 4 follow the view ids pen_size_10 to pen_size_36 in order.
        penSize10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPenSize(0);
            }
        });

        penSize13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPenSize(1);
            }
        });

        penSize16Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPenSize(2);
            }
        });

        penSize29Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPenSize(3);
            }
        });

        penSize36Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPenSize(4);
            }
        });
    }

    /*初始化所有画笔颜色*/

    private void initPenColors() {
        penColorRed = findViewById(R.id.pen_color_red_r);
        penColorBlue = findViewById(R.id.pen_color_blue_r);
        penColorYellow = findViewById(R.id.pen_color_yellow_r);
        penColorGreen = findViewById(R.id.pen_color_green_r);
        penColorViolet = findViewById(R.id.pen_color_violet_r);
        penColorBlack = findViewById(R.id.pen_color_black_r);

        penColorButtons.add(penColorRed);
        penColorButtons.add(penColorBlue);
        penColorButtons.add(penColorYellow);
        penColorButtons.add(penColorGreen);
        penColorButtons.add(penColorViolet);
        penColorButtons.add(penColorBlack);

        // Color indexes start at 1, unlike pen sizes; red to black map to 1 to 6 in the same order
        // as penColorButtons.
        penColorRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(1);
            }
        });

        penColorBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(2);
            }
        });

        penColorYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(3);
            }
        });

        penColorGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(4);
            }
        });

        penColorViolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(5);
            }
        });

        penColorBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPenColor(6);
            }
        });
    }

    private void initRoomState() {
        // Leaves the manager untouched when no join data is present.
        if (joinRoomBean == null) {
            return;
        }
        TRTCPersonManagerControl.getInstance().setJoinRoomBean(joinRoomBean);
        // Only a guest takes its mute state from the join data.
        if (!TRTCPersonManagerControl.getInstance().isHost()) {
            TRTCPersonManagerControl.getInstance().setMuted(joinRoomBean.isIs_muted());
        }
        // The activate time is reformatted to "yyyy-MM-dd HH:mm:ss" and parsed back with that same
        // pattern.
        TRTCPersonManagerControl.getInstance().setActivateTime(DateUtils.getStringToDate(DateUtils.formatTrans(joinRoomBean.getActivate_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        // Video and audio always start closed after a (re)join.
        TRTCPersonManagerControl.getInstance().setVideoStatus("closed");
        TRTCPersonManagerControl.getInstance().setAudioStatus("closed");//初始状态都是关闭
        TRTCPersonManagerControl.getInstance().setLocked(joinRoomBean.isIs_locked());
        TRTCPersonManagerControl.getInstance().setEnding(false);
    }

    private void initTrtc() {
        String sdkAppId = joinRoomBean.getTencent_login_info().getSdk_app_id();
        String userSig = joinRoomBean.getTencent_login_info().getUser_sig();
        String userId = joinRoomBean.getTencent_login_info().getUser_id();
        // The app id and room code must be numeric strings; Integer.valueOf throws
        // NumberFormatException otherwise, and the room code becomes the numeric TRTC room id.
        trtcParams = new TRTCCloudDef.TRTCParams(Integer.valueOf(sdkAppId), userId, userSig, Integer.valueOf(joinRoomBean.getRoom_code()), "", "");
        // Joins as an anchor, so this user can publish audio and video.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        trtcListener = new TRTCCloudListenerImpl(this); // TRTC监听事件的实现类
        // The shared instance is used, so the listener set below applies to that one TRTCCloud
        // object.
        trtcCloud = TRTCCloud.sharedInstance(this);
        TRTCCloud.setConsoleEnabled(false);
        trtcCloud.setListener(trtcListener);
        trtcCloud.enableCustomVideoCapture(false);// 关闭自定义采集
        TimUtils.getInstance().setStateListener(this);
        TimUtils.getInstance().setOnChatMessageListener(this);
    }
}
