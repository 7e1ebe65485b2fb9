package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePath;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePrompt;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatingManage;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.bubblepopupwindow.BubbleLayout;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.view.mine_ImageViewPlus;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.zyyoona7.popup.EasyPopup;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity for a live room that combines TRTC audio and video with the shared doodle board. It
 * also acts as its own listener for permissions, file dialogs, network changes, chat and Tim
 * messages, and layout passes. The static call and get helpers at the end forward to a given
 * instance, so code holding only a reference to the activity can reach these members.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int LEVEL_SECONDARY = 2;
    /**
     * Three-state flag. STATE_UNSET (-1) is distinct from STATE_OFF (0), so "not decided yet" is
     * never mistaken for "off".
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final String TAG = "NewTRTCMainActivity";
    /**
     * 2000 ms, which is 2 seconds.
     */
    public static final int TIMEOUT_MS = 2000;
    /**
     * This matches the key under which the support fragment machinery stores fragment state in the
     * saved-instance Bundle.
     */
    public static final String SAVED_FRAGMENTS_KEY = "android:support:fragments";
    public static final int CODE_LOW = 1;
    public static final int CODE_MID = 2;
    public static final int CODE_HIGH = 5;
    /**
     * Static reference to an activity instance. It is shared by every caller and outlives nothing
     * by itself; whoever sets it decides when it is cleared.
     */
    public static NewTRTCMainActivity instance;
    /**
     * Static, so the room code and join data persist across activity instances until overwritten.
     */
    public static String cachedRoomCode;
    public static WebJoinRoomBean cachedJoinRoom;
    /**
     * These marker bitmaps are static and shared by every instance of this activity.
     */
    public static Bitmap deleteMarkBitmap;
    public static Bitmap copyMarkBitmap;
    public static Bitmap rotateMarkBitmap;
    public static Bitmap resetMarkBitmap;
    public static final int LEVEL_PRIMARY = 1;
    public FileDoodleFragment fileDoodleFragment;
    public FloatingManage floatingManage;
    public TrtcFloatingManage trtcFloatingManage;
    public String roomCode;
    public NewFragmentPagerAdapter pagerAdapter;
    public DoodleFragmentOne currentDoodleFragment;
    public List<DoodleFragmentOne> doodleFragments;
    public IDoodleSelectableItem selectedItem;
    public RadioButton penColorRedButton;
    public DoodleFragmentOne boardFragment1;
    public RadioButton penRedButton;
    public DoodleFragmentOne boardFragment2;
    public RadioButton penColorBlueButton;
    public DoodleFragmentOne boardFragment3;
    public RadioButton penBlueButton;
    public RadioButton penColorYellowButton;
    public RadioButton penYellowButton;
    public DoodleConfigParams doodleConfigParams;
    public RadioButton penColorGreenButton;
    public RadioButton penGreenButton;
    public RadioButton penColorVioletButton;
    public RadioButton penVioletButton;
    public CountDownTimer countDownTimer;
    public RadioButton penColorBlackButton;
    public RadioButton penBlackButton;
    public RadioGroup colorRadioGroup;
    public DoodlePrompt primaryPrompt;
    public DoodlePrompt secondaryPrompt;
    public String currentColor;
    public DoodlePath doodlePath;
    /**
     * ButterKnife fills these fields only after bind runs, and it needs them non-private and
     * non-static. Before binding, each one is null.
     */
    @BindView(com.solnevia.xuesitang.R.id.add_invitation)
    public ImageView add_invitation;
    @BindView(com.solnevia.xuesitang.R.id.asy_all_rl)
    public RelativeLayout asy_all_rl;
    @BindView(com.solnevia.xuesitang.R.id.asy_cancel)
    public TextView asy_cancel;
    @BindView(com.solnevia.xuesitang.R.id.asy_file_size_tv)
    public TextView asy_file_size_tv;
    @BindView(com.solnevia.xuesitang.R.id.asy_iv)
    public ImageView asy_iv;
    @BindView(com.solnevia.xuesitang.R.id.asy_ly_load)
    public RelativeLayout asy_ly_load;
    @BindView(com.solnevia.xuesitang.R.id.asy_ly_up)
    public RelativeLayout asy_ly_up;
    @BindView(com.solnevia.xuesitang.R.id.asy_title_tv)
    public TextView asy_title_tv;
    @BindView(com.solnevia.xuesitang.R.id.asy_trans_iv)
    public ImageView asy_trans_iv;
    @BindView(com.solnevia.xuesitang.R.id.asy_trans_title_tv)
    public TextView asy_trans_title_tv;
    @BindView(com.solnevia.xuesitang.R.id.audio_hand)
    public ImageView audio_hand;
    @BindView(com.solnevia.xuesitang.R.id.audio_hand_right)
    public ImageView audio_hand_right;
    public AlphaAnimation fadeOutAnimation;
    public AlphaAnimation fadeInAnimation;
    public View penSize10View;
    @BindView(com.solnevia.xuesitang.R.id.color_popup_layout)
    public View color_popup_layout;
    @BindView(com.solnevia.xuesitang.R.id.color_popup_right_layout)
    public View color_popup_right_layout;
    public PowerManager.WakeLock wakeLock;
    public View penSize16View;
    @BindView(com.solnevia.xuesitang.R.id.doodle_ry)
    public RelativeLayout doodle_ry;
    @BindView(com.solnevia.xuesitang.R.id.doodle_text_right)
    public TextView doodle_text_right;
    public View penSize29View;
    public JoinMemberDialog joinMemberDialog;
    public View penSize36View;
    public TrtcChatDialog trtcChatDialog;
    public View penSize13View;
    public LinearLayoutManager layoutManager;
    public RelativeLayout penSize10Layout;
    @BindView(com.solnevia.xuesitang.R.id.hand_up_bottom)
    public BubbleLayout hand_up_bottom;
    @BindView(com.solnevia.xuesitang.R.id.hand_up_bottom_txt)
    public TextView hand_up_bottom_txt;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout penSize16Layout;
    @BindView(com.solnevia.xuesitang.R.id.icon_eraser_pen_doodle)
    public ImageView iconEraserPenDoodle;
    @BindView(com.solnevia.xuesitang.R.id.icon_eraser_pen_doodle_right)
    public ImageView iconEraserPenDoodle_right;
    @BindView(com.solnevia.xuesitang.R.id.icon_large_pen_doodle)
    public ImageView iconLargePenDoodle;
    @BindView(com.solnevia.xuesitang.R.id.icon_large_pen_doodle_right)
    public ImageView iconLargePenDoodle_right;
    @BindView(com.solnevia.xuesitang.R.id.icon_laser_pen_doodle)
    public ImageView iconLaserPenDoodle;
    @BindView(com.solnevia.xuesitang.R.id.icon_laser_pen_doodle_right)
    public ImageView iconLaserPenDoodle_right;
    @BindView(com.solnevia.xuesitang.R.id.icon_small_pen_doodle)
    public ImageView iconSmallPenDoodle;
    @BindView(com.solnevia.xuesitang.R.id.icon_small_pen_doodle_right)
    public ImageView iconSmallPenDoodle_right;
    @BindView(com.solnevia.xuesitang.R.id.icon_text_pen_doodle)
    public ImageView iconTextPenDoodle;
    @BindView(com.solnevia.xuesitang.R.id.icon_text_pen_doodle_right)
    public ImageView iconTextPenDoodle_right;
    @BindView(com.solnevia.xuesitang.R.id.icon_back_doodle_hor)
    public ImageView icon_back_doodle_hor;
    @BindView(com.solnevia.xuesitang.R.id.img_headBackground)
    public ImageView img_headBackground;
    @BindView(com.solnevia.xuesitang.R.id.img_mUserAvatars)
    public mine_ImageViewPlus img_mUserAvatars;
    @BindView(com.solnevia.xuesitang.R.id.iv_close_room)
    public ImageView iv_close_room;
    @BindView(com.solnevia.xuesitang.R.id.iv_close_room_right)
    public ImageView iv_close_room_right;
    @BindView(com.solnevia.xuesitang.R.id.iv_join_user_num)
    public ImageView iv_join_user_num;
    @BindView(com.solnevia.xuesitang.R.id.iv_join_user_num_right)
    public ImageView iv_join_user_num_right;
    @BindView(com.solnevia.xuesitang.R.id.iv_title_ice_lock)
    public ImageView iv_title_ice_lock;
    public SharePopupWindow sharePopupWindow;
    public RelativeLayout penSize29Layout;
    public RoomDetailBean roomDetail;
    public RelativeLayout penSize36Layout;
    public WebJoinRoomBean joinRoomBean;
    public RelativeLayout penSize13Layout;
    @BindView(com.solnevia.xuesitang.R.id.landscape_button)
    public TextView landscape_button;
    @BindView(com.solnevia.xuesitang.R.id.ll_notify)
    public LinearLayout llNotify;
    @BindView(com.solnevia.xuesitang.R.id.ly_meeting_share)
    public ImageView ly_meeting_share;
    @BindView(com.solnevia.xuesitang.R.id.ly_meeting_share_right)
    public ImageView ly_meeting_share_right;
    @BindView(com.solnevia.xuesitang.R.id.id_horizontalScrollView)
    public RecyclerView mHorizontalScrollView;
    @BindView(com.solnevia.xuesitang.R.id.trtc_main_layout)
    public RelativeLayout mMainLayout;
    @BindView(com.solnevia.xuesitang.R.id.menu_tools_right)
    public LinearLayout mMenuToolsRight;
    @BindView(com.solnevia.xuesitang.R.id.notify_content)
    public TextView mNotifyContent;
    @BindView(com.solnevia.xuesitang.R.id.notify_img)
    public ImageView mNotifyImg;
    @BindView(com.solnevia.xuesitang.R.id.notify_name)
    public TextView mNotifyName;
    @BindView(com.solnevia.xuesitang.R.id.room_id)
    public TextView mRoomIdText;
    @BindView(com.solnevia.xuesitang.R.id.room_time)
    public TextView mRoomTime;
    @BindView(com.solnevia.xuesitang.R.id.start_local_preview)
    public ImageView mStartLocalPreview;
    @BindView(com.solnevia.xuesitang.R.id.tv_trtc_top_join_new_user)
    public TextView mTv_trtc_top_join_new_user;
    @BindView(com.solnevia.xuesitang.R.id.vp_doodles)
    public NoScrollViewPager mViewPager;
    @BindView(com.solnevia.xuesitang.R.id.xiao_chengyu_layout)
    public LinearLayout mXiaoChengyuLayout;
    @BindView(com.solnevia.xuesitang.R.id.m_doodle_title_bar)
    public View m_doodle_title_bar;
    @BindView(com.solnevia.xuesitang.R.id.m_doodle_title_bar_right)
    public RelativeLayout m_doodle_title_bar_right;
    @BindView(com.solnevia.xuesitang.R.id.meeting_member)
    public RelativeLayout meeting_member;
    @BindView(com.solnevia.xuesitang.R.id.meeting_member_right)
    public RelativeLayout meeting_member_right;
    @BindView(com.solnevia.xuesitang.R.id.menu_tools)
    public LinearLayout menuTools;
    @BindView(com.solnevia.xuesitang.R.id.more_setting)
    public ImageView more_setting;
    @BindView(com.solnevia.xuesitang.R.id.net_layout)
    public RelativeLayout net_layout;
    public boolean isLandscape;
    public TRTCCloud trtcCloud;
    @BindView(com.solnevia.xuesitang.R.id.pen_color_view)
    public ImageView penColorView;
    @BindView(com.solnevia.xuesitang.R.id.pen_color_view_right)
    public ImageView penColorView_right;
    @BindView(com.solnevia.xuesitang.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.solnevia.xuesitang.R.id.progressBar_text)
    public TextView progressBar_text;
    @BindView(com.solnevia.xuesitang.R.id.rl_bottom_layout_right)
    public RelativeLayout rl_bottom_layout_right;
    @BindView(com.solnevia.xuesitang.R.id.rl_edit)
    public RelativeLayout rl_edit;
    @BindView(com.solnevia.xuesitang.R.id.rl_edit_right)
    public RelativeLayout rl_edit_right;
    public boolean hasTopTextChat;
    @BindView(com.solnevia.xuesitang.R.id.start_local_preview_right)
    public ImageView start_local_preview_right;
    @BindView(com.solnevia.xuesitang.R.id.top_layout)
    public RelativeLayout top_layout;
    @BindView(com.solnevia.xuesitang.R.id.trtc_ll_controller_panel)
    public LinearLayout trtc_ll_controller_panel;
    @BindView(com.solnevia.xuesitang.R.id.trtc_ll_controller_panel_right)
    public LinearLayout trtc_ll_controller_panel_right;
    @BindView(com.solnevia.xuesitang.R.id.trtc_participants_number)
    public TextView trtc_participants_number;
    @BindView(com.solnevia.xuesitang.R.id.trtc_participants_number_right)
    public TextView trtc_participants_number_right;
    @BindView(com.solnevia.xuesitang.R.id.trtc_rl_all)
    public RelativeLayout trtc_rl_all;
    @BindView(com.solnevia.xuesitang.R.id.trtc_rl_bottom)
    public RelativeLayout trtc_rl_bottom;
    @BindView(com.solnevia.xuesitang.R.id.trtc_start_time)
    public TextView trtc_start_time;
    @BindView(com.solnevia.xuesitang.R.id.trtc_title)
    public TextView trtc_title;
    @BindView(com.solnevia.xuesitang.R.id.trtc_title_start)
    public RelativeLayout trtc_title_start;
    @BindView(com.solnevia.xuesitang.R.id.trtc_title_top_ly)
    public LinearLayout trtc_title_top_ly;
    @BindView(com.solnevia.xuesitang.R.id.trtc_user_name)
    public TextView trtc_user_name;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_edit)
    public TextView tv_doodle_edit;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_edit_right)
    public TextView tv_doodle_edit_right;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_page)
    public TextView tv_doodle_page;
    @BindView(com.solnevia.xuesitang.R.id.tv_doodle_page_right)
    public TextView tv_doodle_page_right;
    @BindView(com.solnevia.xuesitang.R.id.tv_join_user_num)
    public TextView tv_join_user_num;
    @BindView(com.solnevia.xuesitang.R.id.tv_join_user_num_right)
    public TextView tv_join_user_num_right;
    @BindView(com.solnevia.xuesitang.R.id.tv_no_net)
    public TextView tv_no_net;
    @BindView(com.solnevia.xuesitang.R.id.tv_user_big_name)
    public TextView tv_user_big_name;
    public CameraChangePopup cameraChangePopup;
    public TRTCCloudListener trtcListener;
    @BindView(com.solnevia.xuesitang.R.id.icon_clean_pen_doodle)
    public ImageView whiteBoardClearBtn;
    @BindView(com.solnevia.xuesitang.R.id.icon_clean_pen_doodle_right)
    public ImageView whiteBoardClearBtnLandscape;
    public TRTCCloudDef.TRTCParams trtcParams;
    public EasyPopup penColorPopup;
    public View contentView;
    public EasyPopup penSizePopup;
    public TextView statusTextView;
    /**
     * Runtime permission names as raw strings, in the form EasyPermissions expects for its request
     * and check calls.
     */
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public boolean chatEnabled = false;
    public boolean isActive = false;
    public int currentIndex = 0;
    public int delayMs = 400;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. Activity fields are
     * initialised on the main thread, so both handlers post to the UI thread.
     */
    public Handler mainHandler = new Handler();
    public boolean isAudioPending = false;
    public boolean isSharing = false;
    public Handler handler = new Handler();
    public int currentPosition = -1;
    public int doodleMode = 0;
    public TXCloudVideoView localVideoView = null;
    public String boardId = null;
    /**
     * Five entries, 1 to 5, kept in ascending order.
     */
    public int[] pageIndexes = {1, 2, 3, 4, 5};
    /**
     * Pen widths rise in steps of 7, from 8 to 36 (8, 15, 22, 29, 36).
     */
    public int[] largePenSizes = {8, 15, 22, 29, 36};
    public int lastPenSize = 1;
    public int largePenSizeIndex = 1;
    public boolean penNeedReset = true;
    public int boardMode = 1;
    public int pendingCount = 0;
    public int hideDelaySeconds = 15;
    public boolean isRecordingActive = false;
    /**
     * Hides the "new user joined" banner only when it is still visible. Any exception is printed
     * and swallowed, so a late run never propagates out of the handler that posted it.
     */
    public Runnable hideJoinNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mTv_trtc_top_join_new_user.getVisibility() == View.VISIBLE) {
                    mTv_trtc_top_join_new_user.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public boolean animateEnabled = true;
    public int activeDurationSeconds = 0;
    /**
     * java.util.Timer runs its tasks on its own background thread, not the UI thread. A TimerTask
     * instance can be scheduled only once.
     */
    public Timer timer = new Timer();
    /**
     * Each tick first increments the stored count and then formats it with DateUtils.getTime into
     * mRoomTime. The view update is pushed through runOnUiThread because views may only be touched
     * on the main thread.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    incrementClickCount(NewTRTCMainActivity.this);
                    mRoomTime.setText(DateUtils.getTime(getClickCount(NewTRTCMainActivity.this)));
                }
            });
        }
    };
    public boolean cameraEnabled = true;
    /**
     * Initial pen colour, parsed once from the hex string when the field is initialised.
     */
    public int penColor = ColorUtil.parseColor("#FF3467");
    public int penColorIndex = 1;
    public ArrayList<String> colorList = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons2 = new ArrayList<>();
    public ArrayList<Integer> penColorDrawables = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleRightIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleRightIcons = new ArrayList<>();
    public String pendingBoardId = null;
    public float lastX = 0.0F;
    public float lastY = 0.0F;
    /**
     * The board is not refreshed while screen sharing is running, or when there is no join data.
     * It is refreshed only when the board is started. getJoinRoomBean is read again at each check
     * rather than cached.
     */
    public Runnable refreshBoardRunnable = new Runnable() {
        @Override
        public void run() {
            if (getJoinRoomBean(NewTRTCMainActivity.this) == null || getJoinRoomBean(NewTRTCMainActivity.this).isIs_screen_started())
                return;
            if (getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_started()) {
                BoardManagerControl.getInstance().refreshPage();
            }
        }
    };
    public boolean hasVideoRenderer = false;

    /**
     * Like every static helper below, this dereferences its argument directly, so passing null
     * throws NullPointerException.
     */
    public static void callUpdateShareStatusText(NewTRTCMainActivity ins) {
        ins.updateShareStatusText();
    }

    public static void callShowImagePicker(NewTRTCMainActivity ins) {
        ins.showImagePicker();
    }

    public static void callRequestRoomStatus(NewTRTCMainActivity ins) {
        ins.requestRoomStatus();
    }

    public static void callUpdateEditButtons(NewTRTCMainActivity ins) {
        ins.updateEditButtons();
    }

    public static void callShowInvitePopup(NewTRTCMainActivity ins) {
        ins.showInvitePopup();
    }

    public static String getRoomCode(NewTRTCMainActivity ins) {
        return ins.roomCode;
    }

    public static String getBoardId(NewTRTCMainActivity ins) {
        return ins.boardId;
    }

    public static TXCloudVideoView getLocalVideoView(NewTRTCMainActivity ins) {
        return ins.localVideoView;
    }

    public static void callRefreshViewState(NewTRTCMainActivity ins) {
        ins.refreshViewState();
    }

    public static LinearLayoutManager getLayoutManager(NewTRTCMainActivity ins) {
        return ins.layoutManager;
    }

    public static int getDelayMs(NewTRTCMainActivity ins) {
        return ins.delayMs;
    }

    public static int getPendingCount(NewTRTCMainActivity ins) {
        return ins.pendingCount;
    }

    public static boolean isRecordingActive(NewTRTCMainActivity ins) {
        return ins.isRecordingActive;
    }

    public static void callRefreshNetworkState(NewTRTCMainActivity ins) {
        ins.refreshNetworkState();
    }

    public static TRTCCloud getTrtcCloud(NewTRTCMainActivity ins) {
        return ins.trtcCloud;
    }

    /**
     * Same name as the field, but static and keyed by instance. It reports the flag as stored,
     * with no check of the actual renderer.
     */
    public static boolean hasVideoRenderer(NewTRTCMainActivity ins){
        return ins.hasVideoRenderer;
    }

    public static void callEnterTrtcRoom(NewTRTCMainActivity ins) {
        ins.enterTrtcRoom();
    }

    public static SmallHeadAdapter getSmallHeadAdapter(NewTRTCMainActivity ins){
        return ins.smallHeadAdapter;
    }

}
