/*
 * Runs one live meeting or class screen. It joins the server room over WebSocketUtils, the chat
 * group through TimUtils and the TRTC audio/video room. It then switches between a video layout
 * (boardMode 1) and a sharing layout (boardMode 2), which draws BoardManagerControl's vectors onto
 * DoodleFragmentOne pages in a ViewPager. Entry runs through onCreate, the first onResume entering
 * the chat group, onJoinResult loading members, enterTrtcRoom, and finally TRTC's onEnterRoom
 * calling updateBoardMode. Member changes in TRTCPersonManagerControl reach the refresh listener
 * set in initHorizontalList, which redraws the big video and the floating slots. quitRoom tears
 * all of this down and finishes the activity.
 */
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
import com.solnevia.xuesitang.popup.CameraChangePopupRight;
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
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import com.hjq.toast.ToastUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.base.MimeTypeS;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import butterknife.OnClick;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.bean.board.WebStartBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.file.ui.activity.BrowseActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.RoomMemberListAdapter;
import com.solnevia.xuesitang.customview.ActionSheetDialog;
import com.solnevia.xuesitang.popup.InputTextDialog;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import android.Manifest;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import butterknife.ButterKnife;
import com.solnevia.xuesitang.event.DoodlePreViewEvent;
import com.solnevia.xuesitang.event.OnMeetLickEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.libs.util.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.doodle.BoardRemoveBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatClickListener;
import com.solnevia.xuesitang.popup.MyPopup;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import com.solnevia.xuesitang.biz.file.utils.FileManagerControl;
import com.solnevia.xuesitang.bean.WebHandResultUpBean;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebLeaveBean;
import com.solnevia.xuesitang.bean.WebMemberControlBean;
import com.solnevia.xuesitang.bean.WebMemberJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberStatusBean;
import com.solnevia.xuesitang.bean.WebRoomClosedBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.bean.board.MeetingRecordingNotificationBean;
import com.google.gson.JsonObject;
import com.solnevia.xuesitang.utils.ConfigUtil;
import java.util.Collections;
import android.view.animation.Animation;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.widget.snaphelper.GridPagerSnapHelper;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.view.Window;
import com.solnevia.xuesitang.utils.ShareUtils;
import java.lang.reflect.Method;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.bean.RoomMemberListBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.xuesitang.utils.EditTextDialog;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMTextElem;
import androidx.viewpager.widget.ViewPager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import com.solnevia.xuesitang.utils.PermissionUtil;
import android.graphics.Path;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.xuesitang.bean.doodle.BoardCursorBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.xuesitang.bean.doodle.BoardImageBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.biz.doodle.view.DoodleBitmap;
import com.solnevia.xuesitang.biz.doodle.view.DoodleCursor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.utils.BitmapCompressFile;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.tencent.trtc.TRTCStatistics;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int LEVEL_SECONDARY = 2;
    public static final int STATE_UNSET = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final String TAG = "NewTRTCMainActivity";
    public static final int TIMEOUT_MS = 2000;
    /**
     * Holds the same key string that onCreate removes, as a literal, from a restored bundle before
     * super.onCreate.
     */
    public static final String SAVED_FRAGMENTS_KEY = "android:support:fragments";
    public static final int CODE_LOW = 1;
    public static final int CODE_MID = 2;
    public static final int CODE_HIGH = 5;
    /**
     * Set to the newest activity in onCreate. toggleAudio and handleHandUp use it as the context
     * for their dialogs.
     */
    public static NewTRTCMainActivity instance;
    public static String cachedRoomCode;
    public static WebJoinRoomBean cachedJoinRoom;
    /**
     * These four mark bitmaps are decoded from the mark_* drawables in onCreate. Being static,
     * each new activity overwrites the previous one's copies.
     */
    public static Bitmap deleteMarkBitmap;
    public static Bitmap copyMarkBitmap;
    public static Bitmap rotateMarkBitmap;
    public static Bitmap resetMarkBitmap;
    public static final int LEVEL_PRIMARY = 1;
    /**
     * Created on the first tap of the "文件库" share item and reused afterwards. Its
     * FileDialog_Listener callback is onDetailLoaded.
     */
    public FileDoodleFragment fileDoodleFragment;
    /**
     * Floating window used in the video layout while something is shared. Tapping it switches to
     * boardMode 2, and refreshViewState parks the screen-share view inside it.
     */
    public FloatingManage floatingManage;
    /**
     * Floating window used in the board layout. Slot 0 shows the sharer and slot 1 shows the local
     * user, both filled by refreshVideoViews. Tapping it returns to boardMode 1 unless the user
     * owns a locked (uploading) share.
     */
    public TrtcFloatingManage trtcFloatingManage;
    public String roomCode;
    /**
     * Adapter over doodleFragments. Its detailRequest field records which board the pages were
     * built for, so initViewPage and onPageChanged can tell when the shared file changed.
     */
    public NewFragmentPagerAdapter pagerAdapter;
    /**
     * Pages in the ViewPager: one page, or up to three for the share owner of a multi-page board.
     * The first holds the lowest page shown, and doodleFragment points at the one being drawn on.
     */
    public List<DoodleFragmentOne> doodleFragments;
    /**
     * Last DoodleText created by drawBoardItem. resetDoodleState clears it before a page is wiped.
     */
    public IDoodleSelectableItem selectedItem;
    /**
     * The penColor*Button fields are the portrait colour buttons found in initPenColorViews and
     * collected in penColorButtons, in the order red, blue, yellow, green, violet, black.
     */
    public RadioButton penColorRedButton;
    /**
     * boardFragment1 to boardFragment3 are the left, middle and right pages that initViewPage
     * builds for a share owner. They are reset to null on each rebuild.
     */
    public DoodleFragmentOne boardFragment1;
    public RadioButton penRedButton;
    public DoodleFragmentOne boardFragment2;
    public RadioButton penColorBlueButton;
    public DoodleFragmentOne boardFragment3;
    public RadioButton penBlueButton;
    public RadioButton penColorYellowButton;
    public RadioButton penYellowButton;
    public RadioButton penColorGreenButton;
    public RadioButton penGreenButton;
    public RadioButton penColorVioletButton;
    public RadioButton penVioletButton;
    /**
     * Timer started by showNotifyAnimation that hides the chat banner llNotify 3000 ms later.
     */
    public CountDownTimer countDownTimer;
    public RadioButton penColorBlackButton;
    public RadioButton penBlackButton;
    public RadioGroup colorRadioGroup;
    public DoodlePrompt primaryPrompt;
    public DoodlePrompt secondaryPrompt;
    /**
     * Colour string of the last line or diagram drawn by drawBoardItem, without its two alpha
     * characters. Text and magnifier prompts reuse it, so their colour follows the previous line.
     */
    public String currentColor;
    public DoodlePath doodlePath;
    /**
     * Anchor for the more_setting popup, and opens the share popup when tapped.
     */
    @BindView(com.solnevia.xuesitang.R.id.add_invitation)
    public ImageView add_invitation;
    /**
     * Overlay shown while the board is locked for an upload. asy_ly_up (owner's progress) or
     * asy_ly_load (others' waiting animation) is shown inside it.
     */
    @BindView(com.solnevia.xuesitang.R.id.asy_all_rl)
    public RelativeLayout asy_all_rl;
    @BindView(com.solnevia.xuesitang.R.id.asy_cancel)
    public TextView asy_cancel;
    @BindView(com.solnevia.xuesitang.R.id.asy_file_size_tv)
    public TextView asy_file_size_tv;
    @BindView(com.solnevia.xuesitang.R.id.asy_iv)
    public ImageView asy_iv;
    /**
     * Waiting view shown to non-owners while the sharer's file uploads. It plays the
     * uploading_file animation in asy_trans_iv.
     */
    @BindView(com.solnevia.xuesitang.R.id.asy_ly_load)
    public RelativeLayout asy_ly_load;
    /**
     * Upload view for the share owner. Its progressBar and progressBar_text are fed by the share
     * state listener's onProgress.
     */
    @BindView(com.solnevia.xuesitang.R.id.asy_ly_up)
    public RelativeLayout asy_ly_up;
    @BindView(com.solnevia.xuesitang.R.id.asy_title_tv)
    public TextView asy_title_tv;
    @BindView(com.solnevia.xuesitang.R.id.asy_trans_iv)
    public ImageView asy_trans_iv;
    @BindView(com.solnevia.xuesitang.R.id.asy_trans_title_tv)
    public TextView asy_trans_title_tv;
    /**
     * Microphone button in portrait. Its icon comes from getMicIconRes, and a tap runs
     * toggleAudio; audio_hand_right is its landscape copy.
     */
    @BindView(com.solnevia.xuesitang.R.id.audio_hand)
    public ImageView audio_hand;
    @BindView(com.solnevia.xuesitang.R.id.audio_hand_right)
    public ImageView audio_hand_right;
    /**
     * The fade pair is built in updateRecordingIndicator. Each animation's end starts the other,
     * so the recording icon blinks until the indicator is turned off.
     */
    public AlphaAnimation fadeOutAnimation;
    public AlphaAnimation fadeInAnimation;
    /**
     * The five size circles belong to whichever size popup was initialised last, initPenSizePopup
     * or initPenSizePopup2. applyPenSize marks the chosen one by index 0 to 4.
     */
    public View penSize10View;
    /**
     * Portrait colour panel. setToolbarVisible shows it in place of menuTools, and
     * updateToolbarVisibility hides menuTools while it is visible.
     */
    @BindView(com.solnevia.xuesitang.R.id.color_popup_layout)
    public View color_popup_layout;
    /**
     * Landscape colour panel, toggled against mMenuToolsRight by setRightToolsVisible.
     */
    @BindView(com.solnevia.xuesitang.R.id.color_popup_right_layout)
    public View color_popup_right_layout;
    public PowerManager.WakeLock wakeLock;
    public View penSize16View;
    /**
     * Container of the board layout. Its visibility is how refreshViewState and updateBoardMode
     * tell whether the board layout is already on screen.
     */
    @BindView(com.solnevia.xuesitang.R.id.doodle_ry)
    public RelativeLayout doodle_ry;
    @BindView(com.solnevia.xuesitang.R.id.doodle_text_right)
    public TextView doodle_text_right;
    public View penSize29View;
    /**
     * Member list dialog, created on first use. Its state handler forwards item clicks to
     * handleMemberAction, and the refresh listener updates its counts while it exists.
     */
    public JoinMemberDialog joinMemberDialog;
    public View penSize36View;
    /**
     * Chat dialog, created on first tap of the member button. Incoming chat elements and send
     * errors are forwarded to it when it exists.
     */
    public TrtcChatDialog trtcChatDialog;
    public View penSize13View;
    /**
     * Horizontal layout manager of the member-head list. onUserVoiceVolume walks its visible
     * positions to flag speakers.
     */
    public LinearLayoutManager layoutManager;
    public RelativeLayout penSize10Layout;
    /**
     * Host-only banner counting raised hands. The refresh listener hides it when there are none,
     * and also for anyone who is not host or assistant.
     */
    @BindView(com.solnevia.xuesitang.R.id.hand_up_bottom)
    public BubbleLayout hand_up_bottom;
    @BindView(com.solnevia.xuesitang.R.id.hand_up_bottom_txt)
    public TextView hand_up_bottom_txt;
    /**
     * Adapter of the member-head list. It gets trtcCloud so each head can render video, and
     * refreshMembers is called after member or nick changes.
     */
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
    /**
     * Blurred background behind the big avatar, loaded from the focused member's avatar_url in
     * refreshBigVideo and enterTrtcRoom.
     */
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
    /**
     * This icon serves two uses: updateRecordingIndicator swaps in the recording image and blinks
     * it, and onRefreshOnMeetLickEvent shows or hides it as a lock for non-hosts.
     */
    @BindView(com.solnevia.xuesitang.R.id.iv_title_ice_lock)
    public ImageView iv_title_ice_lock;
    /**
     * Created on the first showSharePopup call and reused. Its invite title is set only at
     * creation.
     */
    public SharePopupWindow sharePopupWindow;
    public RelativeLayout penSize29Layout;
    public RelativeLayout penSize36Layout;
    /**
     * Room state read from the "ROOM_HOST_DATA" extra. Server replies (room.status.get, room.join,
     * mute and title events) overwrite its flags, and nearly every layout and permission branch
     * reads them.
     */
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
    /**
     * Horizontal RecyclerView of member heads, shown only in the video layout.
     */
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
    /**
     * Banner for members joining or leaving, hidden again by hideJoinNotifyRunnable.
     */
    @BindView(com.solnevia.xuesitang.R.id.tv_trtc_top_join_new_user)
    public TextView mTv_trtc_top_join_new_user;
    /**
     * Pager of doodle pages. setPagerEnabled at the end of initViewPage allows swiping only for
     * the share owner.
     */
    @BindView(com.solnevia.xuesitang.R.id.vp_doodles)
    public NoScrollViewPager mViewPager;
    @BindView(com.solnevia.xuesitang.R.id.xiao_chengyu_layout)
    public LinearLayout mXiaoChengyuLayout;
    /**
     * m_doodle_title_bar and m_doodle_title_bar_right are the portrait and landscape title bars.
     * updateToolbarVisibility keeps exactly one of them visible while the bars are on, and hides
     * both when off.
     */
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
    /**
     * Network warning strip, driven only by refreshNetworkState.
     */
    @BindView(com.solnevia.xuesitang.R.id.net_layout)
    public RelativeLayout net_layout;
    /**
     * Read only in enterTrtcRoom's open-mic prompt condition. Layout decisions call isLandscape()
     * instead.
     */
    public boolean isLandscape;
    /**
     * Shared TRTC instance set up in initTrtc. loadMemberList also synchronises on it so
     * enterTrtcRoom is not entered twice.
     */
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
    /**
     * Full-screen host of the big video. refreshBigVideo moves the focused member's pooled video
     * view into it and hides it when that member shows an avatar.
     */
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
    /**
     * Unread chat badge (portrait). onC2CElementReceived fills it while the chat dialog is hidden,
     * and opening the member button clears it.
     */
    @BindView(com.solnevia.xuesitang.R.id.tv_join_user_num)
    public TextView tv_join_user_num;
    @BindView(com.solnevia.xuesitang.R.id.tv_join_user_num_right)
    public TextView tv_join_user_num_right;
    @BindView(com.solnevia.xuesitang.R.id.tv_no_net)
    public TextView tv_no_net;
    @BindView(com.solnevia.xuesitang.R.id.tv_user_big_name)
    public TextView tv_user_big_name;
    /**
     * Popup shown by toggleVideo while the camera is on. Flip switches cameras and close turns the
     * camera off.
     */
    public CameraChangePopupRight cameraChangePopup;
    public TRTCCloudListener trtcListener;
    /**
     * Clear-page buttons (portrait and landscape), visible only to the share owner once a board
     * has started.
     */
    @BindView(com.solnevia.xuesitang.R.id.icon_clean_pen_doodle)
    public ImageView whiteBoardClearBtn;
    @BindView(com.solnevia.xuesitang.R.id.icon_clean_pen_doodle_right)
    public ImageView whiteBoardClearBtnLandscape;
    /**
     * Entry parameters built in initTrtc. enterTrtcRoom adds businessInfo just before enterRoom.
     */
    public TRTCCloudDef.TRTCParams trtcParams;
    public EasyPopup penColorPopup;
    public View contentView;
    /**
     * Portrait pen-size popup built by initPenSizePopup2. The pen buttons open it only when not in
     * landscape.
     */
    public EasyPopup penSizePopup;
    public TextView statusTextView;
    /**
     * Both storage permissions must be granted before the local-file picker opens.
     * openFolderWithPermission requests them with code 5 otherwise.
     */
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public boolean chatEnabled = false;
    /**
     * Last fill mode value passed to setLocalViewFillMode. refreshBigVideo uses 1 and the floating
     * slots use 0, and comparing against it avoids repeating the same call.
     */
    public int currentIndex = 0;
    /**
     * Target video bitrate for updateVideoEncParam, which TRTC reads in kbps. updateVideoBitrate
     * picks 400 or 200, and onStatistics treats a measured rate under half of it as poor.
     */
    public int delayMs = 400;
    /**
     * Handler on the main looper, since the activity's fields are initialised on the main thread.
     * It fades in the big video and hides the join banner; handler below schedules board
     * refreshes.
     */
    public Handler mainHandler = new Handler();
    /**
     * True while the share owner drags the pager. Remote page notices then leave the pages alone,
     * and the scroll-idle handler decides the new page.
     */
    public boolean isPagerDragging = false;
    /**
     * Set by onSwitchPageChanged when the owner was dragging as a page notice arrived. When the
     * drag ends without a page change, the scroll-idle handler then calls refreshPage.
     */
    public boolean isSharing = false;
    public Handler handler = new Handler();
    /**
     * Pager item when the current drag began. onPageSelected compares the new item with it to get
     * swipeDirection.
     */
    public int currentPosition = -1;
    /**
     * Direction of the owner's last swipe: -1 toward a higher item (next page), 1 toward a lower
     * item (previous page), 0 when none is pending.
     */
    public int swipeDirection = 0;
    /**
     * View that renders the remote screen-share sub-stream. Made in onUserSubStreamAvailable, it
     * is placed in the doodle page in boardMode 2 and in the floating window in boardMode 1.
     */
    public TXCloudVideoView localVideoView = null;
    /**
     * User id whose sub-stream is on localVideoView. A new sub-stream stops the old one first, and
     * losing this user's stream clears it.
     */
    public String boardId = null;
    public int[] pageIndexes = {1, 2, 3, 4, 5};
    /**
     * Marker-pen pixel sizes by popup index 0 to 4. penSizes below is the normal pen's table.
     */
    public int[] largePenSizes = {8, 15, 22, 29, 36};
    /**
     * Index into penSizes of the normal pen's last size, default 1. Leaving a share resets it to
     * 1.
     */
    public int lastPenSize = 1;
    /**
     * Index into largePenSizes of the marker's last size, default 1.
     */
    public int largePenSizeIndex = 1;
    /**
     * When true, the next initPenViews restores the brush pen with the saved size and colour. It
     * is set on start and after a share ends, and cleared by initPenViews.
     */
    public boolean penNeedReset = true;
    /**
     * Layout mode: 1 is the video grid, 2 is the sharing layout. setBoardMode writes it and then
     * rebuilds the views.
     */
    public int boardMode = 1;
    public int pendingCount = 0;
    public int hideDelaySeconds = 15;
    /**
     * Poor-network flag despite its name. onStatistics sets it once lastState reaches 2, and
     * refreshNetworkState then shows "网络连接不稳定...".
     */
    public boolean isRecordingActive = false;
    /**
     * Hides the join/leave banner. The room.member.join and room.member.leave handlers post it
     * 2000 ms after showing a name.
     */
    public Runnable hideJoinNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            // The catch keeps a failed view call from escaping into the handler's looper.
            try {
                if (mTv_trtc_top_join_new_user.getVisibility() == View.VISIBLE) {
                    mTv_trtc_top_join_new_user.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * True while viewing, false while editing with pen tools. The edit button flips it,
     * updateEditButtons passes it to setNewEditModel and setEditMode, and switchPage receives it
     * through isSwitchEnabled.
     */
    public boolean animateEnabled = true;
    /**
     * Seconds since the room was activated. initParticipantsAndCamera computes it and timerTask
     * adds one per tick.
     */
    public int activeDurationSeconds = 0;
    /**
     * Started in onCreate, cancelled in onDestroy.
     */
    public Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so the counter and room-time label are updated through
     * runOnUiThread. Example: at 59 the tick stores 60 and shows DateUtils.getTime(60).
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // incrementElapsedSeconds returns the value before the increment, so the label
                    // is read back through getElapsedSeconds instead.
                    incrementElapsedSeconds(NewTRTCMainActivity.this);
                    mRoomTime.setText(DateUtils.getTime(getElapsedSeconds(NewTRTCMainActivity.this)));
                }
            });
        }
    };
    /**
     * Only read: the rl_headBackground tap calls updateToolbarVisibility with its negation, and
     * isVisible() returns it.
     */
    public boolean cameraEnabled = true;
    /**
     * Current pen colour as an ARGB int, kept in step with penColorIndex by selectPenColor.
     */
    public int penColor = ColorUtil.parseColor("#FF3467");
    /**
     * 1-based colour index, 1 red to 6 black. selectPenColor clamps anything outside 1 to 6 back
     * to 1.
     */
    public int penColorIndex = 1;
    /**
     * Six colour strings in button order, filled by initPenColorViews. penColorIndex - 1 indexes
     * it.
     */
    public ArrayList<String> colorList = new ArrayList<>();
    /**
     * penColorButtons (portrait) and penColorButtons2 (the "_r" set) are walked together in
     * selectPenColor, so both must hold six buttons in the same order.
     */
    public ArrayList<RadioButton> penColorButtons = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons2 = new ArrayList<>();
    /**
     * penColorDrawables and the four icon lists below are parallel to colorList. Each icon list is
     * added from _6 down to _1, so entry 0 pairs red with the _6 icon.
     */
    public ArrayList<Integer> penColorDrawables = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleRightIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleRightIcons = new ArrayList<>();
    public String pendingBoardId = null;
    /**
     * lastX and lastY hold the last point of a line still being drawn. They drop to 0 when the
     * line's end flag arrives.
     */
    public float lastX = 0.0F;
    public float lastY = 0.0F;
    /**
     * Posted 400 ms after a rotation. It skips screen shares and asks for the page again only
     * while a board is started.
     */
    public Runnable refreshBoardRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecking joinRoomBean here matters because the room may have changed during the
            // 400 ms delay.
            if (getJoinRoomBean(NewTRTCMainActivity.this) == null || getJoinRoomBean(NewTRTCMainActivity.this).isIs_screen_started())
                return;
            if (getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_started()) {
                BoardManagerControl.getInstance().refreshPage();
            }
        }
    };
    /**
     * Set right after enterRoom in enterTrtcRoom. It keeps loadMemberList from entering twice and
     * makes the member refresh listener and sub-stream handler wait until then.
     */
    public boolean hasVideoRenderer = false;

    /**
     * These static helpers take the activity explicitly so anonymous listeners and the TRTC
     * listener can read, write or call its members; they hold no logic of their own.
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

    public static boolean hasVideoRenderer(NewTRTCMainActivity ins){
        return ins.hasVideoRenderer;
    }

    public static void callEnterTrtcRoom(NewTRTCMainActivity ins) {
        ins.enterTrtcRoom();
    }

    public static SmallHeadAdapter getSmallHeadAdapter(NewTRTCMainActivity ins){
        return ins.smallHeadAdapter;
    }

    /**
     * Page fragment that pen tools, incoming vectors and refreshDoodle act on. The pager handlers
     * swap it as the visible page changes.
     */
    public DoodleFragmentOne doodleFragment;
    /**
     * Pen, shape, size, alpha and colour kept apart from the view. switchPage and the edit toggle
     * use it to restore the tool after a page changes.
     */
    public DoodleConfigParams doodleConfig;
    public TrtcChatDialog chatDialog;
    public LinearLayoutManager headLayoutManager;
    public boolean isStarted;
    public boolean isPaused;
    public TextView tipTextView;
    public boolean isReady = false;
    public int animationDuration = 400;
    public String currentUserId = null;

    /**
     * Multi-select of up to 30 pictures without a camera tile. The result returns through
     * onActivityResult, where handleActivityResult treats request code 0 as this image list and
     * shares it.
     */
    private void showImagePicker() {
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
        ISNav.getInstance().toListActivity(this, config, 0, 1);
    }

    // 大画面显示当前成员的视频，未开视频时显示头像
    private void refreshBigVideo() {
        // Shows the focused speaker in the big area (boardMode 1 only; an unknown member does
        // nothing). The pooled video view is reused from TRTCVideoManager, and each member's
        // isStartPlaying flag makes start calls happen once.
        long userId = TRTCPersonManagerControl.getInstance().getActiveSpeakerId();
        WebRoomMemberBean selfMember = TRTCPersonManagerControl.getInstance().getSelfMember();
        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(userId);
        final String userIdStr = String.valueOf(userId);

        // The name and both avatar images are refreshed on every call, even when video follows.
        if (member != null && boardMode == 1) {
            tv_user_big_name.setText(member.getNick());
            GlideUtils.getInstance().loadImageUrl(MiaApplication.getInstance(), member.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
            GlideUtils.getInstance().loadImageUrl(MiaApplication.getInstance(), member.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
            // Avatar branch: the member has video off, or TRTC was not entered yet. A view that
            // was playing is stopped and returned only when the renderer exists.
            if (!member.isEnableVideo() || !hasVideoRenderer) {
                if (member.isStartPlaying() && hasVideoRenderer) {
                    removeMemberVideo(userId);
                }
                trtc_rl_all.setVisibility(View.GONE);
                trtc_rl_all.setBackgroundColor(Color.BLACK);
            } else {
                // getOrCreateVideoView hands back the same view per user id, so a view playing in
                // a member head or floating slot is moved here rather than duplicated.
                final TXCloudVideoView videoView = TRTCVideoManager.getInstance().getOrCreateVideoView(userIdStr);
                ViewParent parent = videoView.getParent();
                // The view is detached from its old parent before addView, since a view can have
                // only one parent. Alpha 0 hides the first frames until the fade-in below.
                if (parent == null || parent != trtc_rl_all) {
                    trtc_rl_all.setBackgroundColor(Color.BLACK);
                    videoView.setAlpha(0);
                    trtc_rl_all.setVisibility(View.VISIBLE);
                    trtc_rl_all.removeAllViews();
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup grandfatherView = (ViewGroup) parent;
                        if (grandfatherView != null) {
                            grandfatherView.removeView(videoView);
                        }
                    }
                    // -1 is MATCH_PARENT in both directions.
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    trtc_rl_all.addView(videoView);
                }
                // canRenderVideo guards the start calls. Self uses startLocalPreview with
                // isAutoRefresh as its camera flag, while others use startRemoteView; both use
                // fill mode 1.
                if (videoView != null && member.canRenderVideo()) {
                    if (!member.isStartPlaying()) {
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
                        // Already playing: only the fill mode is reapplied. For self, currentIndex
                        // skips the call when it is already 1.
                        if (selfMember == member) {
                            if (currentIndex != 1) {
                                currentIndex = 1;
                                trtcCloud.setLocalViewFillMode(1);
                            }
                        } else {
                            trtcCloud.setRemoteViewFillMode(userIdStr, 1);
                        }
                    }
                    // An alpha under 0.1 means the view was just attached above. It is shown 500
                    // ms later, after the first frames arrive.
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

    /**
     * Asks before stopping the current share. stopShare only toasts its outcome; the layout
     * follows from the later share state change.
     */
    private void showStopShareDialog() {
        DialogUtils.showDialog3(this, "提示", "确定要结束共享吗？", new TipDialog.OnTwoClickListener() {
            @Override
            public void onClickConfirm(View view) {
                BoardManagerControl.getInstance().stopShare(0, new BoardManagerControl.ShareControlHandler() {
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

    /**
     * Mic and camera icons come from TRTCPersonManagerControl, so they match the stored status.
     * Both orientation copies are set together.
     */
    private void refreshHandIcons() {
        audio_hand.setImageResource(TRTCPersonManagerControl.getInstance().getMicIconRes());
        audio_hand_right.setImageResource(TRTCPersonManagerControl.getInstance().getMicIconRes());
        mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
        start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
    }

    /**
     * Only successful results are handled, and always as an addition to the current board
     * (isNewBoard false).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the image picker and 2 the folder screen; handleActivityResult ignores
        // other codes.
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



    /**
     * Returns the fade-out animation that the fade-in's end listener starts; getShowAnimation
     * returns the reverse.
     */
    public static AlphaAnimation getHideAnimation(NewTRTCMainActivity activity) {
        return activity.fadeOutAnimation;
    }

    public static AlphaAnimation getShowAnimation(NewTRTCMainActivity activity) {
        return activity.fadeInAnimation;
    }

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
     * Returns boardMode: 1 video layout, 2 sharing layout.
     */
    public static int getLayoutMode(NewTRTCMainActivity activity) {
        return activity.boardMode;
    }

    public static DoodleFragmentOne getDoodleFragment(NewTRTCMainActivity activity) {
        return activity.doodleFragment;
    }

    /**
     * Returns animateEnabled, which onSwitchPageChanged passes to switchPage as the edit flag.
     */
    public static boolean isSwitchEnabled(NewTRTCMainActivity activity) {
        return activity.animateEnabled;
    }

    /**
     * Returns isPagerDragging as it stands.
     */
    public static boolean isPagerDragging(NewTRTCMainActivity activity) {
        return activity.isPagerDragging;
    }

    /**
     * Raw List so anonymous listeners cast elements to DoodleFragmentOne.
     */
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
     * Returns swipeDirection.
     */
    public static int getSwipeDirection(NewTRTCMainActivity activity) {
        return activity.swipeDirection;
    }

    /**
     * Seconds since activation, shown by timerTask.
     */
    public static int getElapsedSeconds(NewTRTCMainActivity activity) {
        return activity.activeDurationSeconds;
    }

    /**
     * Post-increment: returns the count before adding one.
     */
    public static int incrementElapsedSeconds(NewTRTCMainActivity activity) {
        return activity.activeDurationSeconds++;
    }

    public static void callRefreshHandIcons(NewTRTCMainActivity activity) {
        activity.refreshHandIcons();
    }



    public static CameraChangePopupRight getCameraPopup(NewTRTCMainActivity activity) {
        return activity.cameraChangePopup;
    }

    public static void callShowStopShareDialog(NewTRTCMainActivity activity) {
        activity.showStopShareDialog();
    }

    /**
     * True once the TRTC room has been entered.
     */
    public static boolean isLocalVideoAllowed(NewTRTCMainActivity activity) {
        return activity.hasVideoRenderer;
    }

    public static void callRefreshBigVideo(NewTRTCMainActivity activity) {
        activity.refreshBigVideo();
    }

    public static void callRefreshVideoViews(NewTRTCMainActivity activity) {
        activity.refreshVideoViews();
    }

    public boolean localAudioStarted;

    /**
     * ButterKnife routes clicks of the views with these ids to this method. A view whose id
     * matches no case below falls to default and does nothing.
     */
    @OnClick({2131297026, 2131297027, 2131296322, 2131296689, 2131296690, 2131296566, 2131296568, 2131296660,
            2131296661, 2131296946, 2131296947, 2131296598, 2131296599, 2131296342, 2131296343, 2131297015, 2131296842,
            2131296628, 2131296666, 2131297052, 2131297051, 2131296445, 2131297048, 2131297047, 2131296531, 2131296529,
            2131296541, 2131296542, 2131296539, 2131296540, 2131296552, 2131296553, 2131296753, 2131296764, 2131296762,
            2131296528, 2131296332, 2131296535, 2131296534, 2131296555, 2131296554, 2131296533, 2131296532})
    @SuppressLint("SourceLockedOrientationActivity")
    public void onClick(View view) {
        // Each case lists both the plain and the "_right" id, so either copy of a control runs the
        // same action. Which copy is shown depends on isLandscape().
        switch (view.getId()) {
            // toggleVideo opens the camera when it is off, or shows the flip/close popup when it
            // is on.
            case R.id.start_local_preview:
            case R.id.start_local_preview_right:
                toggleVideo();
                break;
            case R.id.doodle_btn_back_right:
            case R.id.landscape_button:
                // getClipboardText sets the immersive full-screen system UI flags before the
                // orientation is flipped below.
                getClipboardText();
                // When isLandscape() is true, the screen leaves full screen, gets a transparent
                // status bar, builds the pen popup with initPenSizePopup2 and asks for portrait.
                // Otherwise it goes full screen, builds it with initPenSizePopup and asks for
                // landscape. In both branches the popup is built before the orientation request.
                if (isLandscape()) {
                    Util.fullScreen(this, false);
                    setTransparentStatusBar(this);
                    initPenSizePopup2();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Util.fullScreen(this, true);
                    initPenSizePopup();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // Closes the landscape colour panel and brings back the right pen menu.
            case R.id.icon_back_doodle_hor:
                setRightToolsVisible(false);
                break;
            // Reapplies the current edit model to the view and redraws the page.
            case R.id.icon_back_doodle:
                if (doodleFragment != null) {
                    doodleFragment.getDoodleView().setNewEditModel(animateEnabled);
                    doodleFragment.getDoodle().refresh();
                }
                break;
            case R.id.icon_back_doodle_ver:
                setToolbarVisible(false);
                break;
            // Text tool: resets the tool icons, marks the text icon and opens the input dialog.
            // Text is placed only after the user confirms.
            case R.id.icon_text_pen_doodle:
            case R.id.icon_text_pen_doodle_right:
                initPenViews();
                iconTextPenDoodle.setImageResource(R.drawable.icon_text_unpen_doodle);
                iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_unpen_doodle);
                //添加文本
                if (doodleFragment != null) {
                    updateEditButtons();
                    // The text pen's size comes from the fragment's penSizes map under
                    // DoodlePen.TEXT.
                    doodleFragment.getDoodle().setSize((Float) doodleFragment.getPenSizes().get(DoodlePen.TEXT));
                    doodleFragment.getDoodleView().setEditMode(true);
                    doodleFragment.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                    doodleConfig.pen = DoodlePen.TEXT;
                    doodleConfig.shape = DoodleShape.HAND_WRITE;
                    // The dialog starts with the current colour and index. Its third callback
                    // argument is the chosen colour index, fed to selectPenColor.
                    InputTextDialog inputDialog = new InputTextDialog(this, penColor, penColorIndex, null);
                    inputDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                        @Override
                        public void onEnter(String content, int colorint, int pageMode) {
                            // Empty input closes the dialog without adding anything.
                            if (TextUtils.isEmpty(content)) {
                                inputDialog.dismiss();
                                return;
                            }
                            selectPenColor(pageMode);
                            // The new id names both the local item and the board vector, so later
                            // edits and removals match them up.
                            String textId = TRTCPersonManagerControl.getInstance().buildStreamId();
                            DoodleColor color = new DoodleColor(colorint);
                            BoardTextBean bean = new BoardTextBean();
                            bean.setFontSize(BoardManagerControl.getInstance().defaultFontSize);
                            // The first item is centred in the view so its bounds can be measured.
                            // Those bounds give the height and width sent with the vector.
                            DoodleText text = new DoodleText(textId, doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(), content, ViewUtils.dp2px(NewTRTCMainActivity.this, (float) bean.realFontSize()), color, doodleFragment.getDoodleView().getCenterWidth() / 2.0F, doodleFragment.getDoodleView().getCenterHeight() / 2.0F, false);
                            doodleFragment.getDoodleView().setEditMode(true);
                            doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                            doodleConfig.pen = DoodlePen.TEXT;
                            doodleConfig.shape = DoodleShape.HAND_WRITE;
                            doodleFragment.getDoodle().setColor(color);
                            doodleFragment.getDoodle().addItem(text);
                            // Sends the text to the board. Colour goes as hex plus "ff" alpha, and
                            // y is the item's top plus its height.
                            BoardManagerControl.getInstance().addTextVector(textId, MiaApplication.getElapsedTime(), content, ColorUtil.colorToHex(colorint) + "ff", "Arial", BoardManagerControl.getInstance().defaultFontSize, text.getLocation().x, text.getLocation().y + text.getBounds().height(), text.getBounds().height(), text.getBounds().width(), true);
                            // Reads the stored vector back and adds a second item placed from
                            // board coordinates. The centre is (X + W/2, Y - H/2), and the colour
                            // has its last two characters cut, e.g. "#FF3467ff" to "#FF3467".
                            BoardTextBean textBean = BoardManagerControl.getInstance().getTextVector(textId);
                            if (textBean != null) {
                                DoodleText text1 = new DoodleText(textBean.getID(), doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(),
                                        textBean.getText(), ViewUtils.dp2px(NewTRTCMainActivity.this, (float) textBean.realFontSize()),
                                        new DoodleColor(ColorUtil.parseColor(textBean.getColor().substring(0, textBean.getColor().length() - 2))),
                                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(),
                                                textBean.getX() + textBean.getW() / 2.0),
                                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), textBean.getY() - textBean.getH() / 2.0), false);
                                doodleFragment.getDoodle().addItem(text1);
                                // Selects the new item at its centre so it can be moved at once.
                                doodleFragment.getTouchListener().selectItem(text1, text1.getLocation().x + text1.getBounds().width() / 2, text1.getLocation().y - text1.getBounds().height() / 2);
                            }
                            inputDialog.dismiss();
                        }
                    });
                    inputDialog.show();
                }
                break;

            // Marker (large) pen: it uses largePenSizes and alpha 92.
            case R.id.icon_large_pen_doodle:
            case R.id.icon_large_pen_doodle_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    // setMarker must come before applyPenSize, which reads isLargePenMode to pick
                    // the size table.
                    doodleFragment.getDoodleView().setMarker(true);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                    doodleConfig.pen = DoodlePen.BRUSH;
                    doodleFragment.getDoodle().setPen(DoodlePen.BRUSH);
                    // Restores the marker's last size index, default 1, which is 15 px.
                    applyPenSize(largePenSizeIndex);
                    doodleFragment.getDoodleView().setShape(DoodleShape.HAND_WRITE);
                }
                initPenViews();
                // If m() is true, b() is called. Otherwise a() is called, but for this popup only
                // when isLandscape() is false, and for the right popup only when it is true. So one
                // click opens at most one of the two.
                if (penSizePopup != null) {
                    if (penSizePopup.m()) {
                        penSizePopup.b();
                    } else {
                        if (!isLandscape()) {
                            penSizePopup.a(view, 3, 0, 0, -ViewUtils.dp2px(this, 70));
                        }
                    }
                }
                if (penSizePopupRight != null) {
                    if (penSizePopupRight.m()) {
                        penSizePopupRight.b();
                    } else {
                        if (isLandscape()) {
                            penSizePopupRight.a(view, 0, 1, 0, 0);
                        }
                    }
                }

                // The chosen tool gets 15 dp padding against the 40 dp that initPenViews gives the
                // others, which lifts its icon.
                iconLargePenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                iconLargePenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                break;
            // Normal (small) pen: setMarker(false) runs before applyPenSize so the penSizes table
            // and alpha 0 apply.
            case R.id.icon_small_pen_doodle:
            case R.id.icon_small_pen_doodle_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    doodleConfig.pen = DoodlePen.BRUSH;
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                    // Marker off is what makes applyPenSize use penSizes rather than
                    // largePenSizes.
                    doodleFragment.getDoodleView().setMarker(false);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getDoodle().setPen(DoodlePen.BRUSH);
                    // Restores the normal pen's last index, default 1, which is 2 px.
                    applyPenSize(lastPenSize);
                }
                initPenViews();
                // Same toggle rule as the large pen: the left popup opens only when isLandscape() is
                // false, and the right one only when it is true.
                if (penSizePopup != null) {
                    if (penSizePopup.m()) {
                        penSizePopup.b();
                    } else {
                        if (!isLandscape()) {
                            penSizePopup.a(view, 3, 0, 0, -ViewUtils.dp2px(this, 70));
                        }
                    }
                }
                if (penSizePopupRight != null) {
                    if (penSizePopupRight.m()) {
                        penSizePopupRight.b();
                    } else {
                        if (isLandscape()) {
                            penSizePopupRight.a(view, 0, 1, 0, 0);
                        }
                    }
                }
                iconSmallPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                iconSmallPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                break;
            // Laser pen: draws with DoodlePen.COPY freehand and opens no size popup.
            case R.id.icon_laser_pen_doodle:
            case R.id.icon_laser_pen_doodle_right:
                initPenViews();
                if (doodleFragment != null) {
                    updateEditButtons();
                    // doodleConfig keeps the tool so the edit toggle can restore it later.
                    doodleConfig.pen = DoodlePen.COPY;
                    doodleConfig.shape = DoodleShape.HAND_WRITE;
                    doodleFragment.getDoodle().setPen(DoodlePen.COPY);
                    doodleFragment.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                }
                iconLaserPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                iconLaserPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                break;
            // Eraser: only pen and edit mode change, so size and colour stay as they were.
            case R.id.icon_eraser_pen_doodle:
            case R.id.icon_eraser_pen_doodle_right:
                initPenViews();
                iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                if (doodleFragment != null) {
                    updateEditButtons();
                    doodleFragment.getDoodle().setPen(DoodlePen.ERASER);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleConfig.pen = DoodlePen.ERASER;
                }
                break;
            // Clears every mark on the current page after confirmation, for everyone through
            // clearBoard and locally through clear().
            case R.id.icon_clean_pen_doodle_right:
            case R.id.icon_clean_pen_doodle:
                DialogUtils.showDialog(this, "提示", "是否要清除当前页上所有笔记操作", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        // Needs a page fragment and a known current page. Otherwise the
                        // confirmation does nothing.
                        if (getDoodleFragment(NewTRTCMainActivity.this) != null && BoardManagerControl.getInstance().getSwitchPage() != null) {
                            // The selection is dropped first so no handle stays on a removed item.
                            resetDoodleState(NewTRTCMainActivity.this);
                            // Sends the clear with the wall-clock time, the elapsed meeting time
                            // and the current page number.
                            BoardManagerControl.getInstance().clearBoard(System.currentTimeMillis(), MiaApplication.getElapsedTime(), BoardManagerControl.getInstance().getSwitchPage().getCurPage(), 0);
                            getDoodleFragment(NewTRTCMainActivity.this).getDoodle().clear();
                        }
                    }
                });
                break;
            // Hosts and assistants see the 结束 (end) wording and others the 离开 (leave) wording.
            // Both confirm into quitRoom(null).
            case R.id.iv_close_room:
            case R.id.iv_close_room_right:
                if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                    DialogUtils.showDialog3(this, "提示", "确定要结束当前" + (joinRoomBean.isClass() ? "课程吗？" : "会议吗？"),
                            new TipDialog.OnTwoClickListener() {
                                @Override
                                public void onClickConfirm(View v) {
                                    quitRoom(null);
                                }

                                @Override
                                public void onCancelClickConfirm(View v) {

                                }
                            });
                } else {
                    DialogUtils.showDialog3(this, "提示", "确定要离开当前" + (joinRoomBean.isClass() ? "课程吗？" : "会议吗？"), new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            quitRoom(null);
                        }

                        @Override
                        public void onCancelClickConfirm(View v) {

                        }
                    });
                }
                break;
            // Edit button: switches between drawing (pen tools shown) and viewing (mic/camera
            // panel shown).
            case R.id.tv_doodle_edit:
            case R.id.tv_doodle_edit_right:
                // Both colour panels close whichever way the toggle goes.
                color_popup_right_layout.setVisibility(View.GONE);
                color_popup_layout.setVisibility(View.GONE);
                // animateEnabled true means the user is viewing, so this branch enters drawing.
                if (animateEnabled) {
                    animateEnabled = false;
                    // The first entry after a reset restores brush defaults through initPenViews.
                    // Later entries bring back the last tool from doodleConfig.
                    if (penNeedReset) {
                        initPenViews();
                    } else {
                        doodleFragment.getTouchListener().selectItem(null, 0, 0);
                        doodleFragment.getDoodleView().setEditMode(false);
                        if (doodleConfig != null) {
                            // A doodleConfig.alpha of 0 turns the marker off, and any other value
                            // turns it on. Pen and shape come back from doodleConfig.pen and
                            // doodleConfig.shape, which the pen buttons keep updated.
                            if (doodleConfig.alpha == 0) {
                                doodleFragment.getDoodle().setMarker(false);
                            } else {
                                doodleFragment.getDoodle().setMarker(true);
                            }
                            doodleFragment.getDoodle().setPen(doodleConfig.pen);
                            doodleFragment.getDoodle().setShape(doodleConfig.shape);
                        }
                        // Size and colour are reapplied after the pen, since applyPenSize depends
                        // on the marker state set just above.
                        applyPenSize(lastPenSize);
                        selectPenColor(penColorIndex);
                    }
                    //恢复正常视图
                    trtc_rl_bottom.setVisibility(View.VISIBLE);
                    mMenuToolsRight.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                    menuTools.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                    trtc_ll_controller_panel.setVisibility(View.GONE);
                    trtc_ll_controller_panel_right.setVisibility(View.GONE);
                    // Which label is updated depends on which edit row is showing.
                    // updateEditButtons then sets both copies again.
                    if (rl_edit.getVisibility() == View.VISIBLE) {
                        tv_doodle_edit.setText("完成");
                        tv_doodle_edit.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_doodle_edit.setBackgroundResource(R.drawable.doodle_list_text_bg_ok);
                    } else {
                        tv_doodle_edit_right.setText("完成");
                        tv_doodle_edit_right.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg_ok);
                    }
                    updateEditButtons();
                } else {
                    // Leaving drawing: the controller panel of the current orientation comes back
                    // and both pen menus hide.
                    animateEnabled = true;
                    trtc_ll_controller_panel.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                    trtc_ll_controller_panel_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                    menuTools.setVisibility(View.GONE);
                    mMenuToolsRight.setVisibility(View.GONE);
                    trtc_rl_bottom.setVisibility(View.VISIBLE);
                    if (rl_edit.getVisibility() == View.VISIBLE) {
                        tv_doodle_edit.setText("编辑");
                        tv_doodle_edit.setTextColor(Color.parseColor("#000000"));
                        tv_doodle_edit.setBackgroundResource(R.drawable.doodle_list_text_bg);
                    } else {
                        tv_doodle_edit_right.setText("编辑");
                        tv_doodle_edit_right.setTextColor(Color.parseColor("#000000"));
                        tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg);

                    }
                    updateEditButtons();
                }
                // Toolbar visibility is refreshed on both branches: the pen tools while drawing,
                // the controller panel otherwise.
                isShowDetail = animateEnabled;
                updateToolbarVisibility(true);
                break;
            case R.id.add_invitation:
                showSharePopup();
                break;
            case R.id.audio_hand:
            case R.id.audio_hand_right:
                toggleAudio();
                break;
            // Opens the chat dialog, dismissing a visible one first so show() is not called on a
            // shown dialog. The unread badges are cleared after.
            case R.id.meeting_member_right:
            case R.id.meeting_member:
                // The dialog is kept after the first creation so chat messages can still be
                // delivered to it while hidden.
                if (trtcChatDialog == null) {
                    trtcChatDialog = new TrtcChatDialog();
                } else {
                    trtcChatDialog.dismiss();
                }
                trtcChatDialog.show(getFragmentManager(), "fragment");
                // Opening chat counts as reading it, so both badges are cleared.
                tv_join_user_num.setText("");
                tv_join_user_num.setVisibility(View.GONE);
                tv_join_user_num_right.setText("");
                tv_join_user_num_right.setVisibility(View.GONE);
                break;
            case R.id.pen_color_view_right:
            case R.id.pen_color_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    // The right colour button opens the right tools only when isLandscape() is true,
                    // and the plain one below only when it is false.
                    if (isLandscape()) {
                        setRightToolsVisible(true);
                    }
                }
                break;
            case R.id.pen_color:
                if (doodleFragment != null) {
                    updateEditButtons();
                    if (!isLandscape()) {
                        setToolbarVisible(true);
                    }
                }
                break;
            // cameraEnabled stays true in this class, so this tap passes false and hides the bars.
            case R.id.rl_headBackground:
                updateToolbarVisibility(!cameraEnabled);
                break;
            // Member list: the state handler is set again on each open so it always points at this
            // activity.
            case R.id.trtc_title_start:
            case R.id.trtc_title_start_right:
                if (joinMemberDialog == null) {
                    joinMemberDialog = new JoinMemberDialog();
                }
                // Row actions (video, audio, hand, remove, rename, invite) go to
                // handleMemberAction.
                joinMemberDialog.setStateHandler(new RoomMemberListAdapter.StateHandler() {
                    @Override
                    public void onItemAction(int position, WebRoomMemberBean bean) {
                        NewTRTCMainActivity.this.handleMemberAction(position, bean);
                    }
                });
                joinMemberDialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.asy_cancel:
                showStopShareDialog();
                break;

            // Opens the shared file in BrowseActivity when the user owns the share or previewing
            // is allowed, and the board has images.
            case R.id.tv_doodle_page_right:
            case R.id.tv_doodle_page:
                // A pure whiteboard has no current board, so it takes the else branch.
                if (BoardManagerControl.getInstance().getCurrentBoard() != null && (joinRoomBean.isShareOwner() || joinRoomBean.isOpen_board_preview())) {
                    //进入文件预览模式
                    if (BoardManagerControl.getInstance().getCurrentBoard().getImages() != null && !BoardManagerControl.getInstance().getCurrentBoard().getImages().isEmpty()) {
                        Intent intent = new Intent(this, BrowseActivity.class);
                        intent.putParcelableArrayListExtra("list", BoardManagerControl.getInstance().getCurrentBoard().getImages());
                        intent.putExtra("title", BoardManagerControl.getInstance().getCurrentBoard().getTitle());
                        intent.putExtra("id", BoardManagerControl.getInstance().getCurrentBoard().getId());
                        intent.putExtra("type", 2);
                        // BrowseActivity gets a 0-based position: page 3 sends 2. Without a
                        // current page it sends 1.
                        intent.putExtra("position", BoardManagerControl.getInstance().getSwitchPage() != null ? BoardManagerControl.getInstance().getSwitchPage().getCurPage() - 1 : 1);
                        startActivity(intent);
                    }
                } else {
                    // Toasts explain why preview failed for non-owners. An owner without a board
                    // gets no message.
                    if (!joinRoomBean.isShareOwner()) {
                        if (!joinRoomBean.isOpen_board_preview()) {
                            ToastUtils.show("共享者已禁止他人预览文件");
                        } else {
                            if (BoardManagerControl.getInstance().getCurrentBoard() == null) {
                                ToastUtils.show("纯白板无法进行预览");
                            }
                        }
                    }
                }
                break;
            // Share button. While sharing, it shows owner/host controls. Otherwise it offers
            // sources to start a share from.
            case R.id.ly_meeting_share_right:
            case R.id.ly_meeting_share:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(NewTRTCMainActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                // A member who neither owns the share nor is host or assistant gets a toast, and
                // break leaves the switch.
                if (joinRoomBean.isInSharing()) {
                    // break here exits the outer switch, so the action sheet is never shown.
                    if (!joinRoomBean.isShareOwner() && !TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                        ToastUtils.show("无法进行此操作");
                        break;
                    }
                    // Only the owner sees the preview and edit permission toggles; the stop item
                    // below is added for owners and hosts.
                    if (joinRoomBean.isShareOwner()) {
                        actionSheetDialog.addSheetItem(!joinRoomBean.isOpen_board_preview() ? "允许他人预览文件" : "禁止他人预览文件",
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        String msg = joinRoomBean.isOpen_board_preview() ? "是否禁止他人预览共享的文件？" : "是否允许他人预览共享的文件？";
                                        DialogUtils.showDialog3(NewTRTCMainActivity.this, "提示", msg, new TipDialog.OnTwoClickListener() {
                                            @Override
                                            public void onClickConfirm(View v) {
                                                WebStartBean webStartBean = new WebStartBean();
                                                webStartBean.setRoom_code(joinRoomBean.getRoom_code());
                                                webStartBean.setOpen_preview(!joinRoomBean.isOpen_board_preview());
                                                // The local flag is flipped only after the server
                                                // confirms. A failure leaves it unchanged and
                                                // toasts.
                                                WebSocketUtils.getInstance().send("room.board.preview.change", webStartBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                                    @Override
                                                    public void onWebRequest(String tag, Object result) {
                                                        joinRoomBean.setOpen_board_preview(!joinRoomBean.isOpen_board_preview());
                                                        ToastUtils.show(joinRoomBean.isOpen_board_preview() ? "已允许他人预览共享的文件" : "已禁止他人预览共享的文件");
                                                    }

                                                    @Override
                                                    public void onWebRequestErr(int errCode, String desc, String data) {
                                                        ToastUtils.show("修改预览权限失败");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancelClickConfirm(View v) {

                                            }
                                        });
                                    }
                                });

                        // Each label and message reads isClose_board_edit at the moment the sheet
                        // and dialog are built.
                        actionSheetDialog.addSheetItem(joinRoomBean.isClose_board_edit() ? "允许他人编辑白板" : "禁止他人编辑白板",
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        String msg = joinRoomBean.isClose_board_edit() ? "是否允许他人编辑白板？" : "是否禁止他人编辑白板？";
                                        DialogUtils.showDialog3(NewTRTCMainActivity.this, "提示", msg, new TipDialog.OnTwoClickListener() {
                                            @Override
                                            public void onClickConfirm(View v) {
                                                WebStartBean webStartBean = new WebStartBean();
                                                webStartBean.setRoom_code(joinRoomBean.getRoom_code());
                                                //关闭他人编辑的标志反过来
                                                webStartBean.setClose_edit(!joinRoomBean.isClose_board_edit());
                                                WebSocketUtils.getInstance().send("room.board.edit.change", webStartBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                                    @Override
                                                    public void onWebRequest(String tag, Object result) {
                                                        joinRoomBean.setClose_board_edit(!joinRoomBean.isClose_board_edit());
                                                        ToastUtils.show(joinRoomBean.isClose_board_edit() ? "已禁止他人编辑白板" : "已允许他人编辑白板");

                                                    }

                                                    @Override
                                                    public void onWebRequestErr(int errCode, String desc, String data) {
                                                        ToastUtils.show("修改白板编辑权限失败");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancelClickConfirm(View v) {

                                            }
                                        });

                                    }
                                });
                    }
                    // Stopping the share reports only failure; success is seen through the share
                    // state listener.
                    actionSheetDialog.addSheetItem("结束共享", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            BoardManagerControl.getInstance().stopShare(0, new BoardManagerControl.ShareControlHandler() {
                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.show("结束共享失败");
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    });
                    actionSheetDialog.show();
                } else {
                    // The file library is offered only when a phone number is stored in
                    // SettingUtils.
                    if (SettingUtils.getInstance().getPhone() != null && !SettingUtils.getInstance().getPhone().equalsIgnoreCase("")) {
                        actionSheetDialog.addSheetItem("文件库", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (fileDoodleFragment == null) {
                                    fileDoodleFragment = new FileDoodleFragment();
                                }
                                fileDoodleFragment.show(NewTRTCMainActivity.this.getSupportFragmentManager(), "doodle");
                            }
                        });
                    }

                    // Local files need storage permission. Request code 5 routes to the folder
                    // screen when granted.
                    actionSheetDialog.addSheetItem("本地文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The array only fills the varargs; openFolderWithPermission uses its
                            // own code 5.
                            openFolderWithPermission(new int[]{5});
                        }
                    });
                    actionSheetDialog.addSheetItem("照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            NewTRTCMainActivity.callShowImagePicker(NewTRTCMainActivity.this);
                        }
                    });
                    // Starts an empty whiteboard share; only failures are reported.
                    actionSheetDialog.addSheetItem("白板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            BoardManagerControl.getInstance().shareNewBoard(new BoardManagerControl.ShareControlHandler() {
                                @Override
                                public void onFailed(int code, String message) {
                                    ToastUtils.show("启动白板失败");
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    });
                    // Before a share starts, this flips the preview flag locally only, with no
                    // server message.
                    actionSheetDialog.addSheetItem(!joinRoomBean.isOpen_board_preview() ? "允许他人预览文件" : "禁止他人预览文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (joinRoomBean.isOpen_board_preview()) {
                                joinRoomBean.setOpen_board_preview(false);
                            } else {
                                joinRoomBean.setOpen_board_preview(true);
                            }
                        }
                    });
                    actionSheetDialog.show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Guards the first onResume, which shows loading and enters the chat group once.
     */
    public boolean initialized = false;
    /**
     * True between onResume and onPause.
     */
    public boolean isForeground = false;//是否在会议界面

    public RoomDetailBean roomDetailBean;
    /**
     * From the "ROOM_JOIN_MUTE" extra. When set, enterTrtcRoom keeps a host's mic closed at entry.
     */
    public boolean joinMute;
    public boolean roomEntered;
    /**
     * Applied to the G-sensor mode on each rotation: mode 2 when true, 0 when false.
     */
    public boolean autoRotate = true;

    public RadioButton penColorRed, penColorBlue, penColorYellow, penColorGreen, penColorViolet, penColorBlack;

    public LinearLayoutManager linearLayoutManager;
    public TextView textView;
    public DoodleFragmentOne doodleFragmentOne;
    public String timeRangeText;
    public boolean meetingEnding = false;

    /**
     * Rotation is handled here without recreating the activity. The views are rebuilt for the new
     * orientation, and the board is refreshed after it settles.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The copies of the controls for the new orientation (the "_right" ones in landscape) take over.
        refreshViewState();
        // Passing keepRunning keeps the bars shown or hidden as they were before rotating.
        updateToolbarVisibility(keepRunning);
        refreshVideoViews();
        // The board floating window shrinks in landscape.
        if (isLandscape()) {
            trtcFloatingManage.setCompactMode(true);
        } else {
            trtcFloatingManage.setCompactMode(false);
        }
        setGravitySensorEnabled(autoRotate);
        // Removing first means a burst of rotations leaves a single refresh 400 ms after the last
        // one.
        handler.removeCallbacks(refreshBoardRunnable);
        handler.postDelayed(refreshBoardRunnable, 400);
    }


    /**
     * The order here matters: window flags and saved-state cleanup before super.onCreate, views
     * bound before any init, and trtcCloud created before the list adapter and the person manager
     * receive it.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Both singleton managers are released before anything reads them, so the new room's data
        // is bound on a fresh start.
        TRTCPersonManagerControl.release();
        BoardManagerControl.release();
        joinRoomInfo = null;
        // Keep-screen-on is set both through setFlags and addFlags, and the window format is
        // translucent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置当前activity一直显示
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // On API 26 and up the translucent window is converted back through reflection before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            clearTranslucentActivity(this);
        }
        // Dropping the saved fragment state keeps super.onCreate from recreating old fragments.
        // The pages are rebuilt from board state instead.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // Marks the app as inside a meeting. onDestroy quits only while this is still true, and
        // quitRoom clears it.
        Contents.IS_IN_ROOM_MEETING = true;
        ButterKnife.bind(this);
        setTransparentStatusBar(this);
        // The mark bitmaps are decoded once per activity and read through the static fields.
        copyMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_copy);
        deleteMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_delete);
        rotateMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_rotate);
        resetMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_reset);

        instance = this;
        // First tick after 1 s, then every second.
        timer.schedule(timerTask,1000,1000);
        // Both beans come from the launching intent. Later code assumes they are present, so a
        // missing extra fails at the first read.
        roomDetailBean = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");
        joinRoomBean = getIntent().getParcelableExtra("ROOM_HOST_DATA");
        joinMute = getIntent().getBooleanExtra("ROOM_JOIN_MUTE", false);
        // Centres the avatar horizontally, 3/10 of the screen height from the top. Integer
        // division runs first: 2400 px gives 2400 / 10 * 3 = 720.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(img_mUserAvatars.getLayoutParams());

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, ViewUtils.getScreenHeight(this) / 10 * 3, 0, 0);
        img_mUserAvatars.setLayoutParams(layoutParams);
        // Registered as a global layout listener, though onGlobalLayout does nothing.
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // initFloatingViews also runs initRoomState and the recording indicator. initTrtc must
        // precede initHorizontalList, which hands trtcCloud to the head adapter.
        adjustUserNameWidth();
        initFloatingViews();
        initParticipantsAndCamera();
        // Creates trtcCloud and registers the TRTC and chat listeners.
        initTrtc();
        initHorizontalList();
        doodleConfig = new DoodleConfigParams(); // 画板配置
        TRTCVideoManager.getInstance().init(this);
        // Gives the person manager the activity and the TRTC instance before any member list
        // arrives.
        TRTCPersonManagerControl.getInstance().bindRtcContext(this, trtcCloud);
        registerServerListeners();

        // refresh is false, so this only fetches members when none are known yet. TRTC is not
        // entered from here.
        loadMemberList(false, false, 0);
        // The chat record is keyed by room code and version.
        ChatRecordOperation.getInstance().setRoomInfo(joinRoomBean.getRoom_code(), joinRoomBean.getVersion());
        // Also starts the board meeting through initShareStateListener, so BoardManagerControl
        // knows the room after this call.
        initDoodleViews();

        //获取开始时间和结束时间
        String startTime = DateUtils.formatTrans(roomDetailBean.getStart_time(), "yyyy年MM月dd日 HH:mm");
        // Duration is in minutes. 45 minutes adds 45 * 60 * 1000 = 2,700,000 ms to the start time.
        long duration = roomDetailBean.getDuration(); // 单位:分钟
        // Builds the end time from the start time in millis plus the duration.
        String endTime = DateUtils.formatDate4(DateUtils.timeStringToMillis2(roomDetailBean.getStart_time()) + duration * 60 * 1000);
        timeRangeText = startTime + "-" + endTime;
        // The title is read through BoardManagerControl after initDoodleViews has called
        // startMeeting with joinRoomBean.
        trtc_title.setText(BoardManagerControl.getInstance().getJoinRoom().getTitle());
        trtc_start_time.setText(timeRangeText);
        trtc_user_name.setText(roomDetailBean.getHost_nick());
    }

    /**
     * The first resume starts joining. Later resumes redraw video for the current mode and refresh
     * audio state.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Entering the chat group leads to onJoinResult, which loads members and enters TRTC.
        if(!initialized){
            initialized = true;
            showLoading(joinRoomBean.isClass() ? "正在初始化课程..." : "正在初始化会议...");
            // The loading dialog stays until enterTrtcRoom or a failure callback hides it.
            TimUtils.getInstance().enterGroup(joinRoomBean.getRoom_code());
        }else{
            // In the sharing layout both the layout and the floating slots are rebuilt, and a
            // started board's page is requested again.
            if (boardMode == 2 && joinRoomBean.isInSharing()) {
                refreshViewState();
                refreshVideoViews();
                if(joinRoomBean.isIs_board_started()){
                    BoardManagerControl.getInstance().refreshPage();
                }
            } else {
                refreshBigVideo();
            }
            // Audio state is refreshed after any return to the screen.
            TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
        }
        // The network observer is added on resume and removed on pause, so updates only arrive
        // while visible.
        NetStateChangeReceiver.addObserver(this);
        refreshNetworkState();
        // Reconnects the socket only when the device has a network but the socket is down.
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
        // Paired with the addObserver in onResume.
        NetStateChangeReceiver.removeObserver(this);
    }
    /**
     * Stops the ticking timer, then quits the room if no earlier path did.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        timer.cancel();
        // quitRoom clears this flag, so an activity already quit does not quit twice.
        if(Contents.IS_IN_ROOM_MEETING){
            quitRoom(null);// 退出房间
        }
    }

    /**
     * Back is swallowed in the sharing layout. In the video layout it asks to end or leave, and
     * quitRoom does the rest.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so the activity does not finish on its own.
            if (boardMode == 2) {
                return true;
            }
            boolean isHost = TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant();
            String courseSuffix = "课程吗？";
            // Host and guest both end up calling quitRoom(null) on confirm; only the wording
            // differs (结束 for the host, 离开 for others).
            if (isHost) {
                DialogUtils.showDialog3(this, "提示",
                        "确定要结束当前" + (!joinRoomBean.isClass() ? "会议吗？" : courseSuffix),
                        new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        quitRoom(null);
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
                        quitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View view) {}
                });
            }
            // True even before the dialog is answered, so back never closes the screen directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both network callbacks just redraw the warning strip.
     */
    @Override
    public void onNetConnected() {
        refreshNetworkState();
    }

    @Override
    public void onNetDisconnected() {
        refreshNetworkState();
    }

    /**
     * Lock indicator for non-hosts: value 0 shows the icon, any other value hides it. Hosts and
     * assistants are unaffected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOnMeetLickEvent(OnMeetLickEvent event) {
        // The same icon also serves as the recording indicator.
        if(!TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
            if(event.getLickValue() == 0){
                iv_title_ice_lock.setVisibility(View.VISIBLE);
            }else{
                iv_title_ice_lock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a 0-based preview index into the fragment to draw on and a 1-based page switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPage(DoodlePreViewEvent event) {
        //首页
        if (event.getPreViewIndex() == 0) {
            // Index 0 is the first page, on the left fragment.
            doodleFragment = doodleFragments.get(0);
        }
        //尾页
        else if (event.getPreViewIndex() > 1 && event.getPreViewIndex() == BoardManagerControl.getInstance().getPageCount()-1){
            // The last page sits on the right fragment only when its index is above 1. Example: 5
            // pages, index 4, gives fragment 2 and page 5. With 2 pages, index 1 goes to the
            // middle.
            doodleFragment = doodleFragments.get(2);
        }else {
            doodleFragment = doodleFragments.get(1);
        }
        // The switch request is 1-based: index 4 asks for page 5.
        BoardManagerControl.getInstance().switchToPage(event.getPreViewIndex()+1);
    }

    /**
     * Results go to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity itself is the callback target passed here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Socket state callback. On a live reconnection members are reloaded; otherwise a host is
     * asked to restart and others rejoin silently.
     */
    @Override
    public void onWebConnected(final boolean connected, String message) {
        refreshNetworkState();
        // Dialogs and views are touched, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // err true forces a member fetch even when members are known; refresh false keeps
                // TRTC from being re-entered.
                if (Contents.IS_IN_ROOM_MEETING && connected) {
                    loadMemberList(false, true, 0);
                    initRoomState();
                } else if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                    DialogUtils.showDialog3(NewTRTCMainActivity.this, "提示",
                            joinRoomBean.isClass()
                            ? "你离开教室一段时间了，系统暂时结束了课程，是否需要重新启动？"
                            : "你离开会议一段时间了，系统暂时结束了会议，是否需要重新启动？",
                            new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onCancelClickConfirm(View view) {
                            quitRoom(null);
                        }

                        @Override
                        public void onClickConfirm(View view) {
                            // Rejoining goes through isSignatureValid, which sends room.join.
                            // Without a room code the host leaves instead.
                            if (joinRoomBean != null && joinRoomBean.getRoom_code() != null) {
                                isSignatureValid(joinRoomBean.getRoom_code());
                            } else {
                                quitRoom(null);
                            }
                        }
                    });
                } else {
                    // Non-hosts rejoin without being asked.
                    isSignatureValid(joinRoomBean.getRoom_code());
                }
            }
        });
    }

    @Override
    public void onWebDisconnected(String message) {
        refreshNetworkState();
    }

    /**
     * Builds the landscape size popup. It also takes over the shared penSize* fields, so
     * applyPenSize then highlights its circles.
     */
    private void initPenSizePopup() {
        penSizePopupRight = new EasyPopup(this)
                .c(R.layout.small_popup_right_layout)
                .b(R.style.TopPopAnim)
                .b(true)
                .c(false).a();

        // The popup's a(id) returns child views; the five circles are indexed 0 to 4 in
        // applyPenSize.
        penSize10View = penSizePopupRight.a(R.id.pen_size_10);
        penSize13View = penSizePopupRight.a(R.id.pen_size_13);
        penSize16View = penSizePopupRight.a(R.id.pen_size_16);
        penSize29View = penSizePopupRight.a(R.id.pen_size_29);
        penSize36View = penSizePopupRight.a(R.id.pen_size_36);

        penSize10Layout = penSizePopupRight.a(R.id.pen_size_10_rl);
        penSize13Layout = penSizePopupRight.a(R.id.pen_size_13_rl);
        penSize16Layout = penSizePopupRight.a(R.id.pen_size_16_rl);
        penSize29Layout = penSizePopupRight.a(R.id.pen_size_29_rl);
        penSize36Layout = penSizePopupRight.a(R.id.pen_size_36_rl);


        // Size rows map to indexes 0 to 4, which applyPenSize looks up in the marker or normal
        // size table.
        penSize10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                applyPenSize(0);
            }
        });

        penSize13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                applyPenSize(1);
            }
        });

        penSize16Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                applyPenSize(2);
            }
        });

        penSize29Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                applyPenSize(3);
            }
        });

        penSize36Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                applyPenSize(4);
            }
        });
    }

    /*初始化所有画笔颜色*/

    private void initPenColors() {
        // Landscape ("_r") colour buttons. Each maps to colour index 1 to 6 and is kept in step
        // with the portrait set through penColorButtons2.
        penColorRed = findViewById(R.id.pen_color_red_r);
        penColorBlue = findViewById(R.id.pen_color_blue_r);
        penColorYellow = findViewById(R.id.pen_color_yellow_r);
        penColorGreen = findViewById(R.id.pen_color_green_r);
        penColorViolet = findViewById(R.id.pen_color_violet_r);
        penColorBlack = findViewById(R.id.pen_color_black_r);

        penColorButtons2.add(penColorRed);
        penColorButtons2.add(penColorBlue);
        penColorButtons2.add(penColorYellow);
        penColorButtons2.add(penColorGreen);
        penColorButtons2.add(penColorViolet);
        penColorButtons2.add(penColorBlack);

        // Color indexes start at 1, unlike pen sizes; red to black map to 1 to 6 in the same order
        // as penColorButtons2.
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

    /**
     * Copies the room into the person manager and resets local media to closed. It runs at start
     * and again after a socket reconnection.
     */
    private void initRoomState() {
        if (joinRoomBean == null) {
            return;
        }
        TRTCPersonManagerControl.getInstance().setJoinRoomBean(joinRoomBean);
        // Only non-hosts inherit the room-wide mute as an audio lock.
        if (!TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            TRTCPersonManagerControl.getInstance().setAudioLocked(joinRoomBean.isIs_muted());
        }
        // Activation time is normalised through formatTrans before parsing to millis.
        TRTCPersonManagerControl.getInstance().setStartTime(DateUtils.getStringToDate(DateUtils.formatTrans(joinRoomBean.getActivate_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
        // Both media start closed; enterTrtcRoom opens them afterwards if allowed.
        TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
        TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");//初始状态都是关闭
        TRTCPersonManagerControl.getInstance().setLocked(joinRoomBean.isIs_locked());
        TRTCPersonManagerControl.getInstance().setEnding(false);
    }

    /**
     * Builds the TRTC entry parameters from the login info and binds listeners. It must run before
     * anything touches trtcCloud.
     */
    private void initTrtc() {
        String sdkAppId = joinRoomBean.getTencent_login_info().getSdk_app_id();
        String userSig = joinRoomBean.getTencent_login_info().getUser_sig();
        String userId = joinRoomBean.getTencent_login_info().getUser_id();
        // Integer.valueOf parses sdk_app_id and room_code, so both must be decimal strings or a
        // NumberFormatException ends onCreate.
        trtcParams = new TRTCCloudDef.TRTCParams(Integer.valueOf(sdkAppId), userId, userSig, Integer.valueOf(joinRoomBean.getRoom_code()), "", "");
        // Every user joins as anchor, so the local stream can be published when opened.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        trtcListener = new TRTCCloudListenerImpl(this); // TRTC监听事件的实现类
        // sharedInstance returns the process-wide TRTC object.
        trtcCloud = TRTCCloud.sharedInstance(this);
        TRTCCloud.setConsoleEnabled(false);
        trtcCloud.setListener(trtcListener);
        trtcCloud.enableCustomVideoCapture(false);// 关闭自定义采集
        // Chat login, group and message callbacks come back to this activity.
        TimUtils.getInstance().setStateListener(this);
        TimUtils.getInstance().setOnChatMessageListener(this);
    }

    public DoodleFragmentOne firstDoodleFragment;
    public DoodleFragmentOne secondDoodleFragment;
    public DoodleFragmentOne thirdDoodleFragment;
    public RelativeLayout containerLayout;
    public TextView titleText;


    /**
     * Handles board vectors, clears, page switches, removals and send failures. Drawing happens
     * only in the sharing layout.
     */
    private void initBoardListener() {
        // Removing first means re-running this leaves one listener for this activity.
        BoardManagerControl.getInstance().removeListener(this);
        BoardManagerControl.getInstance().addListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onVector(BoardVectorBean bean) {
                // The built string is not logged or used.
                String tag = "onReceiveVector bean = " + GsonUtils.getGson().toJson(bean);
                // Vectors received while in the video layout are not drawn; refreshDoodle redraws
                // the page from stored vectors later.
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    NewTRTCMainActivity.this.drawBoardItem(bean, true);
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this)) {
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().refresh();
                    }
                }
            }

            @Override
            public void onClear() {

                // A remote clear wipes only the current page view.
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this))
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().clear();
                }
            }

            // Page switch notice: loading is hidden and the pages are rebuilt if needed. For the
            // owner the pager follows unless they are dragging, and the page is redrawn.
            @Override
            public void onSwitchPageChanged(BoardSwitchPageBean bean) {
                // Hidden before the null check, so even an empty notice ends the loading dialog.
                hideLoading();
                if (bean == null) {
                    return;
                }
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    NewTRTCMainActivity.showBoardPage(NewTRTCMainActivity.this, bean);
                    String tag = "编辑模式：" + NewTRTCMainActivity.isSwitchEnabled(NewTRTCMainActivity.this) + "  收到翻页通知:" + bean.getCurPage();
                    if (mViewPager != null) {
                        boolean shouldUpdateDoodle = true ;
                        int pageCount = BoardManagerControl.getInstance().getPageCount();
                        //房主 需要额外判断一次
                        if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()){
                            // While the owner drags, the notice does not move the pager; the
                            // scroll-idle handler decides instead.
                            shouldUpdateDoodle = !NewTRTCMainActivity.isPagerDragging(NewTRTCMainActivity.this) ;
                            if(shouldUpdateDoodle){
                                int currIndex =  -1;
                                // Fewer than 3 pages: one fragment per page, item = page - 1 (page
                                // 2 of 2 gives item 1).
                                if(pageCount<3){
                                    currIndex = bean.getCurPage() -1 ;
                                }else{
                                    int currentPage = bean.getCurPage();
                                    //收到远端的翻页消息
                                    NewTRTCMainActivity.setPagerDragging(NewTRTCMainActivity.this, false);
                                    // Three fragments: first page gives item 0, last page item 2,
                                    // anything else the middle item 1 (page 4 of 7 gives item 1).
                                    currIndex = currentPage == 1?0:(currentPage== pageCount?2:1);
                                }
                                // Jumps without animation and redirects drawing to the fragment
                                // now shown.
                                if(mViewPager.getCurrentItem() != currIndex){
                                    mViewPager.setCurrentItem(currIndex , false);
                                    NewTRTCMainActivity.setDoodleFragment(NewTRTCMainActivity.this,
                                            (DoodleFragmentOne) NewTRTCMainActivity.getDoodleFragments(NewTRTCMainActivity.this).get(currIndex));
                                }

                            }
                        }
                        // The page label updates for all users, owners or not.
                        NewTRTCMainActivity.callUpdatePageText(NewTRTCMainActivity.this);

                        // Non-owners always load the page. Owners load it unless dragging.
                        if (NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this) != null && shouldUpdateDoodle) {
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).switchPage(bean.getW(), bean.getH(),
                                    bean.getCurPage(), bean.getResizeUrl(),
                                    Boolean.valueOf(NewTRTCMainActivity.isSwitchEnabled(NewTRTCMainActivity.this)),
                                    NewTRTCMainActivity.getDoodleConfig(NewTRTCMainActivity.this));
                            // Redraws the page's stored vectors on the fragment.
                            NewTRTCMainActivity.setBoardPage(NewTRTCMainActivity.this, bean);
                        }
                        // Records that a notice was skipped during a drag, so the scroll-idle
                        // handler refreshes the page.
                        NewTRTCMainActivity.setSharingFlag(NewTRTCMainActivity.this, !shouldUpdateDoodle);
                    }
                }
            }


            @Override
            public void onRemove(BoardRemoveBean bean) {
                String deleteTip = "删除的id：" + bean.getRmID();
                if (NewTRTCMainActivity.getLayoutMode(NewTRTCMainActivity.this) == 2) {
                    if (null != NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this))
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().removeItem(bean.getRmID());
                }
            }

            // After a send failure the confirm button clears the manager's busy flag so drawing
            // can continue.
            @Override
            public void onSendFailed() {
                DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", "发送矢量失败，请重试", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        BoardManagerControl.getInstance().setBusy(false);
                    }
                });
            }
        });
    }

    private void initFloatingViews() {
        (trtcFloatingManage = new TrtcFloatingManage(this)).hide();
        // The board floating window returns to the video layout, unless the user owns a locked
        // share.
        trtcFloatingManage.getView().setFloatClickListener(new FloatClickListener() {
            @Override
            public void onFloatClick(FloatRootView view) {
                color_popup_layout.setVisibility(View.GONE);
                // A locked board means the owner's file is still uploading, so the tap offers to
                // stop the share instead.
                if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_locked()
                        && NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()){
                    //加锁
                    NewTRTCMainActivity.callShowStopShareDialog(NewTRTCMainActivity.this);

                }else{
                    NewTRTCMainActivity.this.setBoardMode(1);
                }
            }
        });
        (floatingManage = new FloatingManage(this)).show();

        // The video-layout floating window opens the sharing layout.
        floatingManage.getView().setFloatClickListener(new FloatClickListener() {
            @Override
            public void onFloatClick(FloatRootView view) {
                NewTRTCMainActivity.this.setBoardMode(2);
            }
        });
        //设置录制状态
        updateRecordingIndicator(joinRoomBean.isIs_recording());

        // Room state is primed here, before the TRTC and member code that reads it.
        initRoomState();
        mRoomIdText.setText(Util.formatCode(joinRoomBean.getRoom_code()));
        // Loads the uploading animation into asy_trans_iv.
        RequestOptions gifOptions = new RequestOptions().centerCrop().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(Integer.valueOf(com.solnevia.xuesitang.R.drawable.uploading_file)).apply(gifOptions).into(asy_trans_iv);

        // The popup anchors to the share button with gravity 80 (Gravity.BOTTOM).
        more_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyPopup(NewTRTCMainActivity.this, view, 1)
                        .showAtLocation(NewTRTCMainActivity.this.add_invitation, 80, 0, 0);
            }
        });
    }

    /**
     * Limits the big name label to two thirds of the screen: 1080 px gives 1080 / 3 * 2 = 720.
     */
    private void adjustUserNameWidth() {
        tv_user_big_name.setWidth(ViewUtils.getScreenWidth(this) / 3 * 2);
    }


    /**
     * 连接board服务端并监听共享状态
     */
    private void initShareStateListener() {
        // Joins the board service with the room, then listens for share, page and upload changes;
        // updateShareState asks for the current state once the listener is in place.
        BoardManagerControl.getInstance().startMeeting(joinRoomBean);
        // Share state changes pick the layout through updateBoardMode.
        BoardManagerControl.getInstance().setShareStateListener(new BoardManagerControl.ShareStateListener() {
            @Override
            public void onStateChanged(BoardManagerControl control) {
                //全局的分享状态
                updateBoardMode();
            }

            // Page changes are ignored until the chat group is joined.
            @Override
            public void onPageChanged(BoardManagerControl control) {
                //当前页码切换
                if (!TimUtils.getInstance().isInGroup()) {
                    // Returns before any view work when outside the chat group.
                    return;
                }

                NewTRTCMainActivity.callUpdatePageText(NewTRTCMainActivity.this);
                // Pages are rebuilt only when the adapter was built for a different board than the
                // current one.
                if (null != control.getCurrentBoard() && control.getSwitchPage() != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this) != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this).detailRequest != null
                        && NewTRTCMainActivity.getPagerAdapter(NewTRTCMainActivity.this).detailRequest != control.getCurrentBoard()) {
                    NewTRTCMainActivity.showBoardPage(NewTRTCMainActivity.this, control.getSwitchPage());
                }
            }

            // Upload progress is posted to the UI thread and shown only to the owner while the
            // board is locked.
            @Override
            public void onProgress(int progress) {
                String tip = "上传进度 " + progress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Other members see the waiting animation instead of numbers.
                        if(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isShareOwner()
                                && NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isIs_board_locked()){
                            progressBar.setProgress(progress);
                            progressBar_text.setText(progress + "%");
                        }
                    }
                });
            }

            @Override
            public void onBoardChanged(BoardManagerControl control) {
            }
        });

       // Asks for the current share state now that the listener exists.
       BoardManagerControl.getInstance().updateShareState();
    }


    /**
     * 邀请好友
     */
    private void showInvitePopup() {
        // Invitation image popup anchored at the top of the main layout. Saving writes the picture
        // as the room code's jpg and closes the popup.
        InvitePopupWindow invitePopupWindow = new InvitePopupWindow(this, roomDetailBean);
        invitePopupWindow.showAsDropDown(mMainLayout, 0, 0);
        invitePopupWindow.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
            // callSaveBitmapToFile stores the image and then the popup is closed.
            @Override
            public void onSaveLocal(Bitmap bitmap) {
                NewTRTCMainActivity.callSaveBitmapToFile(NewTRTCMainActivity.this, bitmap);
                invitePopupWindow.dismiss();
            }

            @Override
            public void onShareQq(Bitmap bitmap) {
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 1);
            }

            @Override
            public void onShareWechatFriend(Bitmap bitmap) {
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 0);
            }

            @Override
            public void onShareWechatCircle(Bitmap bitmap) {
                NewTRTCMainActivity.applyBitmapAt(NewTRTCMainActivity.this, bitmap, 1);
            }
        });
    }


    /**
     * 进入房间需要校验房间状态
     */
    private void requestRoomStatus() {
        // Fetches the room's live flags from the server and copies them onto joinRoomBean. Error
        // 2002 ends the room as expired.
        WebSocketUtils.getInstance().send("room.status.get", null, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String cmd, Object d) {
                hideLoading();
                // Only the listed flags and the title are copied; the rest of joinRoomBean is
                // kept.
                WebJoinRoomBean tempJoinRoomBean = GsonUtils.getGson().fromJson(d.toString(), WebJoinRoomBean.class);
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setClose_board_edit(tempJoinRoomBean.isClose_board_edit());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setOpen_board_preview(tempJoinRoomBean.isOpen_board_preview());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(tempJoinRoomBean.isIs_muted());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_screen_started(tempJoinRoomBean.isIs_screen_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_screen_started(tempJoinRoomBean.isIs_screen_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_board_locked(tempJoinRoomBean.isIs_board_locked());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_board_started(tempJoinRoomBean.isIs_board_started());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setIs_recording(tempJoinRoomBean.isIs_recording());
                NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).setTitle(tempJoinRoomBean.getTitle());

                // refresh and err are both true, so members are fetched and TRTC is entered if not
                // yet.
                NewTRTCMainActivity.callLoadMemberList(NewTRTCMainActivity.this, true, true, 0);
                BoardManagerControl.getInstance().updateShareState();
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_MEMBERS);
            }

            @Override
            public void onWebRequestErr(int code, String err, String data) {
                String msg = "code = " + code + "err = " + err;
                // 2002 is the code this class treats as an expired room, mapped to the "已结束" tip
                // in quitRoom.
                if (code==2002){
                    quitRoom("test_room_expire");
                }
                hideLoading();
            }
        });

    }



    /**
     * 设置页码显示
     */
    private void updatePageText(){
        // Label for both orientations. A plain board shows "第N页", while a loaded file shows
        // "N/total", e.g. "3/12".
        BoardSwitchPageBean pageBean = BoardManagerControl.getInstance().getSwitchPage();
        if (pageBean != null) {
            String txt = "第" + pageBean.getCurPage() + "页" ;
            DetailRequestBean board = BoardManagerControl.getInstance().getCurrentBoard() ;
            // isSuccess decides whether the total page count is known.
            if(board !=null && board.isSuccess()){
                txt = pageBean.getCurPage()+"/"+BoardManagerControl.getInstance().getPageCount();
            }
            tv_doodle_page.setText(txt);
            tv_doodle_page_right.setText(txt);

        }
    }

    /**
     * 设置当前共享状态
     */
    private void updateShareStatusText(){

        // Only the sharing layout shows this status.
        if(boardMode == 2){
            long sharerId = joinRoomBean.getSharer_id();
            WebRoomMemberBean sharer = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
            // The sharer is "我" when the id is the logged-in user, else the member's nick, else
            // "其他人" when not loaded.
            String name = sharerId == SettingUtils.getInstance().getUserIdAsLong() ? "我" : (sharer != null? sharer.getNick() : "其他人");

            String txt = name;
            // Screen share wins over a locked board, and a locked board wins over a started one. A
            // started board names the file title when one exists.
            if (joinRoomBean.isIs_screen_started()) {
                txt += "正在分享屏幕";
            } else {
                if (joinRoomBean.isIs_board_locked()) {
                    txt += "正在准备分享";
                }else{
                    if(BoardManagerControl.getInstance().getCurrentBoard()!=null){
                        txt += "正在共享" + BoardManagerControl.getInstance().getCurrentBoard().getTitle() ;
                    }else{
                        txt += "正在共享";
                    }
                }
            }
            doodle_text_right.setText(txt);
            mRoomIdText.setText(txt);
        }
    }


    /**
     * Fills the board floating window: slot 0 holds the sharer, slot 1 the local user unless they
     * are the sharer. Outside the sharing layout both slots are cleared.
     */
    private void refreshVideoViews() {
        /**
         * 画板模式下：
         *      第0个位置显示共享者（头像或视频），第1个位置显示自己的视频
         *      其他模式隐藏这两个位置
         */
        if (boardMode == 2 && trtcFloatingManage != null && trtcFloatingManage.getView() != null) {
            // Sharer and self are both looked up in the person manager; either may be null before
            // members load.
            WebRoomMemberBean sharerBean = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
            WebRoomMemberBean myBean = TRTCPersonManagerControl.getInstance().getSelfMember();

            // An unknown sharer leaves slot 0 untouched.
            if (sharerBean != null) {
                String userId = String.valueOf(sharerBean.getUser_id());
                // The avatar image is added once per slot and then kept under the video.
                if (trtcFloatingManage.getView().getSlotImage(0) == null) {
                    ImageView headView = new ImageView(this);
                    trtcFloatingManage.getView().addPrimaryImage(headView);
                    // Slot size is 190/3 times the scaled density: density 3 gives 190 px.
                    headView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                    RequestOptions options = new RequestOptions().error(R.drawable.default_head_trtc);
                    BaseRequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(9));
                    Glide.with(MiaApplication.getInstance()).load(sharerBean.getAvatar_url()).placeholder(R.drawable.default_head_trtc).apply(transformation.diskCacheStrategy(DiskCacheStrategy.ALL)).into(headView);
                }

                // With video on, the pooled view is moved into slot 0 and started once. With video
                // off, playback stops and the view is returned.
                if (sharerBean.isEnableVideo()) {
                    TXCloudVideoView mVideoView = TRTCVideoManager.getInstance().getOrCreateVideoView(userId);
                    ViewParent mSelfParent = mVideoView.getParent();
                    ViewGroup parent = trtcFloatingManage.getView().getSlotLayout(0);
                    // Reparent only when the view sits elsewhere, removing it from the old parent
                    // first.
                    if (mSelfParent == null || mSelfParent != parent) {
                        if (mSelfParent != null && mSelfParent instanceof ViewGroup) {
                            ViewGroup mSelfParentViewGroup = (ViewGroup) mSelfParent;
                            if (mSelfParentViewGroup != null)
                                mSelfParentViewGroup.removeView(mVideoView);
                        }
                        mVideoView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                        parent.addView(mVideoView);
                    }
                    // First start: self uses the local preview and others remote view, both with
                    // fill mode 0.
                    if (mVideoView != null && sharerBean.canRenderVideo()) {
                        if (!sharerBean.isStartPlaying()) {
                            if (myBean == sharerBean) {
                                updateVideoBitrate();
                                trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), mVideoView);
                                currentIndex = 0;
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            } else {
                                trtcCloud.startRemoteView(userId, mVideoView);
                                trtcCloud.setRemoteViewFillMode(userId, 0);
                            }
                            sharerBean.setStartPlaying(true);
                        } else {
                            // Already playing as self: if the mode was not 0 only the mode
                            // changes. Otherwise the preview is stopped and started again on this
                            // view after it may have moved.
                            if (myBean == sharerBean) {
                                if (currentIndex != 0) {
                                    currentIndex = 0;
                                    trtcCloud.setLocalViewFillMode(currentIndex);
                                } else {
                                    // Restarting rebinds the local preview to the view in this
                                    // slot.
                                    trtcCloud.stopLocalPreview();
                                    trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), mVideoView);
                                    trtcCloud.setLocalViewFillMode(currentIndex);
                                }
                            } else {
                                trtcCloud.setRemoteViewFillMode(userId, 0);
                            }
                        }
                    }
                } else {
                    // Video off: stop whichever stream was running for the sharer.
                    if (sharerBean.isStartPlaying()) {
                        if (myBean == sharerBean)
                            trtcCloud.stopLocalPreview();
                        else
                            trtcCloud.stopRemoteView(userId);
                    }

                    // The view is detached and dropped from the pool so the next enable builds a
                    // fresh one.
                    FrameLayout mVideoViewLayout = TRTCVideoManager.getInstance().getVideoView(userId);
                    if (mVideoViewLayout != null) {
                        ViewParent mSelfParent = mVideoViewLayout.getParent();
                        if (mSelfParent != null && mSelfParent instanceof ViewGroup) {
                            ViewGroup mSelfParentViewGroup = (ViewGroup) mSelfParent;
                            if (mSelfParentViewGroup != null)
                                mSelfParentViewGroup.removeView(mVideoViewLayout);
                        }
                    }
                    // The sharer is marked not playing so a later enable starts it again.
                    TRTCVideoManager.getInstance().removeVideoView(userId);
                    sharerBean.setStartPlaying(false);
                }
            }

            // The user's own slot is filled only when they are not the sharer; otherwise slot 1 is
            // cleared.
            if (myBean != null && myBean != sharerBean) {
                String userId = String.valueOf(myBean.getUser_id());

                // 首次加载显示HEAD
                if (myBean.isEnableVideo()) {
                    // Slot 1 gets its avatar only when the user's video is enabled.
                    if (trtcFloatingManage.getView().getSlotImage(1) == null) {
                        ImageView headView = new ImageView(this);
                        headView.setLayoutParams(new FrameLayout.LayoutParams((int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity), (int) (190 / 3f * getResources().getDisplayMetrics().scaledDensity)));
                        trtcFloatingManage.getView().addSecondaryImage(headView);
                        RequestOptions options = new RequestOptions().error(R.drawable.default_head_trtc);
                        BaseRequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(9));
                        Glide.with(MiaApplication.getInstance()).load(myBean.getAvatar_url()).placeholder(R.drawable.default_head_trtc).apply(transformation.diskCacheStrategy(DiskCacheStrategy.ALL)).into(headView);
                    }
                    TXCloudVideoView mVideoView = TRTCVideoManager.getInstance().getOrCreateVideoView(userId);
                    ViewParent mSelfParent = mVideoView.getParent();
                    ViewGroup parent = trtcFloatingManage.getView().getSlotLayout(1);
                    // Same reparenting rule as slot 0.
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
                            trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), mVideoView);
                            currentIndex = 0;
                            trtcCloud.setLocalViewFillMode(currentIndex);
                            myBean.setStartPlaying(true);
                        } else {
                            // As in slot 0, a repeat call either changes the mode or restarts the
                            // preview on this view.
                            if (currentIndex != 0) {
                                currentIndex = 0;
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            } else {
                                trtcCloud.stopLocalPreview();
                                trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), mVideoView);
                                trtcCloud.setLocalViewFillMode(currentIndex);
                            }
                        }
                    }
                } else {
                    // Own video off: stop the preview, drop the view and clear the slot.
                    if (myBean.isStartPlaying()) {
                        trtcCloud.stopLocalPreview();
                    }
                    TRTCVideoManager.getInstance().removeVideoView(userId);
                    myBean.setStartPlaying(false);
                    trtcFloatingManage.getView().clearSlot(1);
                }
            } else
                trtcFloatingManage.getView().clearSlot(1);

        } else {
            // Outside the sharing layout both slots are emptied.
            trtcFloatingManage.getView().clearSlot(1);
            trtcFloatingManage.getView().clearSlot(0);
        }
    }

    public static NewTRTCMainActivity sInstance;
    public boolean isGrantedPermission;
    /**
     * True when the mic/camera controller panel is shown, false when the pen menus are shown.
     * updateToolbarVisibility reads it.
     */
    public boolean isShowDetail = true;
    /**
     * Whether the title and bottom bars are shown; updateToolbarVisibility records it and rotation
     * reuses it.
     */
    public boolean keepRunning = true;

    /**
     * Central layout switch. In the sharing layout it shows the screen-share, upload or board
     * controls. In the video layout it restores the grid and resets pens when nothing is shared.
     */
    private void refreshViewState() {
        // The sharing layout's first pass hides the video UI once, keyed on doodle_ry not yet
        // being visible.
        if (boardMode == 2) {
            updateShareStatusText();
            // Later passes skip this block, so manual visibility changes made while sharing
            // survive.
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
            // Screen share: pen tools, edit and page buttons hide; only the rotate button and edit
            // row for the current orientation remain.
            if (joinRoomBean.isIs_screen_started()) {
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                tv_doodle_edit.setVisibility(View.GONE);
                tv_doodle_edit_right.setVisibility(View.GONE);
                tv_doodle_page.setVisibility(View.GONE);
                tv_doodle_page_right.setVisibility(View.GONE);
                landscape_button.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
            } else if (joinRoomBean.isIs_board_locked()) {
                if (joinRoomBean.isShareOwner()) {
                    // The owner's upload view is reset to 0 % only when it is not already showing,
                    // so progress is kept across passes.
                    if (asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_up.getVisibility() != View.VISIBLE) {
                        asy_ly_load.setVisibility(View.GONE);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                        progressBar_text.setText("0%");
                        asy_ly_up.setVisibility(View.VISIBLE);
                    }
                    // File name, type icon and size come from FileManagerControl.
                    asy_title_tv.setText(FileManagerControl.getInstance().getFileName());
                    final int type = FileManagerControl.getInstance().getFileType();
                    // Images, word and ppt have their own icons; every other type, including
                    // unknown ones, falls back to the pdf icon.
                    if (type == MimeTypeS.TYPE_IMAGES) {
                        asy_iv.setImageResource(R.drawable.icon_myimage);
                    } else if (type == MimeTypeS.TYPE_WORD) {
                        asy_iv.setImageResource(R.drawable.icon_word);
                    } else if (type == MimeTypeS.TYPE_PPT) {
                        asy_iv.setImageResource(R.drawable.icon_ppt);
                    } else {
                        asy_iv.setImageResource(R.drawable.icon_pdf);
                    }
                    asy_file_size_tv.setText("文件大小：" + FileManagerControl.getInstance().getFileSizeText());
                } else {
                    // Others get the waiting animation once, with the sharer's nick or "参会者" in
                    // the title.
                    if (asy_all_rl.getVisibility() != View.VISIBLE || asy_ly_load.getVisibility() != View.VISIBLE) {
                        asy_ly_load.setVisibility(View.VISIBLE);
                        RequestOptions myOptions = new RequestOptions()
                                .centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        Glide.with(this)
                                .load(R.drawable.uploading_file)
                                .apply(myOptions)
                                .into(asy_trans_iv);
                        // An unknown sharer falls back to "参会者".
                        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(joinRoomBean.getSharer_id());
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
                landscape_button.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            } else if (joinRoomBean.isIs_board_started()) {
                // Once the board starts, the upload overlay closes if either of its views was
                // showing.
                if (asy_ly_up.getVisibility() == View.VISIBLE || asy_ly_load.getVisibility() == View.VISIBLE) {
                    asy_all_rl.setVisibility(View.GONE);
                }
                // When both page labels were hidden the page is requested again so the board
                // fills.
                if (tv_doodle_page.getVisibility() == View.GONE && tv_doodle_page_right.getVisibility() == View.GONE) {
                    BoardManagerControl.getInstance().refreshPage();
                }
                // 非共享者且白板编辑被关闭时不显示编辑按钮
                boolean closeEdit = joinRoomBean.isClose_board_edit() && (!joinRoomBean.isShareOwner());

                // Edit is hidden for the current orientation's copy, and for non-owners when board
                // edit is closed.
                tv_doodle_edit.setVisibility(closeEdit || isLandscape() ? View.GONE : View.VISIBLE);
                tv_doodle_edit_right.setVisibility(closeEdit || !isLandscape() ? View.GONE : View.VISIBLE);
                tv_doodle_page.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                tv_doodle_page_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                landscape_button.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                rl_edit_right.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);

                // Only the share owner can clear pages.
                whiteBoardClearBtn.setVisibility(joinRoomBean.isShareOwner() ? View.VISIBLE : View.GONE);
                whiteBoardClearBtnLandscape.setVisibility(joinRoomBean.isShareOwner() ? View.VISIBLE : View.GONE);
            }
            // Closing board edit (for all but the sharer, as the edit button above) or starting a
            // screen share forces the detail panels back, even if the user had opened the pen tools.
            if (!isShowDetail && ((joinRoomBean.isClose_board_edit() && !joinRoomBean.isShareOwner()) || joinRoomBean.isIs_screen_started())) {
                isShowDetail = true;
                updateToolbarVisibility(keepRunning);
                updateEditButtons();
            }
            // During a screen share the share view is moved into the current doodle page at full
            // size.
            if (joinRoomBean.isIs_screen_started()) {
                if (localVideoView != null) {
                    // It is removed from any other frame first, for instance the floating window.
                    if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                        FrameLayout fl = (FrameLayout) localVideoView.getParent();
                        if (doodleFragment != null && fl != doodleFragment.getDoodleView()) {
                            fl.removeView(localVideoView);
                        }
                    }
                    // When unparented, the page is reset to a blank 16:9 first, then the video
                    // view is added to it.
                    if (localVideoView.getParent() == null) {
                        if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
                            // switchPage(16, 9, 1, ...) gives the page a 16:9 blank canvas
                            // numbered 1.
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
            // Floating slots are refreshed on every pass of the sharing layout.
            refreshVideoViews();
        } else if (boardMode == 1) {
            // The video layout shows the formatted room code in place of the share status.
            mRoomIdText.setText(Util.formatCode(joinRoomBean.getRoom_code()));
            // 0x01 is SCREEN_ORIENTATION_PORTRAIT: the video layout is portrait only.
            setRequestedOrientation(0x01);
            // Runs when coming back from the board layout, or when the floating window is on.
            if (doodle_ry.getVisibility() == View.VISIBLE || floatingManage.isVisible()) {
                isShowDetail = true;
                mHorizontalScrollView.setVisibility(View.VISIBLE);
                trtc_ll_controller_panel.setVisibility(View.VISIBLE);
                trtc_ll_controller_panel_right.setVisibility(View.GONE);
                menuTools.setVisibility(View.GONE);
                mMenuToolsRight.setVisibility(View.GONE);
                // The floating window stays visible as a way back only while a share is running.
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
                // Requests the page again so the board is current when the user returns to it.
                if (joinRoomBean.isInSharing()) {
                    BoardManagerControl.getInstance().refreshPage();
                }
                updateEditButtons();
                updateToolbarVisibility(true);
                // A running screen share is shown small in the floating window. Otherwise the view
                // is detached.
                if (localVideoView != null) {
                    if (joinRoomBean.isIs_screen_started()) {
                        if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                            FrameLayout fl = (FrameLayout) localVideoView.getParent();
                            if (fl != floatingManage.getView()) {
                                fl.removeView(localVideoView);
                            }
                        }
                        // The floating video is min(width, height) / 2.5 wide and 16:9: 1080 px
                        // gives 432 x 243.
                        int maxSize = (int) ((float) Math.min(ViewUtils.getScreenWidth(this), ViewUtils.getScreenHeight(this)) / 2.5);
                        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                                maxSize,
                                maxSize * 9 / 16
                        );
                        localVideoView.setLayoutParams(viewParams);
                        localVideoView.setForegroundGravity(Gravity.CENTER);
                        // Added only when unparented, after removing it from any other frame
                        // above.
                        if (localVideoView.getParent() == null) {
                            floatingManage.getView().addChildView(localVideoView);
                        }
                    } else {
                        // No screen share: the view is detached wherever it was.
                        if (localVideoView.getParent() != null && localVideoView.getParent() instanceof FrameLayout) {
                            FrameLayout fl = (FrameLayout) localVideoView.getParent();
                            fl.removeView(localVideoView);
                        }
                    }
                }
            }
            // Nothing shared: pens return to defaults for the next share, and the page is reset to
            // a blank 16:9.
            if (!joinRoomBean.isInSharing()) {
                lastPenSize = 1;
                largePenSizeIndex = 1;
                penNeedReset = true;
                // 随机选择 1~6 号画笔颜色
                int colorIndex = (int) (Math.abs(Math.random()) * 6.0) % 6 + 1;
                // Math.random() * 6 lies in [0, 6), so the int is 0 to 5 and + 1 gives 1 to 6; the
                // % 6 never changes it.
                selectPenColor(colorIndex);
                // A page that exists is reset to a blank 16:9 canvas.
                if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
                    doodleFragment.switchPage(16, 9, 1, null, isShowDetail, doodleConfig);
                }
            }
        }
        // The share button shows the close icon while sharing and the open icon otherwise.
        ly_meeting_share.setImageResource(joinRoomBean.isInSharing() ? R.drawable.trtc_share_close : R.drawable.trtc_share_open);
        ly_meeting_share_right.setImageResource(joinRoomBean.isInSharing() ? R.drawable.trtc_share_close : R.drawable.trtc_share_open);

    }

    /**
     * Resets every tool icon to its lowered, unselected look. When penNeedReset is set, it also
     * selects the small brush with the saved size and colour.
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

        // The reset needs a page fragment to apply the pen; the icon and config changes happen
        // either way.
        if (penNeedReset) {
            iconSmallPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15.0F), 0, 0);
            iconSmallPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15.0F), 0, 0, 0);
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
        // Cleared even when no fragment existed, so the next call keeps the current tool.
        penNeedReset = false;
    }

    /**
     * Encoder settings are applied first, then the network QoS parameters.
     */
    private void setNetworkQosParam() {
        updateVideoEncParam();
        TRTCCloudDef.TRTCNetworkQosParam qos = new TRTCCloudDef.TRTCNetworkQosParam();
        qos.controlMode = 1;
        qos.preference = 1;
        trtcCloud.setNetworkQosParam(qos);
    }

    /**
     * Slides and fades the chat banner in from 200 px left over 500 ms, then hides it after 3 s.
     */
    private void showNotifyAnimation() {
        AnimationSet set = new AnimationSet(true);
        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        // The TranslateAnimation offsets are in pixels.
        TranslateAnimation mTanslateAnimation = new TranslateAnimation(-200, 0, 0, 0);
        mTanslateAnimation.setDuration(500);
        mTanslateAnimation.setInterpolator(new LinearInterpolator());
        set.addAnimation(mTanslateAnimation);
        llNotify.startAnimation(set);
        // A new timer is created per message, so each banner starts its own 3 s hide.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                llNotify.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Order matters: the board listener first, then colour lists (which selectPenColor indexes),
     * then the size popup, then pen icons, and finally the board meeting is started.
     */
    private void initDoodleViews() {
        // Registers the vector listener before the meeting starts, so no early vectors are missed.
        initBoardListener();
        // Fills the colour lists and wires both button sets, so selectPenColor can index them
        // afterwards.
        initPenColorViews();
        initPenSizePopup2();
        adjustSmallPenIconPadding();
        // No fragment exists yet, so this only resets icons and clears penNeedReset.
        initPenViews();
        tv_doodle_edit.setText("编辑");
        tv_doodle_edit_right.setText("编辑");
        tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg);
        updateEditButtons();
        // Starts the board meeting and its share state listener.
        initShareStateListener();
        // Set again after initPenViews cleared it, so the first edit tap restores the default pen.
        penNeedReset = true;
    }

    /**
     * callShowToast and callShowTip both just show a toast; the activity argument is not used.
     */
    public static void callShowToast(NewTRTCMainActivity activity, String s) {
        ToastUtils.show(s);
    }

    public static void callShowTip(NewTRTCMainActivity activity, String s) {
        ToastUtils.show(s);
    }

    /**
     * Setters return the stored value so callers can use it inline.
     */
    public static boolean setPagerDragging(NewTRTCMainActivity activity, boolean dragging) {
        activity.isPagerDragging = dragging;
        return dragging;
    }

    /**
     * Stores the network level that onStatistics keeps between 0 and 2.
     */
    public static int setLastState(NewTRTCMainActivity activity, int lastState) {
        activity.lastState = lastState;
        return lastState;
    }

    public static void callApplyPenSize(NewTRTCMainActivity activity, int i) {
        activity.applyPenSize(i);
    }

    /**
     * 300 means volume reports every 300 ms through onUserVoiceVolume; 0 turns them off.
     */
    private void enableAudioVolumeEvaluation(boolean enable) {
        if (enable) {
            trtcCloud.enableAudioVolumeEvaluation(300);
        } else {
            trtcCloud.enableAudioVolumeEvaluation(0);
        }
    }

    /**
     * Shows or hides the title and bottom bars for the current orientation, and within them the
     * pen menu or the controller panel.
     */
    private void updateToolbarVisibility(boolean open) {
        // Stored so rotations and later calls restore the same state.
        this.keepRunning = open;
        // getClipboardText reapplies immersive full-screen flags on every call.
        getClipboardText();
        boolean v = isLandscape();
        if (this.keepRunning) {
            // In portrait with isShowDetail true the pen menu hides and the controller panel
            // shows. With isShowDetail false and the colour panel closed, the pen menu shows
            // instead.
            menuTools.setVisibility((color_popup_layout.getVisibility() == View.VISIBLE || isShowDetail || v) ? View.GONE : View.VISIBLE);
            mMenuToolsRight.setVisibility((color_popup_right_layout.getVisibility() == View.VISIBLE || isShowDetail || v == false) ? View.GONE : View.VISIBLE);
            // The two controller panels are exclusive by orientation.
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
            // Hidden bars: both title bars and both bottom bars go away, leaving the other menus
            // as they were.
            m_doodle_title_bar.setVisibility(View.GONE);
            m_doodle_title_bar_right.setVisibility(View.GONE);
            trtc_rl_bottom.setVisibility(View.GONE);
            rl_bottom_layout_right.setVisibility(View.GONE);
        }
    }

    public boolean alreadyEnterGroup;


    /**
     * Syncs the doodle view's edit state with animateEnabled, drops any selection and sets both
     * edit labels: "编辑" while viewing, "完成" while drawing.
     */
    private void updateEditButtons() {
        if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
            // Both edit calls receive animateEnabled, and the selection is cleared after.
            doodleFragment.getDoodleView().setNewEditModel(animateEnabled);

            doodleFragment.getDoodleView().setEditMode(animateEnabled);
            //取消选中
            doodleFragment.getTouchListener().selectItem(null, 0.0F, 0.0F);
        }
        // Labels are set on both orientation copies so a rotation shows the right text.
        if (animateEnabled) {
            tv_doodle_edit.setText("编辑");
            tv_doodle_edit.setTextColor(Color.parseColor("#000000"));
            tv_doodle_edit.setBackgroundResource(R.drawable.doodle_list_text_bg);


            tv_doodle_edit_right.setText("编辑");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#000000"));
            tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg);

        } else {
            tv_doodle_edit.setText("完成");
            tv_doodle_edit.setTextColor(Color.parseColor("#FFFFFF"));
            tv_doodle_edit.setBackgroundResource(R.drawable.doodle_list_text_bg_ok);

            tv_doodle_edit_right.setText("完成");
            tv_doodle_edit_right.setTextColor(Color.parseColor("#FFFFFF"));
            tv_doodle_edit_right.setBackgroundResource(R.drawable.doodle_list_text_bg_ok);
        }
    }

    /**
     * Registers every server push this screen reacts to, with this activity as owner. quitRoom
     * removes them all at once.
     */
    private void registerServerListeners() {
        final WebSocketUtils socket = WebSocketUtils.getInstance();
        // A kick ends the room with the kickout tip.
        socket.addServerRequestListener(this, "room.kickout", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                quitRoom("room.kickout");
            }
        });

        // roleName is fixed at registration from isClass: "老师" for classes, "主持人" otherwise.
        final String roleName = joinRoomBean.isClass() ? "老师" : "主持人";
        // Answer to a raised hand. The hand is lowered for that member; if accepted for this user,
        // the audio lock lifts and the mic is toggled on.
        socket.addServerRequestListener(this, "room.handup.result", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebHandResultUpBean handUpRequestBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebHandResultUpBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(handUpRequestBean.getUser_id());
                // Members not in the list are ignored.
                if (member == null) {
                    return;
                }
                member.setIs_handup(false);
                // Any status other than "accepted" is treated as a refusal.
                if (handUpRequestBean.getStatus().equalsIgnoreCase("accepted")) {
                    if (SettingUtils.getInstance().getUserIdAsLong() == handUpRequestBean.getUser_id()) {
                        // Unlocking first lets toggleAudio pass its canOpenAudio check.
                        TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                        toggleAudio();
                        ToastUtils.show(roleName + "已同意你的举手，你的麦克风已经打开");
                    }
                } else {
                    if (SettingUtils.getInstance().getUserIdAsLong() == handUpRequestBean.getUser_id()) {
                        ToastUtils.show(roleName + "让你放下手");
                    }
                }
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });

        // Someone raised ("apply") or lowered a hand; the flag is stored and audio state
        // refreshed.
        socket.addServerRequestListener(this, "room.handup", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebHandUpBean handUpBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebHandUpBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(handUpBean.getUser_id());
                if (member == null) {

                    return;
                }
                if (handUpBean.getAction().equals("apply")) {
                    member.setIs_handup(true);
                } else {
                    member.setIs_handup(false);
                }

                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });

        // A new member: the banner shows their name, they join the person manager, and the member
        // dialog counts are updated.
        socket.addServerRequestListener(this, "room.member.join", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean joinBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                // Each event shows the banner and posts the hide again without removing earlier
                // posts, so it hides 2000 ms after the earliest pending post.
                mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                mTv_trtc_top_join_new_user.setText(joinBean.getNick() + (getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "进入了教室" : "进入了会议"));
                // The banner is hidden by hideJoinNotifyRunnable after 2000 ms. The leave handler uses
                // the same runnable and delay.
                getHandler(NewTRTCMainActivity.this).postDelayed(hideJoinNotifyRunnable, 2000L);
                // addJoinedMember takes the join bean itself.
                TRTCPersonManagerControl.getInstance().addJoinedMember(joinBean);
                if (getJoinMemberDialog(NewTRTCMainActivity.this) != null){
                    getJoinMemberDialog(NewTRTCMainActivity.this).updateNumbersText();
                }
            }
        });

        // Online status updates for known members only.
        socket.addServerRequestListener(this, "user.online.status", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomMemberBean member = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomMemberBean.class);
                WebRoomMemberBean roomMember = TRTCPersonManagerControl.getInstance().getMember(member.getUser_id());
                if (roomMember == null) {

                    return;
                }
                roomMember.setOnline_status(member.getOnline_status());

                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });

        // Only a non-null title replaces the stored one; no view is updated here.
        socket.addServerRequestListener(this, "room.title.update", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomJoinBean joinRoomResult = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomJoinBean.class);
                if (joinRoomResult.getTitle() != null) {
                    getJoinRoomBean(NewTRTCMainActivity.this).setTitle(joinRoomResult.getTitle());
                }
            }
        });

        // A leaving member is announced by the nick held locally, then removed.
        socket.addServerRequestListener(this, "room.member.leave", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean leaveRoomBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(leaveRoomBean.getUserID());
                if (member == null) {

                    return;
                }
                // The banner uses the same hide runnable as joins.
                mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                mTv_trtc_top_join_new_user.setText(member.getNick() + (getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "离开了教室" : "离开了会议"));
                getHandler(NewTRTCMainActivity.this).postDelayed(hideJoinNotifyRunnable, 2000L);
                // removeMember is called with getUserID here, while the lookup above uses the same
                // getter.
                TRTCPersonManagerControl.getInstance().removeMember(leaveRoomBean.getUserID());

            }
        });

        // Nick changes update the stored member and trigger an audio refresh, which redraws lists.
        socket.addServerRequestListener(this, "room.member.nick.update", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean roomParticipantBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(roomParticipantBean.getUser_id());
                if (member == null) {

                    return;
                }
                member.setNick(roomParticipantBean.getNick());

                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });

        // Media status of any member: video and audio status strings are copied when the member is
        // known.
        socket.addServerRequestListener(this, "member.media.status", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                // A null payload is dropped before parsing.
                if(responseObject==null){
                    return;
                }
                WebMemberStatusBean statusBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberStatusBean.class);
                String statusText = "statusBean = " + GsonUtils.getGson().toJson(responseObject);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(statusBean.getUser_id());
                if (member != null) {
                    member.setVideo_status(statusBean.getVideo_status());
                    member.setAudio_status(statusBean.getAudio_status());
                }

                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });

        // The server's reason string decides quitRoom's tip ("host_leave", "test_room_expire",
        // "room.kickout").
        socket.addServerRequestListener(this, "room.closed", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomClosedBean closedBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomClosedBean.class);
                quitRoom(closedBean.getReason());
            }
        });

        // "start" turns the indicator on; any other action turns it off.
        socket.addServerRequestListener(this, "room.recording", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                MeetingRecordingNotificationBean recordingBean = GsonUtils.getGson().fromJson(responseObject.toString(), MeetingRecordingNotificationBean.class);
                // The same flag is stored in the person manager through setSharing.
                boolean sharing = recordingBean.getAction().equalsIgnoreCase("start");
                TRTCPersonManagerControl.getInstance().setSharing(sharing);
                setRecordingVisible(NewTRTCMainActivity.this, sharing);
            }
        });
        // Media commands from the host for this user only: mute, unmute request, open-video
        // request, close video.
        socket.addServerRequestListener(this, "room.member.media.control", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {

                WebMemberControlBean controlBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberControlBean.class);
                String controlText = "controlBean = " + controlBean.toString();
                // Commands aimed at other users are ignored.
                if (controlBean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()) {
                    switch (controlBean.getOperation()) {
                        //close mic
                        case "mute":
                            ToastUtils.show(roleName + "已关闭你的麦克风");
                            if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                                TRTCPersonManagerControl.getInstance().setAudioLocked(true);
                            }

                            TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");
                            getTrtcCloud(NewTRTCMainActivity.this).muteLocalAudio(true);
                            break;
                        // Unmute lifts the lock and asks; toggleAudio runs only if the user
                        // confirms.
                        case "unmute":
                            TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", roleName + "希望开启你的麦克风", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    toggleAudio();
                                }
                            });

                            break;
                        // Open-video likewise lifts the lock and asks before toggleVideo.
                        case "openvideo":
                            TRTCPersonManagerControl.getInstance().setVideoLocked(false);
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", roleName + "希望开启你的摄像头", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    toggleVideo();
                                }
                            });
                            break;
                        // Close-video locks the camera for non-hosts and sets the status closed;
                        // no TRTC call is made here.
                        case "closevideo":
                            ToastUtils.show(roleName + "已关闭了你的摄像头");
                            if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                                TRTCPersonManagerControl.getInstance().setVideoLocked(true);
                            }

                            TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        // Room-wide mute: the room flag is set. Non-hosts get the audio lock and, if their mic was
        // on, are muted.
        socket.addServerRequestListener(this, "room.mute", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                ToastUtils.show(roleName + "已开启全体静音模式");
                getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(true);
                // isHost alone exempts a user here, unlike the host-or-assistant checks elsewhere.
                if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                    TRTCPersonManagerControl.getInstance().setAudioLocked(true);
                    WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getSelfMember();
                    // 麦克风关闭的时候不处理
                    if (member != null && member.isEnableAudio()) {
                        getTrtcCloud(NewTRTCMainActivity.this).muteLocalAudio(true);
                        TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");
                    }


                }
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });
        // Room-wide unmute lifts every lock. A user whose hand is still raised sends a hand-up
        // request with false for their own id.
        socket.addServerRequestListener(this, "room.unmute", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                ToastUtils.show(roleName + "已解除全体静音模式");
                getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(false);
                TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getSelfMember();
                if (member != null) {
                    // Only the user's own raised hand is handled here.
                    if (member.isIs_handup()) {
                        TRTCPersonManagerControl.getInstance().sendHandUpRequest(NewTRTCMainActivity.this, false, member.getUser_id());
                    }
                }
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            }
        });
    }


    /**
     * Tells the server this user left. No reply listener is passed, so the outcome is not awaited.
     */
    private void leaveRoom() {
        WebLeaveBean leaveBean = new WebLeaveBean();
        leaveBean.setRoom_code(joinRoomBean.getRoom_code());
        WebSocketUtils.getInstance().send("room.leave", leaveBean, 0, null);
    }

    /**
     * Redraws the warning strip from three inputs: device network, socket link and the TRTC
     * quality flag.
     */
    private void refreshNetworkState() {
        // Posted to the UI thread because socket and network callbacks may call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No network shows "当前网络不可用". A network with the socket down shows the unstable
                // text.
                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                    if (WebSocketUtils.getInstance().isConnected()) {
                        // Socket up but TRTC quality poor also shows the unstable text; otherwise
                        // the strip hides.
                        if (isRecordingActive(NewTRTCMainActivity.this)) {
                            net_layout.setVisibility(View.VISIBLE);
                            tv_no_net.setText("网络连接不稳定...");
                        } else {
                            net_layout.setVisibility(View.GONE);
                        }
                    } else {
                        net_layout.setVisibility(View.VISIBLE);
                        tv_no_net.setText("网络连接不稳定...");
                    }
                } else {
                    net_layout.setVisibility(View.VISIBLE);
                    tv_no_net.setText("当前网络不可用");
                }
            }
        });
    }

    // Picks the board mode from the room's sharing state, creating the doodle page on first screen share
    private void updateBoardMode() {
        // Acts only after both the chat group join (isTimLoggedIn) and the TRTC entry
        // (isRoomJoined); the later of the two events triggers the real work.
        if (isTimLoggedIn && isRoomJoined) {
            if (joinRoomBean.isInSharing()) {
                // Sharing needs the chat group, so it is re-entered if left.
                if (isTimLoggedIn && !TimUtils.getInstance().isInGroup()) {
                    TimUtils.getInstance().enterGroup(joinRoomBean.getRoom_code());
                }
                // First time entering the board layout for this share; later share changes only
                // refresh views.
                if (!floatingManage.isVisible() && doodle_ry.getVisibility() != View.VISIBLE) {
                    if (joinRoomBean.isIs_screen_started()) {
                        DoodleFragmentOne fragment = doodleFragment;
                        // For a screen share with no page yet, a single blank 16:9 page is created
                        // and set on the pager.
                        if (fragment == null) {
                            doodleFragment = new DoodleFragmentOne(this, null, 1, 16, 9);
                            (doodleFragments = new ArrayList<>()).add(0, doodleFragment);
                            doodleFragment = doodleFragments.get(0);
                            NewFragmentPagerAdapter adapter = pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                            mViewPager.setAdapter(adapter);
                        } else if (fragment.getDoodleView() != null) {
                            doodleFragment.initPage(16.0F, 9.0F, 1, null, true, doodleConfig);
                        }
                    }
                    // Switches to the sharing layout and asks for a member refresh.
                    setBoardMode(2);
                } else {
                    // Already in the board layout: only redraw for the new share state.
                    refreshViewState();
                }
            } else if (!floatingManage.isVisible() && doodle_ry.getVisibility() != View.VISIBLE) {
                // Nothing shared and no board UI showing: only redraw.
                refreshViewState();
            } else {
                // The share ended while board UI was showing, so return to the video layout.
                setBoardMode(1);
            }
        }
    }
    public TextView titleView;
    /**
     * Set when TRTC reports a successful entry.
     */
    public boolean isRoomJoined = false;
    /**
     * Set when the chat group join succeeds.
     */
    public boolean isTimLoggedIn = false;

    public RadioGroup penColorRadioGroup;

    /**
     * Enters the TRTC room once: it picks a focus speaker, applies audio and network settings, and
     * decides camera and mic from role, caps and permissions. It then starts capture, enters and
     * prompts non-hosts about the mic.
     */
    private void enterTrtcRoom() {
        // A finishing activity does not enter.
        if (isFinishing()) return;

        // ① 确保有"焦点说话人"

        if (TRTCPersonManagerControl.getInstance().getActiveSpeakerId() <= 0
                && TRTCPersonManagerControl.getInstance().getMemberCount() > 0) {
            // The first member becomes the focus speaker when none is set.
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
        // Current counts of open cameras and mics, compared against the configured caps below.
        int curVideoCount = TRTCPersonManagerControl.getInstance().getVideoOpenCount();
        int curAudioCount = TRTCPersonManagerControl.getInstance().getAudioOpenCount();


        // 2 计算权限

        boolean shouldOpenCam, shouldMuteMic, shouldOpenMic;
        // Nothing opens at entry unless the Mine setting to open camera and mic is on.
        // Host or assistant: the camera opens only below the cap and when host video is not
        // closed. The mic opens only below the audio cap and when not joined muted, and
        // shouldMuteMic is always true here.
        if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            // Example: cap 6 with 5 cameras open lets a host open theirs; with 6 open it stays
            // closed.
            shouldOpenCam = SettingUtils.getInstance().isOpenMeetMedia() && curVideoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num()
                    && !joinRoomBean.isIs_close_host_video();
            shouldOpenMic = SettingUtils.getInstance().isOpenMeetMedia() && !joinMute && curAudioCount < ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num();
            shouldMuteMic = true;
        } else {
            // Non-hosts keep shouldMuteMic true only while the room is not muted, which later
            // enables the open-mic prompt.
            shouldMuteMic = !joinRoomBean.isIs_muted();
            shouldOpenCam = SettingUtils.getInstance().isOpenMeetMedia() && !joinRoomBean.isIs_close_member_video()
                    && curVideoCount < ConfigUtil.getInstance().getAllConfig().getMax_video_open_num();
            // Non-hosts never open the mic automatically.
            shouldOpenMic = false;
        }

        // 权限
        boolean hasCamPermission = EasyPermissions.hasPermissions(this, "android.permission.CAMERA");
        // Permanent denial is checked so the app does not request again at entry.
        boolean camPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList("android.permission.CAMERA"));
        boolean hasMicPermission = EasyPermissions.hasPermissions(this, "android.permission.RECORD_AUDIO");
        boolean micPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList("android.permission.RECORD_AUDIO"));

        // Automatic gain and noise suppression are turned on through the experimental API.
        enableAudioAgc(true);
        enableAudioAns(true);

        // 2.1 如果没有权限就统一置为 false，不做任何采集
        if (!hasCamPermission) {
            // Without camera permission the camera stays closed and nothing is requested here.
            shouldOpenCam = false;
        } else if (shouldOpenCam && !camPermanentlyDenied) {
            // The permission is already held on this branch, so requestCameraPermission goes
            // straight to toggleVideo.
            requestCameraPermission(new int[]{100});
        }


        if (!hasMicPermission) {
            // Without mic permission, both the prompt and auto-open are off.
            shouldMuteMic = false;
            shouldOpenMic = false;
        } else if (shouldOpenMic && !micPermanentlyDenied) {
            // As with the camera, this goes straight to toggleAudio because the permission is
            // held.
            requestAudioPermission(new int[]{101});
            // Cleared after the call, so the status written below comes from this flag.
            shouldOpenMic = false;
        }

        // 2.2 同步内存状态

        TRTCPersonManagerControl.getInstance().updateAudioStatus(shouldOpenMic ? "opened" : "closed");
        // The stored statuses are what the icons and other members read.
        TRTCPersonManagerControl.getInstance().updateVideoStatus(shouldOpenCam ? "opened" : "closed");
        // Audio is received automatically and video is not; remote video plays only after
        // startRemoteView.
        trtcCloud.setDefaultStreamRecvMode(true, false);
        trtcCloud.setSystemVolumeType(2);


        // Capture starts muted when permitted. toggleAudio later unmutes without starting again,
        // since localAudioStarted is set.
        if (hasMicPermission) {
            trtcCloud.muteLocalAudio(true);
            trtcCloud.startLocalAudio();
            localAudioStarted = true;
        }

        refreshHandIcons();

        // Applies the stored fill mode before any preview starts.
        trtcCloud.setLocalViewFillMode(currentIndex);
        WebRoomMemberBean selfMember = TRTCPersonManagerControl.getInstance().getSelfMember();
        // The local preview starts before enterRoom, on the pooled view for this user id.
        if (shouldOpenCam && !camPermanentlyDenied) {
            TXCloudVideoView localView = TRTCVideoManager.getInstance().getOrCreateVideoView(trtcParams.userId);
            updateVideoBitrate();
            trtcCloud.startLocalPreview(TRTCPersonManagerControl.getInstance().isAutoRefresh(), localView);
            if (selfMember != null) {
                selfMember.setStartPlaying(true);
            }
        }
        // Rotation, G-sensor, encoder mirror and local mirror are fixed here for the session.
        setLocalRotation(true);
        setGravitySensorEnabled(false);
        setVideoMirror(true);
        setLocalMirror(0);
        // businessInfo becomes {"Str_uc_params":{"pure_audio_push_mode":1}}.
        JsonObject uc_params = new JsonObject();
        uc_params.addProperty("pure_audio_push_mode", 1);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("Str_uc_params", uc_params);

        trtcParams.businessInfo = jsonObject.toString();
        // The result arrives in TRTCCloudListenerImpl.onEnterRoom.
        trtcCloud.enterRoom(trtcParams, 0);
        // Set at once, before onEnterRoom, so concurrent member loads do not enter again.
        hasVideoRenderer = true;

        // Turns on the member refresh view and sends the user's media status.
        TRTCPersonManagerControl.getInstance().setCycViewEnabled(true);
        TRTCPersonManagerControl.getInstance().syncSelfMediaStatus(this);

        // 1) 选出首屏“大窗”居中的那个人
        ArrayList<Long> ids = TRTCPersonManagerControl.getInstance().getOrderedUserIds();
        // The first ordered member becomes the big focus with name and images. With no members
        // nothing changes.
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
                    GlideUtils.getInstance().loadImageUrl(
                            this, m.getAvatar_url(), R.drawable.default_head_trtc, img_headBackground);
                } else {
                    GlideUtils.getInstance().loadImageUrl(
                            this, null, R.drawable.default_head_trtc, img_headBackground);
                }
                GlideUtils.getInstance().loadImageUrl(this, m.getAvatar_url(), R.drawable.cent_defalut_ico, img_mUserAvatars);
            }
        }

        // Non-hosts who joined an unmuted room and whose mic was not auto-opened are asked to open
        // it. The isLandscape field gates this too.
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

        // Asks for the share state again so a running share shows as soon as the room is entered.
        if (joinRoomBean.isInSharing()) {
            BoardManagerControl.getInstance().updateShareState();
        }
        hideLoading();

    }

    /**
     * Stops the preview and leaves TRTC.
     */
    private void exitTrtcRoom() {
        trtcCloud.stopLocalPreview();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }


    /**
     * Builds the portrait size popup. Like initPenSizePopup, it takes over the shared penSize*
     * fields and maps rows to indexes 0 to 4.
     */
    private void initPenSizePopup2() {

        // The builder calls c, b, b, c and a on EasyPopup as they stand.
        penSizePopup  = new EasyPopup(this)
                .c(R.layout.small_popup_layout)
                .b(R.style.TopPopAnim)
                .b(true)
                .c(false)
                .a();


        // 获取五个圆形 View
         penSize10View = penSizePopup.a(R.id.pen_size_10);
         // The layout files for both popups use the same child ids.
         penSize13View = penSizePopup.a(R.id.pen_size_13);
         penSize16View = penSizePopup.a(R.id.pen_size_16);
         penSize29View = penSizePopup.a(R.id.pen_size_29);
         penSize36View = penSizePopup.a(R.id.pen_size_36);

         penSize10Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_10_rl);
         penSize13Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_13_rl);
         penSize16Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_16_rl);
         penSize29Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_29_rl);
         penSize36Layout = (RelativeLayout) penSizePopup.a(R.id.pen_size_36_rl);

        // Row clicks pass index 0 to 4 to applyPenSize through the static wrapper.
        penSize10Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.callApplyPenSize(NewTRTCMainActivity.this, 0);
            }
        });
        penSize13Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.callApplyPenSize(NewTRTCMainActivity.this, 1);
            }
        });
        penSize16Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.callApplyPenSize(NewTRTCMainActivity.this, 2);
            }
        });
        penSize29Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.callApplyPenSize(NewTRTCMainActivity.this, 3);
            }
        });
        penSize36Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewTRTCMainActivity.callApplyPenSize(NewTRTCMainActivity.this, 4);
            }
        });
    }


    /**
     * Finds the portrait colour buttons and fills colorList with the five parallel icon lists, in
     * red-to-black order; every selectPenColor index relies on this order.
     */
    private void initPenColorViews() {
        penColorRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
         penColorRedButton = (RadioButton) findViewById(R.id.pen_color_red);
         penColorBlueButton = (RadioButton) findViewById(R.id.pen_color_blue);
         penColorYellowButton = (RadioButton) findViewById(R.id.pen_color_yellow);
         penColorGreenButton = (RadioButton) findViewById(R.id.pen_color_green);
         penColorVioletButton = (RadioButton) findViewById(R.id.pen_color_violet);
         penColorBlackButton = (RadioButton) findViewById(R.id.pen_color_black);

        // penColorButtons must keep the same order and length as penColorButtons2 filled by
        // initPenColors.
        penColorButtons.add(penColorRedButton);
        penColorButtons.add(penColorBlueButton);
        penColorButtons.add(penColorYellowButton);
        penColorButtons.add(penColorGreenButton);
        penColorButtons.add(penColorVioletButton);
        penColorButtons.add(penColorBlackButton);

        // colorList.get(index - 1) gives the colour for index 1 to 6.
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

        // The icon lists run from _6 to _1, so index 1 (red) shows the _6 icon.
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


        penColorRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(1);
            }
        });
        penColorBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(2);
            }
        });
        penColorYellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(3);
            }
        });
        penColorGreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(4);
            }
        });
        penColorVioletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(5);
            }
        });
        penColorBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(6);
            }
        });

        // The landscape set is wired last, filling penColorButtons2 with its six entries.
        initPenColors();
    }


    /**
     * Shows the member count, computes the active time and builds the camera popup.
     */
    private void initParticipantsAndCamera() {
        // The count is still 0 here if no members have loaded yet.
        trtc_participants_number.setText("" + TRTCPersonManagerControl.getInstance().getMemberCount());
        trtc_participants_number_right.setText("" + TRTCPersonManagerControl.getInstance().getMemberCount());
        // 计算已开多少秒
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Activation time in seconds after normalising and parsing.
        long activateSeconds = DateUtils.getStringToDate(DateUtils.formatTrans(joinRoomBean.getActivate_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss") / 1000; // 转秒
        // Example: now 1,700,000,600 s and activation 1,700,000,000 s give 600, shown as ten
        // minutes.
        activeDurationSeconds = (int) (nowSeconds - activateSeconds);

        // Camera popup used by toggleVideo when the camera is already on.
        cameraChangePopup = new CameraChangePopupRight(this);
        cameraChangePopup.setOnClickListener(new CameraChangePopupRight.OnClickListener() {
            @Override
            public void onFlip() {
                // switchCamera flips the camera, and isAutoRefresh flips with it because it is
                // passed as startLocalPreview's front-camera flag.
                getTrtcCloud(NewTRTCMainActivity.this).switchCamera();
                TRTCPersonManagerControl.getInstance().setAutoRefresh(!TRTCPersonManagerControl.getInstance().isAutoRefresh());
                getCameraPopup(NewTRTCMainActivity.this).dismiss();
            }

            @Override
            public void onClose() {
                // Close: status first, then the preview stops and the icons update.
                TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                closeCamera(NewTRTCMainActivity.this);
                mStartLocalPreview.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
                start_local_preview_right.setImageResource(TRTCPersonManagerControl.getInstance().getCameraIconRes());
                // Closing resets the camera flag to true, so the next open uses the same camera
                // that startLocalPreview gets true for.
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
                // 15 dp is the raised padding for the selected small pen.
                int paddingBottomDp = 15;
                // 将dp转换为px
                int paddingBottomPx = ViewUtils.dp2px(NewTRTCMainActivity.this, paddingBottomDp);
                iconSmallPenDoodle.setPadding(0, paddingBottomPx, 0, 0);
            }
        });
    }


    /**
     * Returns currentIndex, the last local fill mode value.
     */
    public int verifyApkCrc() {
        return currentIndex;
    }

    /**
     * Sets immersive full-screen system UI flags; nothing is read from the clipboard.
     */
    public void getClipboardText() {
        // 沉浸式状态栏
        int currentApi = Build.VERSION.SDK_INT;
        // API 12 to 18 get View.GONE as the system UI flag value, as written.
        if (currentApi > 11 && currentApi < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (currentApi >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // API 19 and up use sticky immersive full-screen with the navigation bar hidden.
            int uiOptions =  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The window attributes also carry immersive plus hide-navigation.
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
            getWindow().setAttributes(attributes);
        }
    }

    public boolean isLandscape() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Turns the mic on or off. Opening checks the cap: hosts get a message, others are offered a
     * raised hand. Without permission, code 101 is requested.
     */
    public void toggleAudio() {
        final String identity = joinRoomBean.isClass() ? "老师" : "主持人";
        // Closed mic: open it if allowed.
        if (!TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
            // canOpenAudio false covers the audio cap and any lock set by the host.
            if (!TRTCPersonManagerControl.getInstance().canOpenAudio()) {
                // Hosts and assistants are told the cap in the toast.
                if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num() + "路麦克风，关闭其他人的麦克风之后再操作");
                } else {
                    WebRoomMemberBean myself = TRTCPersonManagerControl.getInstance().getSelfMember();
                    // Members without a raised hand are offered one; those already waiting are
                    // told to wait.
                    if (myself != null && !myself.isIs_handup()) {
                        DialogUtils.showDialog3(instance, "提示", "举手可向" + identity + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                WebHandUpBean webHandUpBean = new WebHandUpBean();
                                webHandUpBean.setAction("apply");
                                webHandUpBean.setUser_id(myself.getUser_id());
                                // The hand is marked raised locally only after the server accepts.
                                WebSocketUtils.getInstance().send("room.handup", webHandUpBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                    @Override
                                    public void onWebRequest(String cmdId, Object object) {
                                        myself.setIs_handup(true);
                                        TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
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
                        // A raised hand already waits for the host or teacher.
                        ToastUtils.show("等待" + identity + "同意你的举手");
                    }
                }
            } else if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                // Status is stored before unmuting so the icons refreshed below match.
                TRTCPersonManagerControl.getInstance().updateAudioStatus("opened");
                // Unmuting is enough when capture already started in enterTrtcRoom.
                trtcCloud.muteLocalAudio(false);
                // While localAudioStarted is set, opening the mic only clears the mute and does not call
                // startLocalAudio here.
                if (!localAudioStarted) {
                    trtcCloud.startLocalAudio();
                }
                refreshHandIcons();
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
            } else {
                // 101 routes to toggleAudio on grant and to the mic messages on denial.
                EasyPermissions.requestPermissions(this, "申请打开语音权限", 101, new String[]{Manifest.permission.RECORD_AUDIO});
            }
        } else if (TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
            // Closing only mutes; capture keeps running for a quick reopen.
            TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");
            trtcCloud.muteLocalAudio(true);
            refreshHandIcons();
            TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
        }
    }

    /**
     * Opens the camera when off (after cap, lock and permission checks). When on, it shows the
     * flip/close popup rather than closing.
     */
    public void toggleVideo() {
        if (!TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
            // canOpenVideo false covers the camera cap and host locks.
            if (!TRTCPersonManagerControl.getInstance().canOpenVideo()) {
                if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，关闭其他人的摄像头之后再操作");
                } else if(TRTCPersonManagerControl.getInstance().isVideoLocked()){
                    // A non-host under a camera lock is told video was disabled.
                    String identity = joinRoomBean.isClass() ? "老师" : "主持人";
                    ToastUtils.show(identity + "禁用了你的视频");
                }else {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路摄像头，待其他人关闭摄像头之后再操作");
                }
            } else if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                // Only the status changes here; the member refresh then starts the preview in
                // whichever view shows the user.
                TRTCPersonManagerControl.getInstance().updateVideoStatus("opened");
                refreshHandIcons();
            } else {
                // 100 routes back to toggleVideo on grant.
                EasyPermissions.requestPermissions(this, "申请打开视频权限", 100, new String[]{Manifest.permission.CAMERA});
            }
        } else if (TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
            // The popup shows only while start_local_preview_right is visible.
            if (start_local_preview_right.getVisibility() != View.VISIBLE) {
                return;
            }
            // Landscape anchors to the right button, portrait to the bottom one.
            if (isLandscape()) {
                cameraChangePopup.showOnAnchor(start_local_preview_right, 0, 4, -60, 0, true);
            } else {
                cameraChangePopup.showOnAnchor(mStartLocalPreview, 1, 0, 0, 40, true);
            }

        }
    }

    /**
     * Encoder setup at 12 fps with delayMs as the bitrate; resolution 62 and resolution mode 1 are
     * passed as they stand.
     */
    public void updateVideoEncParam() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 62;
        encParam.videoFps = 12;
        // 400 or 200 kbps, as chosen by updateVideoBitrate.
        encParam.videoBitrate = delayMs;
        encParam.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(encParam);
    }

    /**
     * Picks the bitrate: 200 while a board is shared, 400 for the owner of a non-board share and
     * 200 for others. Outside a share, hosts get 400, and others get 200 with more than one camera
     * open, else 400.
     */
    public void updateVideoBitrate() {
        // The encoder is touched only when the value changes.
        int oldDelayMs = delayMs;
        // Example: a member watching a started board drops to 200.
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
            // Hosts and assistants keep 400 outside shares.
            if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                delayMs = 400;
            } else if (TRTCPersonManagerControl.getInstance().getVideoOpenCount() > (1)) {
                // Two or more open cameras drop non-hosts to 200.
                delayMs = 200;
            } else {
                delayMs = 400;
            }
        }
        // 码率变化且本地视频已打开时才重新设置编码参数
        if (delayMs!= oldDelayMs && TRTCPersonManagerControl.getInstance().isSelfVideoEnabled() ) {
            // Reapplies encoder settings only if the local camera is on.
            updateVideoEncParam();
        }
    }

    /**
     * Shows or hides the recording indicator.
     */
    public static void setRecordingVisible(NewTRTCMainActivity activity, boolean visible) {
        activity.updateRecordingIndicator(visible);
    }

    /**
     * Stores the poor-network flag and returns it.
     */
    public static boolean setRecordingActive(NewTRTCMainActivity instance, boolean record) {
        instance.isRecordingActive=record;
        return instance.isRecordingActive;
    }

    /**
     * Sets selectedIndex through the instance setter, not currentPosition as the static
     * setSelectedIndex does.
     */
    public static void notifyIndexChanged(NewTRTCMainActivity activity, int index) {
        activity.setSelectedIndex(index);
    }

    /**
     * 设置大工具条显示
     * @param visible
     */
    private void setToolbarVisible(boolean visible) {
        // Shows the portrait colour panel in place of the pen menu, or the reverse.
        if (visible) {
            color_popup_layout.setVisibility(View.VISIBLE);
            menuTools.setVisibility(View.GONE);
        } else {
            color_popup_layout.setVisibility(View.GONE);
            menuTools.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends {"api":"enableAudioANS","params":{"enable":1 or 0}} through the experimental API.
     */
    public void enableAudioAns(boolean enable) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioANS");
            JSONObject params = new JSONObject();
            params.put("enable", enable? 1 : 0);
            jsonObject.put("params", params);
            // A JSON error is only printed.
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to updateToolbarVisibility.
     */
    public void updateMicState(boolean b) {
        updateToolbarVisibility(b);
    }

    /**
     * Same JSON form as enableAudioAns, naming enableAudioAGC.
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

    /**
     * The setters below store a field and return it.
     */
    public static NewFragmentPagerAdapter setPagerAdapter(NewTRTCMainActivity instance, NewFragmentPagerAdapter pagerAdapter) {
        return instance.pagerAdapter =pagerAdapter;
    }

    /**
     * Redraws the given page's stored vectors through refreshDoodle.
     */
    public static void setBoardPage(NewTRTCMainActivity instance, BoardSwitchPageBean properties) {
        instance.refreshDoodle(properties);
    }

    /**
     * Returns the id it stored.
     */
    public static String setBoardId(NewTRTCMainActivity instance, String boardId) {
        instance.boardId = boardId;
        return instance.boardId;
    }

    // 设置本地画面镜像
    private void setLocalMirror(int localRotation) {
        // The argument is passed straight to setLocalViewMirror.
        trtcCloud.setLocalViewMirror(localRotation);
    }

    /**
     * Returns cameraEnabled.
     */
    public boolean isVisible() {
        return cameraEnabled;
    }

    /**
     * Builds or updates the pager pages through initViewPage.
     */
    public static void showBoardPage(NewTRTCMainActivity instance, BoardSwitchPageBean properties) {
        instance.initViewPage(properties);
    }

    /**
     * Returns the direction stored.
     */
    public static int setSwipeDirection(NewTRTCMainActivity instance, int direction) {
        return instance.swipeDirection = direction;
    }


    // 选择画布模式
    public void setBoardMode(int boardMode) {
        // The mode is stored before refreshViewState, which reads it.
        this.boardMode = boardMode;
        refreshViewState(); //刷新视图状态
        // A member refresh redraws the big video and floating slots for the new mode.
        TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_MEMBERS);
    }

    /**
     * Returns the fragment stored.
     */
    public static DoodleFragmentOne setDoodleFragment(NewTRTCMainActivity instance, DoodleFragmentOne doodleFragment) {
        return instance.doodleFragment = doodleFragment;
    }

    /**
     * Routes each granted code: 100 reopens the camera path, 101 the mic path, 5 opens the folder
     * screen.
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
            // Code 5 is the storage request from openFolderWithPermission.
            case 5:
                Intent intent = new Intent(this, FolderActivity.class);
                // The folder screen's result uses code 2, which handleActivityResult shares as a
                // file.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Raw list to match getDoodleFragments.
     */
    public static List setDoodleFragments(NewTRTCMainActivity instance, List doodleFragments) {
       return instance.doodleFragments = doodleFragments;
    }

    /**
     * Stores into currentPosition, which onPageSelected compares against.
     */
    public static int setSelectedIndex(NewTRTCMainActivity instance, int selectedIndex) {
       return instance.currentPosition =selectedIndex ;
    }

    /**
     * Recording on: red title background, recording icon and a 2 s fade loop. Off: animation and
     * background removed.
     */
    private void updateRecordingIndicator(boolean isRecoding) {
        // Each call builds new animations, so the getters return the latest pair.
        if (isRecoding) {
            trtc_title_top_ly.setBackgroundResource(R.drawable.trtc_top_title_record_bg);
            iv_title_ice_lock.setImageResource(R.drawable.trtc_top_record_ic);
            iv_title_ice_lock.setVisibility(View.VISIBLE);
            // Alpha ranges 0.1 to 1.0, so the icon never fully disappears.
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
                    // The fade-in's end starts the fade-out, and the fade-out's end starts the
                    // fade-in, looping forever.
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
                    // Closes the loop begun by the fade-in listener.
                    iv_title_ice_lock.startAnimation(getShowAnimation(NewTRTCMainActivity.this));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // 开始第一次淡出动画
            iv_title_ice_lock.startAnimation(fadeOutAnimation);
        } else {
            // Clearing the animation stops the loop.
            iv_title_ice_lock.setAnimation(null);
            iv_title_ice_lock.setVisibility(View.GONE);
            trtc_title_top_ly.setBackground(null);
        }
    }

    /**
     * Sets up the member-head strip and the member refresh listener that redraws most
     * member-dependent views.
     */
    private void initHorizontalList() {
        // Horizontal, not reversed.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);// 横向滚动

        // Snaps the strip a page at a time, one row of three.
        GridPagerSnapHelper pagerSnapHelper = new GridPagerSnapHelper();
        pagerSnapHelper.setRow(1).setColumn(3);
        pagerSnapHelper.attachToRecyclerView(mHorizontalScrollView);


        // The adapter gets trtcCloud so heads can render video.
        smallHeadAdapter = new SmallHeadAdapter(NewTRTCMainActivity.this,mHorizontalScrollView);
        smallHeadAdapter.setTrtcCloud(trtcCloud);

        // No item animator, so refreshes do not flicker.
        mHorizontalScrollView.setItemAnimator(null);
        mHorizontalScrollView.setLayoutManager(layoutManager);
        mHorizontalScrollView.setAdapter(smallHeadAdapter);

        // Scrolling tells the adapter which heads became visible.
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
            // Member refresh: ignored until TRTC was entered, then run on the UI thread to update
            // bitrate, counts, lists, hand-ups, icons and videos.
            @Override
            public void onCycViewRefresh() {
                // Before enterTrtcRoom, refreshes are dropped.
                if (!isLocalVideoAllowed(NewTRTCMainActivity.this)) return;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Bitrate may change with the number of open cameras.
                        updateVideoBitrate();
                        if(getJoinMemberDialog(NewTRTCMainActivity.this) != null){
                            getJoinMemberDialog(NewTRTCMainActivity.this).updateNumbersText();
                            getJoinMemberDialog(NewTRTCMainActivity.this).refreshMemberList();
                        }
                        trtc_participants_number.setText(""+ TRTCPersonManagerControl.getInstance().getMemberCount());
                        trtc_participants_number_right.setText(""+ TRTCPersonManagerControl.getInstance().getMemberCount());
                        callUpdateShareStatusText(NewTRTCMainActivity.this);
                        if(getSmallHeadAdapter(NewTRTCMainActivity.this) != null){
                            getSmallHeadAdapter(NewTRTCMainActivity.this).refreshMembers();
                        }
                        // Raised-hand count drives the badges, and for hosts the bottom banner.
                        int reqCount = TRTCPersonManagerControl.getInstance().getHandUpCount();
                        if (reqCount <= 0) {
                            iv_join_user_num.setVisibility(View.GONE);
                            iv_join_user_num_right.setVisibility(View.GONE);
                            hand_up_bottom.setVisibility(View.GONE);
                        } else {
                            iv_join_user_num.setVisibility(View.VISIBLE);
                            iv_join_user_num_right.setVisibility(View.VISIBLE);
                        }
                        // Only hosts and assistants see the banner text.
                        if(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
                            hand_up_bottom.setVisibility(reqCount <= 0 ? View.GONE : View.VISIBLE);
                            hand_up_bottom_txt.setText(TRTCPersonManagerControl.getInstance().buildHandUpText());
                        }else{
                            hand_up_bottom.setVisibility( View.GONE);
                        }
                        // Icons, big video and floating slots are redrawn last, after member data
                        // is current.
                        callRefreshHandIcons(NewTRTCMainActivity.this);

                        // Big video first, then floating slots, which may reparent views taken
                        // from the big area.
                        callRefreshBigVideo(NewTRTCMainActivity.this);

                        callRefreshVideoViews(NewTRTCMainActivity.this);
                    }
                });
            }
        });
    }


    /**
     * Written by notifyIndexChanged.
     */
    public int selectedIndex = 0;

    public boolean isJoined = false;
    public boolean isLeaving = false;

    /**
     * Returns the view stored.
     */
    public static TXCloudVideoView setLocalVideoView(NewTRTCMainActivity activity, TXCloudVideoView video) {
        activity.localVideoView = video;
        return video;
    }

    /**
     * Instance setter for selectedIndex, apart from the static setSelectedIndex that writes
     * currentPosition.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Static entry to loadMemberList.
     */
    public static void callLoadMemberList(NewTRTCMainActivity activity, boolean refresh, Boolean err, int errTime) {
        activity.loadMemberList(refresh, err, errTime);
    }

    /**
     * requestCameraPermission ignores the codes and uses 100.
     */
    public static void callCheckPermissions(NewTRTCMainActivity activity, int[] codes) {
        activity.requestCameraPermission(codes);
    }

    /**
     * true passes 0 to setLocalViewRotation, false passes 1.
     */
    private void setLocalRotation(boolean normal) {
        if (normal) {
            this.trtcCloud.setLocalViewRotation(0);
        } else {
            this.trtcCloud.setLocalViewRotation(1);
        }
    }

    /**
     * Sets whether the encoded stream is mirrored for others.
     */
    private void setVideoMirror(boolean mirror) {
        this.trtcCloud.setVideoEncoderMirror(mirror);
    }

    /**
     * Mode 2 when enabled, 0 otherwise.
     */
    private void setGravitySensorEnabled(boolean enabled) {
        this.trtcCloud.setGSensorMode(enabled ? 2 : 0);
    }

    /**
     * Chat SDK init failed: offers retry (enter the group again) or quit.
     */
    @Override
    public void onInitResult(boolean success) {
        // Success needs no action here; the join result carries on.
        if (!success) {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    quitRoom(null);
                }

                @Override
                public void onClickConfirm(View view) {
                    // Retry shows loading and re-enters the group, leading back to onJoinResult.
                    NewTRTCMainActivity activity = NewTRTCMainActivity.this;
                    activity.showLoading(NewTRTCMainActivity.getJoinRoomBean(activity).isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().enterGroup(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).getRoom_code());
                }
            });
        }
    }

    /**
     * Chat group join: success marks TIM logged in and loads members with refresh, which enters
     * TRTC. Failure offers retry or quit.
     */
    @Override
    public void onJoinResult(boolean success) {
        // isTimLoggedIn is half of updateBoardMode's gate.
        if (success) {
            isTimLoggedIn = true;
            // refresh true lets loadMemberList call enterTrtcRoom once members arrive.
            loadMemberList(true, (Boolean) false, 0);
        } else {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    quitRoom(null);
                }

                @Override
                public void onClickConfirm(View view) {
                    NewTRTCMainActivity activity = NewTRTCMainActivity.this;
                    activity.showLoading(NewTRTCMainActivity.getJoinRoomBean(activity).isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().enterGroup(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).getRoom_code());
                }
            });
        }

    }


    /**
     * Chat login failed: same retry or quit dialog.
     */
    @Override
    public void onLoginResult(boolean success) {
        if (!success) {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    quitRoom(null);
                }

                @Override
                public void onClickConfirm(View view) {
                    NewTRTCMainActivity activity = NewTRTCMainActivity.this;
                    activity.showLoading(NewTRTCMainActivity.getJoinRoomBean(activity).isClass() ? "正在加入课程..." : "正在加入会议...");
                    TimUtils.getInstance().enterGroup(NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).getRoom_code());
                }
            });
        }

    }

    /**
     * Shows the landscape colour panel in place of the right pen menu, or the reverse.
     */
    private void setRightToolsVisible(boolean visible) {
        color_popup_right_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMenuToolsRight.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    /**
     * handleBitmap receives the image and page index.
     */
    public static void applyBitmapAt(NewTRTCMainActivity activity, Bitmap data, int pageIndex) {
        activity.handleBitmap(data, pageIndex);
    }

    /**
     * Static entry to saveBitmapToFile.
     */
    public static void callSaveBitmapToFile(NewTRTCMainActivity activity, Bitmap bitmap) {
        activity.saveBitmapToFile(bitmap);
    }

    /**
     * Makes the status bar transparent and lays content behind it.
     */
    public static void setTransparentStatusBar(Activity activity) {
        // 低于Android 4.4的版本不支持透明状态栏，直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Each branch picks its flags by API level.
        Window window = activity.getWindow();

        // 针对不同版本的状态栏透明处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 及以上版本的透明状态栏处理
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // API 21 and up: translucent navigation, drawing system bars, and layout flags so
            // content extends under the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 修改 View 以调整状态栏变化时的布局
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Keeps the existing flags and adds stable, full-screen layout.
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            // Android 5.0 以下版本的透明状态栏处理
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // API 19 and 20 use translucent status and navigation flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Normal pen pixel sizes by index 0 to 4.
     */
    public int[] penSizes = new int[]{1, 2, 3, 4, 5};

    /**
     * Calls Activity's hidden convertFromTranslucent through reflection; onCreate uses it on API
     * 26 and up. Any failure is swallowed.
     */
    public static void clearTranslucentActivity(Activity activity) {
        try {
            // getDeclaredMethod throws if the method is absent; the catch covers it.
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Applies size index 0 to 4 to the current page and config, and highlights the matching
     * circle. The table follows the view's marker mode.
     */
    private void applyPenSize(int index) {
        if (doodleFragment != null) {
            int pixelSize;
            int alpha;
            // Marker mode: largePenSizes with alpha 92, index stored in largePenSizeIndex.
            if (doodleFragment.getDoodleView().isLargePenMode()) {
                // An index past the table falls back to 1: index 7 gives 15 px for the marker.
                if (index < largePenSizes.length) {
                    pixelSize = largePenSizes[index];
                } else {
                    index = 1;
                    pixelSize = largePenSizes[1];
                }
                // Marker alpha is 92; the normal pen uses 0.
                alpha = 92;
                largePenSizeIndex = index;
            } else {
                // Normal pen: penSizes with alpha 0, index stored in lastPenSize.
                if (index < penSizes.length) {
                    pixelSize = penSizes[index];
                } else {
                    index = 1;
                    pixelSize = penSizes[1];
                }
                alpha = 0;
                lastPenSize = index;
            }

            // Highlights the circle at index and clears the others, in the circles of whichever
            // popup set the fields last.
            if (penColorPopup != null || penSizePopup != null) {
                View[] sizeViews = new View[]{penSize10View, penSize13View, penSize16View, penSize29View, penSize36View};
                for (int i = 0; i < 5; ++i) {
                    if (i == index) {
                        sizeViews[i].setBackgroundResource(R.drawable.pen_size_color_unbg);
                    } else {
                        sizeViews[i].setBackgroundResource(R.drawable.pen_size_color);
                    }
                }
            }

            // The raw pixel size goes to the board manager and doodleConfig for outgoing vectors.
            BoardManagerControl.getInstance().linePixel = pixelSize;
            doodleConfig.size = pixelSize;
            // The drawn size scales with board width in dp over 960. A 1920 px board at density 2
            // (960 dp) with size 22 gives 22 dp, i.e. 44 px.
            doodleFragment.getDoodle().setSize(ViewUtils.dip2px(this, ViewUtils.px2dip(this, (float) doodleFragment.getDoodleView().boardWidth) * (float) pixelSize / 960.0F));
            // Alpha is stored too, and the edit toggle reads it back to restore the marker.
            doodleConfig.alpha = alpha;
            doodleFragment.getDoodle().setAlpha(alpha);
        }
    }

    /**
     * Selects colour index 1 to 6 across both button sets, icons, config and the current page.
     */
    private void selectPenColor(int colorIndex) {
        // 0, negatives and anything above 6 become 1.
        if (colorIndex <= 0 || colorIndex > colorList.size()) {
            colorIndex = 1;
        }
        // 更新颜色索引并应用新颜色
        penColorIndex = colorIndex;
        // Index 3 gives colorList[2], "#FFA400".
        penColor = ColorUtil.parseColor(colorList.get(colorIndex - 1));
        // 更新两个按钮组的状态
        for (int i = 0; i < penColorButtons.size(); i++) {
            // Only the button at index - 1 stays checked in both sets.
            boolean isSelected = (i == colorIndex - 1);
            penColorButtons.get(i).setChecked(isSelected);
            penColorButtons2.get(i).setChecked(isSelected);
        }
        // 更新左侧按钮图像
        penColorView.setImageResource(penColorDrawables.get(colorIndex - 1));
        // The small and large pen icons take the colour's variant, in both orientations.
        iconSmallPenDoodle.setImageResource(smallPenDoodleIcons.get(colorIndex - 1));
        iconLargePenDoodle.setImageResource(largePenDoodleIcons.get(colorIndex - 1));
        // 更新右侧按钮图像
        penColorView_right.setImageResource(penColorDrawables.get(colorIndex - 1));
        iconSmallPenDoodle_right.setImageResource(smallPenDoodleRightIcons.get(colorIndex - 1));
        iconLargePenDoodle_right.setImageResource(largePenDoodleRightIcons.get(colorIndex - 1));
        // 更新画笔配置和画笔颜色
        doodleConfig.color = penColor;
        // The page gets the new colour and leaves edit mode, so the next stroke uses it.
        if (doodleFragment != null && doodleFragment.getDoodle() != null) {
            doodleFragment.getDoodle().setColor(new DoodleColor(penColor));
            doodleFragment.getDoodleView().setEditMode(false);
        }
    }


    /**
     * Denied permissions: a permanent denial offers the settings screen; a one-off denial only
     * shows a toast.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

        // 100 is the camera, 101 the mic; other codes are ignored.
        switch (i) {
            case 100:
                // Permanent denial leads to the settings dialog.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList(Manifest.permission.CAMERA))) {
                    showPermanentDenied(this, 2, "相机权限");
                } else {
                    // One-off denial shows a toast only.
                    ToastUtils.show("\u6c92\u6709\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u6743\u9650.\u5426\u5219\u5c06\u65e0\u6cd5\u4f7f\u7528\u89c6\u9891\uff01");
                }
                break;
            case 101:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO))) {
                    showPermanentDenied(this, 1, "音频权限");
                } else {
                    ToastUtils.show("\u6c92\u6709\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u6743\u9650.\u5426\u5219\u5c06\u65e0\u6cd5\u4f7f\u7528\u8bed\u97f3\uff01");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom share sheet with invite image, copy text and system share. It is created once and its
     * listener is set on each show.
     */
    public void showSharePopup() {
        // The invite title is chosen once, at creation.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.inviteTitle.setText(joinRoomBean.isClass() ? "邀请学员" : "邀请他人");
        }
        // 1 is INPUT_METHOD_NEEDED and 16 is SOFT_INPUT_ADJUST_RESIZE, letting the keyboard resize
        // the popup.
        sharePopupWindow.setInputMethodMode(1);
        sharePopupWindow.setSoftInputMode(16);
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
        // Re-setting the listener on each show is harmless because it references only this
        // activity.
        sharePopupWindow.setOnInviteClickListener(new SharePopupWindow.OnInviteClickListener() {
            @Override
            public void onInviteClick() {
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
                NewTRTCMainActivity.callShowInvitePopup(NewTRTCMainActivity.this);
            }

            @Override
            public void onCopyClick() {
                // Copy text: inviter's nick, title, time, host or teacher, ID and link. The room
                // code is split 3-3-3, "123456789" becoming "123-456-789", which needs at least
                // nine characters.
                WebRoomMemberBean self = TRTCPersonManagerControl.getInstance().getSelfMember();
                RoomDetailBean detail = NewTRTCMainActivity.this.roomDetailBean;
                String text;
                // Classes get the class wording and teacher label; meetings get the meeting
                // wording.
                if (NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isClass()) {
                    text = self.getNick() + " 邀请你参加课程\r\n名称："
                            + detail.getTitle() + "\r\n时间："
                            + NewTRTCMainActivity.getMeetingTime(NewTRTCMainActivity.this) + "\r\n老师："
                            + detail.getHost_nick() + "\n课程ID："
                            + detail.getRoom_code().substring(0, 3) + "-"
                            + detail.getRoom_code().substring(3, 6) + "-"
                            + detail.getRoom_code().substring(6, 9)
                            + "\r\n加入课程：" + detail.getRoom_url();
                } else {
                    text = self.getNick() + " 邀请你参加会议\r\n主题："
                            + detail.getTitle() + "\r\n时间："
                            + NewTRTCMainActivity.getMeetingTime(NewTRTCMainActivity.this) + "\r\n主持人："
                            + detail.getHost_nick() + "\n会议ID："
                            + detail.getRoom_code().substring(0, 3) + "-"
                            + detail.getRoom_code().substring(3, 6) + "-"
                            + detail.getRoom_code().substring(6, 9)
                            + "\r\n加入会议：" + detail.getRoom_url();
                }
                // Copies to the clipboard, confirms with a toast and closes the sheet.
                ShareUtils.copyToClipboard(NewTRTCMainActivity.this, text);
                String tips = "邀请复制：" + text;
                ToastUtils.show("已复制到剪切板");
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
            }

            @Override
            public void onWechatFriendClick() {
                // Hands title and link to the system share chooser.
                NewTRTCMainActivity.sendInviteNotice(NewTRTCMainActivity.this);
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
            }
        });
    }

    /**
     * Goes to toggleVideo when the camera permission is held, otherwise requests it with code 100.
     */
    private void requestCameraPermission(int... requestCodes) {
        int RC_FOR_CAMERA = 100;
        // The varargs argument is not used.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            //已有权限
            toggleVideo();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, "申请打开视频权限", RC_FOR_CAMERA, Manifest.permission.CAMERA);
        }
    }

    /**
     * Video action from the member list: on oneself it closes or opens the camera; on others,
     * hosts send open or close commands.
     */
    private void toggleMemberVideo(WebRoomMemberBean bean) {
        if (bean == null) {
            return;
        }

        // Closing one's own camera sets the status, refreshes and updates icons without calling
        // TRTC directly.
        if (bean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()) {
            if (bean.isEnableVideo()) {
                TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
                refreshHandIcons();
            } else {
                toggleVideo();
            }
        } else if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            // The command is the opposite of the member's current video state.
            WebMemberControlBean joinBean = new WebMemberControlBean();
            joinBean.setUser_id(bean.getUser_id());
            if (bean.isEnableVideo()) {
                joinBean.setOperation("closevideo");
            } else {
                joinBean.setOperation("openvideo");
            }

            String json = GsonUtils.getGson().toJson(joinBean);
            String tips = "joinBean= " + json;

            // Replies are only formatted into unused strings; the member's state changes through
            // later pushes.
            WebSocketUtils.getInstance().send("room.member.media.control", joinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object object) {
                    String tips = "method = " + method + "data = " + object.toString();
                }

                @Override
                public void onWebRequestErr(int code, String method, String errStr) {
                    String tips = "code = " + code + "err = " + method;
                }
            });
        }
    }

    /**
     * Tip for why the room ended; quitRoom sets it, and screens opened later can read it.
     */
    public static String quitTip;
    public boolean canChat = false;
    /**
     * The room just left; quitRoom stores it and onCreate clears it.
     */
    public static WebJoinRoomBean joinRoomInfo;
    public int currentPage = 0;

    /**
     * Rejoins the server room after a reconnection. On success it copies the room flags and
     * reloads members (which can enter TRTC); on failure it quits.
     */
    private void isSignatureValid(String roomNumber) {
        WebRoomJoinBean webRoomBean = new WebRoomJoinBean();
        webRoomBean.setAvatar_url(SettingUtils.getInstance().getAvatar());
        // Nick falls back from the known member, to the saved name, to "参会者" ("学员" in a class).
        String nick = "参会者";
        if (joinRoomBean.isClass()) {
            nick = "学员";
        }
        // The member nick wins over the saved name.
        if (TRTCPersonManagerControl.getInstance().getSelfMember() != null)
            nick = TRTCPersonManagerControl.getInstance().getSelfMember().getNick();
        else {
            if (SettingUtils.getInstance().getName() != null)
                nick = SettingUtils.getInstance().getName();
        }
        webRoomBean.setNick(nick);
        webRoomBean.setRoom_code(roomNumber);
        String msg = "正在加入会议...";
        if (joinRoomBean.isClass()) {
            msg = "正在加入课程...";
        }
        showLoading(msg);
        // Reply flags overwrite joinRoomBean; the title is not copied here.
        WebSocketUtils.getInstance().send("room.join", webRoomBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String action, Object bean) {
                hideLoading();
                // The reply is parsed from its string form.
                WebJoinRoomBean joinBean = GsonUtils.getGson().fromJson(bean.toString(), WebJoinRoomBean.class);
                joinRoomBean.setClose_board_edit(joinBean.isClose_board_edit());
                joinRoomBean.setOpen_board_preview(joinBean.isOpen_board_preview());
                joinRoomBean.setIs_muted(joinBean.isIs_muted());
                joinRoomBean.setIs_screen_started(joinBean.isIs_screen_started());
                joinRoomBean.setIs_screen_started(joinBean.isIs_screen_started());
                joinRoomBean.setIs_board_locked(joinBean.isIs_board_locked());
                joinRoomBean.setIs_board_started(joinBean.isIs_board_started());
                joinRoomBean.setIs_recording(joinBean.isIs_recording());
                // refresh and err both true, so members are fetched and TRTC is entered if not
                // yet.
                loadMemberList(true, true, 0);
                BoardManagerControl.getInstance().updateShareState();
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_MEMBERS);
            }

            @Override
            public void onWebRequestErr(int err, String errMsg, String action) {
                String message = "code = " + err + "err = " + errMsg;
                hideLoading();
                // Any join error leaves the room without a tip.
                quitRoom(null);
            }
        });
    }

    /**
     * Fetches members when forced (err) or none are known, retrying once. After loading, or after
     * a second failure, TRTC is entered when refresh is set and it was not entered yet.
     */
    private void loadMemberList(boolean refresh, Boolean err, int errTime) {
        // With members known and err false, no request is sent and only the entry check runs.
        if (err || TRTCPersonManagerControl.getInstance().getMemberCount() == 0) {
            WebSocketUtils.getInstance().send("room.memberlist.get", "",
                    3000, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String action, Object bean) {
                            String message = "onWebRequest method = " + action + " bean = " + bean.toString();
                            // Replies arriving after finish are dropped.
                            if (isFinishing()) return;
                            RoomMemberListBean roomMemberListBean = GsonUtils.getGson().fromJson(bean.toString(), RoomMemberListBean.class);
                            String size = "获取了所有人列表:" + roomMemberListBean.getMember_list().size();

                            List<WebRoomMemberBean> webMemberBeans = roomMemberListBean.getMember_list();
                            // The person manager takes the whole list.
                            TRTCPersonManagerControl.getInstance().updateMembers(webMemberBeans);


                            // Synchronising on trtcCloud with the hasVideoRenderer check lets at
                            // most one caller enter.
                            synchronized (trtcCloud) {
                                if (refresh && !hasVideoRenderer) {
                                    enterTrtcRoom();
                                }
                            }
                        }

                        @Override
                        public void onWebRequestErr(int code, String errMsg, String action) {
                            String message = "code = " + code + "err = " + errMsg;
                            if (isFinishing()) return;
                            // 2002 ends the room as expired instead of retrying.
                            if (code == 2002) {
                                quitRoom("test_room_expire");
                            } else {
                                //失败时重试一次，仍失败则直接进入房间
                                if (errTime < 1) {
                                    // errTime 0 retries once as 1. At 1 it stops retrying and
                                    // enters anyway.
                                    loadMemberList(refresh, err, errTime + 1);
                                } else {
                                    // Entering without a member list still lets the user join.
                                    synchronized (trtcCloud) {
                                        if (refresh && !hasVideoRenderer) {
                                            enterTrtcRoom();
                                        }
                                    }
                                }
                            }

                        }
                    });
        } else {
            // Members already known: enter directly when refresh is set.
            synchronized (trtcCloud) {
                if (refresh && !hasVideoRenderer) {
                    enterTrtcRoom();
                }
            }
        }
    }

    /**
     * Dispatches a member-list row action by its click type.
     */
    public void handleMemberAction(int controlType, WebRoomMemberBean clickedMember) {
        if (controlType == RoomMemberListAdapter.CLICK_VIDEO) {
            toggleMemberVideo(clickedMember);
        } else if (controlType == RoomMemberListAdapter.CLICK_AUDIO) {//开启语音
            changeMemberAudio(clickedMember);
        } else if (controlType == RoomMemberListAdapter.CLICK_HAND_UP) {
            handleHandUp(clickedMember);
        } else if (controlType == RoomMemberListAdapter.CLICK_REMOVE) {//移出房间
            // Removal asks the server; the member is dropped locally only after it agrees.
            WebLeaveBean leaveBean = new WebLeaveBean();
            leaveBean.setUser_id(clickedMember.getUser_id());
            leaveBean.setRoom_code(joinRoomBean.getRoom_code());
            WebSocketUtils.getInstance().send("room.kickout", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String action, Object bean) {
                    // leaveBean still holds the removed user's id.
                    TRTCPersonManagerControl.getInstance().removeMember(leaveBean.getUser_id());
                }

                @Override
                public void onWebRequestErr(int err, String errMsg, String action) {
                    ToastUtils.show("将" + clickedMember.getNick() + "移出房间失败");
                }
            });
        } else if (controlType == RoomMemberListAdapter.CLICK_RENAME) {//修改姓名
            // Rename: empty input is refused; otherwise the server must accept the nick before it
            // changes locally.
            DialogUtils.showDialogInput(NewTRTCMainActivity.this, "修改姓名", clickedMember.getNick(), new EditTextDialog.OnClickListener() {
                @Override
                public void onClickConfirm(String input) {
                    // The input is checked only for emptiness.
                    if (input.isEmpty()) {
                        ToastUtils.show("名字不能为空");
                    } else {
                        WebRoomJoinBean joinBean = new WebRoomJoinBean();
                        joinBean.setUser_id(clickedMember.getUser_id());
                        joinBean.setNick(input);
                        if (clickedMember != null) {
                            String message = "修改名字= " + GsonUtils.getGson().toJson(joinBean);
                            // After the server accepts, the big label follows if this member has
                            // focus, and the lists refresh.
                            WebSocketUtils.getInstance().send("room.member.nick.update", joinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String action, Object bean) {
                                    clickedMember.setNick(input);
                                    // The big name label shows only the focus speaker.
                                    if (clickedMember.getUser_id() == TRTCPersonManagerControl.getInstance().getActiveSpeakerId()) {
                                        tv_user_big_name.setText(input);
                                    }
                                    smallHeadAdapter.refreshMembers();
                                    TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
                                    ToastUtils.show("修改名字成功");
                                }

                                @Override
                                public void onWebRequestErr(int err, String errMsg, String action) {
                                    // 1009 is treated as rejected wording.
                                    if (err == 1009) {
                                        ToastUtils.show("内容存在敏感词汇，请调整.");
                                    } else {
                                        ToastUtils.show("修改名字失败");
                                    }
                                }
                            });
                        }
                    }
                }
            });

        } else if (controlType == RoomMemberListAdapter.CLICK_EXTRA) {//邀请成员
            // Invite closes the member dialog before opening the share sheet.
            if (joinMemberDialog != null) {
                joinMemberDialog.dismiss();
            }
            showSharePopup();
        }
    }

    /**
     * 操作开启 or 关闭语音
     */
    public void changeMemberAudio(WebRoomMemberBean clickedMember) {
        // Audio action from the member list.
        if (clickedMember == null) return;
        // On oneself this is the normal mic toggle.
        if (clickedMember.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()) {
            toggleAudio();
        } else {
            boolean flag = TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant();
            // Only hosts and assistants can mute or unmute others.
            if (flag) {
                WebMemberControlBean webMemberControlBean = new WebMemberControlBean();
                webMemberControlBean.setUser_id(clickedMember.getUser_id());
                // The command is the opposite of the member's current audio state.
                if (clickedMember.isEnableAudio()) {
                    webMemberControlBean.setOperation("mute");
                } else
                    webMemberControlBean.setOperation("unmute");

                String message = "joinBean= " + GsonUtils.getGson().toJson(webMemberControlBean);
                // Replies are only formatted into unused strings; state changes arrive through
                // pushes.
                WebSocketUtils.getInstance().send("room.member.media.control", webMemberControlBean, 0, new WebSocketUtils.OnWebRequestListener() {
                    @Override
                    public void onWebRequest(String action, Object bean) {
                        String message = "method = " + action + "data = " + bean.toString();
                    }

                    @Override
                    public void onWebRequestErr(int err, String errMsg, String action) {
                        String message = "code = " + err + "err = " + errMsg;
                    }
                });
            }
        }
    }

    /**
     * A file chosen in FileDoodleFragment is shared as an existing board; the share icon switches
     * to close on success.
     */
    @Override
    public void onDetailLoaded(DetailRequestBean requestBean) {
        // Loading hides on either outcome.
        BoardManagerControl.getInstance().shareExistingBoard(requestBean, new BoardManagerControl.ShareControlHandler() {
            @Override
            public void onFailed(int err, String errMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess() {
                hideLoading();
                // Both orientation copies show the close icon.
                ly_meeting_share.setImageResource(R.drawable.trtc_share_close);
                ly_meeting_share_right.setImageResource(R.drawable.trtc_share_close);
            }
        });
    }

    /**
     * Incoming chat element: stored, passed to the chat dialog, and counted as unread with a
     * banner when the dialog is hidden.
     */
    @Override
    public void onC2CElementReceived(TIMElem elem, String data, boolean isSent) {


        // Own messages are stored with this user's id; others with null.
        Message message = ChatRecordOperation.getInstance().insertMessage(elem, data, isSent ? SettingUtils.getInstance().getUserId() : null);

        // The dialog receives the message even while hidden.
        if (null != trtcChatDialog) {
            trtcChatDialog.onMessageReceived(message);
        }
        // A visible dialog means the message is read, so the badges hide and the counter resets.
        if (trtcChatDialog != null && trtcChatDialog.isVisible()) {
            tv_join_user_num.setVisibility(View.GONE);
            tv_join_user_num_right.setVisibility(View.GONE);
            TimUtils.getInstance().resetAttemptCount();
        } else {
            // The TimUtils attempt counter serves as the unread count on both badges.
            TimUtils.getInstance().increaseAttemptCount();
            tv_join_user_num.setVisibility(View.VISIBLE);
            tv_join_user_num.setText(TimUtils.getInstance().getAttemptCount() + "");
            tv_join_user_num_right.setVisibility(View.VISIBLE);
            tv_join_user_num_right.setText(TimUtils.getInstance().getAttemptCount() + "");

            // data must be a decimal user id or null, because Long.parseLong throws on anything
            // else. The banner appears only when that id matches a known member.
            WebRoomMemberBean sendUser = TRTCPersonManagerControl.getInstance().getMember(null != data ? Long.parseLong(data) : 0);
            // The banner shows only for a known sender.
            if (sendUser != null) {
                llNotify.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().loadCircleIcon(getApplicationContext(), sendUser.getAvatar_url(), R.drawable.cent_defalut_ico, mNotifyImg);
                mNotifyName.setText(sendUser.getNick() + ":");
                // Images read "[图片]". Any other element is cast to TIMTextElem, so a non-text,
                // non-image element would throw ClassCastException.
                if (elem.getType() == TIMElemType.Image) {
                    mNotifyContent.setText("[图片]");
                } else {
                    TIMTextElem textElem = (TIMTextElem) elem;
                    String content = textElem.getText();
                    mNotifyContent.setText(content);
                }

                // Slides the banner in and hides it 3 s later.
                showNotifyAnimation();
            }
        }
    }

    /**
     * Forwards the element and sender to the chat dialog's onMessageSent.
     */
    @Override
    public void onElementReceived(TIMElem elem, String sender) {
        if (null != trtcChatDialog) {
            trtcChatDialog.onMessageSent(elem, sender);
        }
    }

    /**
     * Send errors go to the chat dialog's onSelectionChanged with code and message.
     */
    @Override
    public void onSendError(int code, String msg) {
        if (null != trtcChatDialog) {
            // Ignored while no chat dialog exists.
            trtcChatDialog.onSelectionChanged(code, msg);
        }
    }

    /**
     * Leaves the room with an optional reason and finishes. The tip is picked from the reason,
     * refresh flags are set, then board, TRTC, chat and socket listeners are detached.
     */
    private void quitRoom(String reason) {
        // Keeps the room just left in the static field.
        joinRoomInfo = joinRoomBean;
        String userRole = "主持人";
        if (joinRoomBean.isClass()) {
            userRole = "老师";
        }
        String noticeContent = "课程";
        if (joinRoomBean.isClass()) {
            noticeContent = "课程";
        } else {
            noticeContent = "会议";
        }
        // "host_leave", "test_room_expire" and "room.kickout" get tips; any other or null reason
        // leaves none.
        if (reason != null) {
            if (reason.equalsIgnoreCase("host_leave")) {
                quitTip = userRole + "已离开，" + noticeContent + "已结束";
            } else if (reason.equalsIgnoreCase("test_room_expire")) {
                quitTip = noticeContent + "已结束";
            } else if (reason.equalsIgnoreCase("room.kickout")) {
                quitTip = "你已被" + userRole + "移出" + noticeContent;
            } else {
                quitTip = null;
            }
        } else {
            quitTip = null;
        }
        // Logged-in users mark meeting lists and records for refresh; non-hosts force the meeting
        // list.
        if (null != SettingUtils.getInstance().getToken() && !SettingUtils.getInstance().getToken().isEmpty()) {
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant();
            Contents.forceRefreshRecord = true;
        }
        // The share listener is cleared first so no layout work runs while leaving.
        BoardManagerControl.getInstance().setShareStateListener(null);
        // TRTC is left before its listener is removed.
        trtcCloud.exitRoom();
        trtcCloud.setListener(null);
        TimUtils.getInstance().setStateListener(null);
        TimUtils.getInstance().setOnChatMessageListener(null);
        // Members are cleared before the chat group is left.
        TRTCPersonManagerControl.getInstance().clearMembers();
        TimUtils.getInstance().leaveGroup();
        // The server learns of the leave last, after local teardown.
        leaveRoom();
        // null removes every server push listener this activity registered.
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();

        // Covers paths where onPause does not run before finish.
        NetStateChangeReceiver.removeObserver(this);
        // The room's chat stays in ChatRecordOperation: the meeting's chat record (ChatRecordActivity) reads it.
        Contents.IS_IN_ROOM_MEETING = false;
        // The room flag is cleared just before finishing, so onDestroy does not quit again.
        finish();
    }

    /**
     * The folder screen opens only when both storage permissions are granted. Otherwise they are
     * requested with code 5, which onPermissionsGranted routes to the folder screen; the folder
     * activity result uses code 2.
     */
    private void openFolderWithPermission(int... requestCodes) {
        // Opens the folder screen directly when storage permission is held.
        if (EasyPermissions.hasPermissions(NewTRTCMainActivity.this, storagePermissions)) {
            Intent intent = new Intent(this, FolderActivity.class);
            startActivityForResult(intent, 2);
        } else {
            EasyPermissions.requestPermissions(this, "申请打开文件库权限", 5, storagePermissions);
        }
    }

    /**
     * Redraws a page's stored vectors onto the current fragment. In the sharing layout that view
     * is also handed to the board manager for outgoing strokes.
     */
    private void refreshDoodle(BoardSwitchPageBean pageBean) {
        if (doodleFragment != null) {
            String doo = "onRefreshDoodle 111当页的数据：" + doodleFragment.getDoodleView();
        }
        // Nothing happens without a page notice, fragment or doodle view.
        if (pageBean == null || doodleFragment == null) return;
        if (doodleFragment.getDoodleView() == null) return;
        String ss = "onRefreshDoodle 当前加载页:" + pageBean.getCurPage();
        // The board manager draws into this view only in the sharing layout.
        if (boardMode == 2) {
            BoardManagerControl.getInstance().setDoodleView(doodleFragment.getDoodleView());
        }
        // Holds a magnifier vector so it is applied after everything else.
        BoardVectorBean boardMagnifierBean = null;
        // The share owner has its own branches; everyone else always clears and redraws.
        if (BoardManagerControl.getInstance().getJoinRoom().isShareOwner()) {
            // Owners with under 3 pages add vectors without clearing, since each page has its own
            // fragment.
            if (BoardManagerControl.getInstance().getPageCount() < 3) {
                //如果总页数只有2页时，则不需要清空动图
                List<BoardVectorBean> boardVectors = BoardManagerControl.getInstance().getPageVectors(pageBean.getCurPage());
                if (null != boardVectors) {
                    for (int i = 0; i < boardVectors.size(); i++) {
                        String vv = "onRefreshDoodle 1当页的数据：" + boardVectors.get(i).toString();
                        drawBoardItem(boardVectors.get(i), false);
                    }
                }
                // Returns early, skipping the final refresh.
                return;
            } else {
                // With 3 or more pages, the fragment is cleared first because fragments are reused
                // for different pages.
                doodleFragment.getDoodleView().clear();
                List<BoardVectorBean> boardVectors = BoardManagerControl.getInstance().getPageVectors(pageBean.getCurPage());
                if (null != boardVectors) {
                    for (int i = 0; i < boardVectors.size(); i++) {
                        String vv = "onRefreshDoodle 1当页的数据：" + boardVectors.get(i);
                        drawBoardItem(boardVectors.get(i), false);
                    }
                }
            }
        } else {
            // Non-owners always clear first.
            doodleFragment.getDoodleView().clear();
            List<BoardVectorBean> boardVectors = BoardManagerControl.getInstance().getPageVectors(pageBean.getCurPage());
            if (null != boardVectors) {
                for (int i = 0; i < boardVectors.size(); i++) {
                    String vv = "onRefreshDoodle 2当页的数据：" + boardVectors.get(i);
                    // The magnifier is held back, and the last one found wins.
                    if (boardVectors.get(i) instanceof BoardMagnifierBean) {
                        boardMagnifierBean = boardVectors.get(i);
                    } else
                        drawBoardItem(boardVectors.get(i), false);
                }
                //放大镜最后绘制
                if (boardMagnifierBean != null) {
                    drawBoardItem(boardMagnifierBean, false);
                    // Once the magnifier is drawn, DoodleFragmentOne's pause flag is released.
                    DoodleFragmentOne.setPaused(false);
                }
            }
        }
        // One refresh after all vectors.
        doodleFragment.getDoodle().refresh();
    }

    /**
     * pageFlag is not read in the code shown.
     */
    public boolean pageFlag;
    /**
     * Kept so the page listener can be removed before a new one is added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Builds or updates the pager pages for a page notice: three page fragments for an owner of a
     * multi-page board, one otherwise. The owner's swipes are translated into page switches.
     */
    private synchronized void initViewPage(BoardSwitchPageBean pageBean) {

        if (pageBean==null){
            return;
        }

        String pageLog="initViewPage 初始化 "+ GsonUtils.getGson().toJson(pageBean);
        // Page count is 1 unless the user owns a non-screen share.
        int pageCount = 1;
        // Owners use the real page count, capped at 3.
        if (joinRoomBean.isShareOwner()) {
            if (!joinRoomBean.isIs_screen_started()){
                //共享管理者显示三个画板
                pageCount = BoardManagerControl.getInstance().getPageCount();
            }
        }
        // Never more than three fragments.
        if (pageCount > 3) {
            pageCount = 3;
        }

        // Rebuilds only when there is no adapter, no list, or the fragment count differs.
        if (pagerAdapter == null || doodleFragments == null || doodleFragments.size() != pageCount) {
            /*
             * 最多三个画板，当前页一般居中，首页在最左，最后一页在最右
             * */
            doodleFragments = new ArrayList<>();
            // The new list is empty already; the clear has no effect.
            doodleFragments.clear();
            // The three page references are reset before building.
            boardFragment1=null;
            boardFragment2=null;
            boardFragment3=null;
            // Owner of a file or board share: build up to three neighbouring pages.
            if (joinRoomBean.isShareOwner() && !joinRoomBean.isIs_screen_started()) {
                //显示三个画板
                int  showType=-1;
                // Falls back to an empty list when the board has no images.
                ArrayList<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if(BoardManagerControl.getInstance().getCurrentBoard()!=null&&BoardManagerControl.getInstance().getCurrentBoard().getImages()!=null) {
                    images = BoardManagerControl.getInstance().getCurrentBoard().getImages();
                }
                // showType is the 0-based index of the first fragment's image minus curPage.
                // curPage 1 gives -1 (images 0,1,2). A middle page gives -2 (curPage 5: images
                // 3,4,5). The last page of 3+ gives -3 (10 of 10: images 7,8,9).
                if (images.size()>0){
                    //展示文件
                   if (pageBean.getCurPage()==images.size()&&images.size()>=3){  //最后一页
                        // Picks the offset used for the image indexes below.
                        showType=-3;
                    } else if (pageBean.getCurPage()>1){
                        showType=-2;
                    } else {
                        showType=-1;
                    }
                    // The page number passed is the image index plus one, e.g. image 3 is page 4.
                    if (pageCount > 0) {
                        // Each fragment takes its image's resize URL and size.
                        boardFragment1 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType).getResizeUrl(),
                                pageBean.getCurPage() + showType+1, images.get(pageBean.getCurPage() + showType).getWidth(), images.get(pageBean.getCurPage() + showType).getHeight());
                        doodleFragments.add(boardFragment1);
                    }
                    if (pageCount > 1) {
                        boardFragment2 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType+1).getResizeUrl(),
                                pageBean.getCurPage() + showType + 1+1, images.get(pageBean.getCurPage() + showType + 1).getWidth(),
                                images.get(pageBean.getCurPage() + showType + 1).getHeight());
                        doodleFragments.add(boardFragment2);
                    }
                    if (pageCount > 2) {

                        boardFragment3 = new DoodleFragmentOne(this, images.get(pageBean.getCurPage() + showType+2).getResizeUrl(),
                                pageBean.getCurPage() + showType + 2+1, images.get(pageBean.getCurPage() + showType + 2).getWidth(),
                                images.get(pageBean.getCurPage() + showType + 2).getHeight());
                        doodleFragments.add(boardFragment3);
                    }
                }else {
                   // Without images the same offsets apply, and pages are blank 16:9 canvases.
                   if (pageBean.getCurPage()==pageBean.getTotalPage()&&pageBean.getTotalPage()>=3){  //最后一页
                        showType=-3;
                    } else if (pageBean.getCurPage()>1){
                        showType=-2;
                    } else {
                        showType=-1;
                    }
                    // Here the page number passed is curPage + showType.
                    if (pageCount > 0) {
                        boardFragment1 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType, 16, 9);
                        doodleFragments.add(boardFragment1);
                    }
                    if (pageCount > 1) {
                        boardFragment2 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType + 1, 16, 9);
                        doodleFragments.add(boardFragment2);
                    }
                    if (pageCount > 2) {
                        boardFragment3 = new DoodleFragmentOne(this, null,
                                pageBean.getCurPage() + showType + 2, 16, 9);
                        doodleFragments.add(boardFragment3);
                    }
                }

                // The old adapter is emptied before a new one replaces it.
                if (pagerAdapter != null) {
                    pagerAdapter.replaceFragments(new ArrayList<>());
                }
                // A fresh adapter for the new fragment list.
                pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                pagerAdapter.notifyDataSetChanged();

                // The adapter is set before items are chosen below.
                mViewPager.setAdapter(pagerAdapter);
                // Keeps all three pages alive, so swiping never destroys a page fragment.
                mViewPager.setOffscreenPageLimit(3);
                // The current page's position follows the same rule as onSwitchPageChanged.
                int totalPage = BoardManagerControl.getInstance().getPageCount();
                // Page 1 sits on the left item. The last page sits on the right, or the middle
                // when under 3 pages. Others sit in the middle.
                if (pageBean.getCurPage() == 1) {
                    doodleFragment = doodleFragments.get(0);
                    mViewPager.setCurrentItem(0, false);
                } else if (pageBean.getCurPage() == totalPage) {
                    //可能不够三个
                    if (totalPage < 3) {
                        //中间页
                        doodleFragment = doodleFragments.get(1);
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        doodleFragment = doodleFragments.get(2);
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    // Pages in between sit on the middle item.
                    doodleFragment = doodleFragments.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
            } else {
                //只显示一个画板
                if (pageBean.getResizeUrl() != null && !pageBean.getResizeUrl().isEmpty()) {
                    // A page with an image uses its URL and size.
                    doodleFragment = new DoodleFragmentOne(this, pageBean.getResizeUrl(),
                            pageBean.getCurPage(), (int)pageBean.getW(), (int)pageBean.getH());
                } else {
                    // Otherwise a blank 16:9 page numbered 1.
                    doodleFragment = new DoodleFragmentOne(this, null, 1, 16, 9);
                }
                // The single page goes at index 0.
                doodleFragments.add(0, doodleFragment);

                // An existing adapter is reused with the new list.
                if (pagerAdapter == null) {
                    pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                } else {
                    pagerAdapter.replaceFragments(doodleFragments);
                }
                // Reset the adapter and show item 0.
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setCurrentItem(0, false);
            }
            // 10 px gap between pages.
            mViewPager.setPageMargin(10);

            // A tap on the pager closes the size popup.
            mViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //撤销工具栏
                    if (getEasyPopup(NewTRTCMainActivity.this)!=null) {
                        getEasyPopup(NewTRTCMainActivity.this).b();
                    }
                }
            });
            // The page listener is replaced each time the fragments are rebuilt.
            if (pageChangeListener != null) {
                // The previous listener is removed so swipes are not handled twice.
                mViewPager.removeOnPageChangeListener(pageChangeListener);
            }
            // Page listener: onPageSelected tracks swipe direction, and onPageScrollStateChanged
            // turns an owner's finished drag into a page switch.
            mViewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Stops the current fragment's touch handling on each selection.
                @Override
                public void onPageSelected(int position) {


                    // getDoodleFragment is assumed non-null here.
                    if (getDoodleFragment(NewTRTCMainActivity.this).getDoodleView()!=null){
                        getDoodleFragment(NewTRTCMainActivity.this).getTouchListener().stop();
                    }

                    // Direction is tracked only for boards of three or more pages and during a
                    // drag.
                    if (BoardManagerControl.getInstance().getSwitchPage()!=null&&BoardManagerControl.getInstance().getSwitchPage().getTotalPage()>=3) {
                        if (isPagerDragging(NewTRTCMainActivity.this)) {
                            // A higher item means next page (-1); a lower item means previous page
                            // (1).
                            if (getCurrentPosition(NewTRTCMainActivity.this) < position) {
                                setSwipeDirection(NewTRTCMainActivity.this, -1);
                            } else if (getCurrentPosition(NewTRTCMainActivity.this) > position) {
                                setSwipeDirection(NewTRTCMainActivity.this, 1);
                            }
                        }
                    }
                }

                // Only owners act on scroll state changes.
                @Override
                public void onPageScrollStateChanged(int state) {        //页面状态改变监听，state=1 主动切换屏幕； state=2 跳转到其他的屏幕； state=0  完成本次切换；

                    // Non-owners cannot drag, since the pager is disabled for them.
                    if (BoardManagerControl.getInstance().getJoinRoom().isShareOwner()) {   //文件共享管理者
                        // Needs a current page to compare with.
                        if (BoardManagerControl.getInstance().getSwitchPage()!=null){
                            //主动进行翻页
                            int totalPage = BoardManagerControl.getInstance().getPageCount();
                            // Under 3 pages: fragments map one-to-one to pages.
                            if(totalPage<3) {
                                // State 1 is a drag start: remember the item and mark dragging.
                                if (state == 1) {          //正在滑动
                                    setSelectedIndex(NewTRTCMainActivity.this, mViewPager.getCurrentItem());
                                    setPagerDragging(NewTRTCMainActivity.this, true);
                                } else if (state == 0) {     //停止滑动，手动操作
                                    // State 0 after a drag: if the shown item is not the current
                                    // page, it becomes the page and a switch is sent.
                                    if (isPagerDragging(NewTRTCMainActivity.this)) {
                                        //重新获取currentItem
                                        int currentItem = mViewPager.getCurrentItem();
                                        // Only non-negative items are used.
                                        if (currentItem >= 0) {
                                            if (currentItem!=BoardManagerControl.getInstance().getSwitchPage().getCurPage()-1) {
                                                //设置为当前的画板
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(currentItem));
                                                // Item to page: item 1 becomes page 2.
                                                int newPage=currentItem+1;
                                                BoardManagerControl.getInstance().switchToPage(newPage);
                                            }
                                        }
                                    }
                                    // Dragging ends whether or not the page changed.
                                    setPagerDragging(NewTRTCMainActivity.this, false);
                                }
                                // The returned fragment is not used.
                                getDoodleFragment(NewTRTCMainActivity.this);
                                // Pauses the shared DoodleFragmentOne state after the small-board
                                // handling.
                                DoodleFragmentOne.setPaused(true);
                                return;
                            }
                            // Three or more pages: record the start of a drag.
                            if (state == 1) {          //正在翻页

                                    setSelectedIndex(NewTRTCMainActivity.this, mViewPager.getCurrentItem());
                                    setPagerDragging(NewTRTCMainActivity.this, true);

                            } else if (state == 0) {     //停止滑动，手动操作
                                // On idle after a drag with a known direction, the page moves one
                                // step: direction 1 goes to curPage - 1, -1 to curPage + 1.
                                int newPage = 0;
                                boolean isOnPage = false;
                                // Needs a drag, a direction and a current page.
                                if (isPagerDragging(NewTRTCMainActivity.this) && getSwipeDirection(NewTRTCMainActivity.this) != 0
                                        && BoardManagerControl.getInstance().getSwitchPage() != null) {
                                    //获取当前操作页
                                    if (getSwipeDirection(NewTRTCMainActivity.this) == 1) {//向左移动，页码减小
                                        // Swipe back: previous page.
                                        newPage = BoardManagerControl.getInstance().getSwitchPage().getCurPage() - 1;
                                    } else {
                                        // Swipe forward: next page.
                                        newPage = BoardManagerControl.getInstance().getSwitchPage().getCurPage() + 1;
                                    }
                                    // isOnPage marks that the page really changed, which
                                    // suppresses the refresh below.
                                    if (newPage != BoardManagerControl.getInstance().getSwitchPage().getCurPage()) {
                                        isOnPage = true;
                                    }
                                    String temptewe = "主动进行翻页 oldPage " + BoardManagerControl.getInstance().getSwitchPage().getCurPage() + " newPage = " + newPage + " totalPage " + totalPage;

                                    // Only pages 1 to totalPage are used.
                                    if (newPage > 0 && newPage <= totalPage) {
                                        // The current page is cleared before fragments are
                                        // reshuffled.
                                        if (getDoodleFragment(NewTRTCMainActivity.this) != null && getDoodleFragment(NewTRTCMainActivity.this).getDoodleView() != null) {
                                            getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().clear();  //每次先清空
                                        }
                                        // File boards rotate images among the three fragments so
                                        // the middle one always holds the current page.
                                        if (BoardManagerControl.getInstance().getCurrentBoard().getImages() != null) {
                                            // The stored direction is read once for both reshuffle
                                            // passes.
                                            int direction = getSwipeDirection(NewTRTCMainActivity.this);


                                            //重新绘制图片
                                            if (direction == 1) {

                                                //向左移动,更换位置
                                                if (newPage >= 2 && newPage < totalPage - 1) {
                                                    // Back (direction 1), when 2 <= newPage < total - 1:
                                                    // fragment 2 takes fragment 1's image and fragment 1
                                                    // takes fragment 0's. Example: 10 pages, page 5 back
                                                    // to 4 puts page 5 on the right and page 4 in the
                                                    // middle.
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage));
                                                    }

                                                    // A fragment whose bitmap is missing reloads its
                                                    // image from the board instead of copying.
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 1));
                                                    }
                                                }
                                            } else if (direction == -1) {
                                                //向右移动，更换位置

                                                if (newPage > 2 && newPage < totalPage) {

                                                    // Forward (direction -1), when 2 < newPage < total:
                                                    // fragment 0 takes fragment 1's image and fragment 1
                                                    // takes fragment 2's. Example: page 5 to 6 puts page
                                                    // 5 on the left and page 6 in the middle.
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 2));
                                                    }
                                                    // Missing bitmaps are reloaded by index as above.
                                                    if (((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).getDoodleView().getBitmap()!=null) {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).copyImageTo((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2),((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).getImageUrl());
                                                    } else {
                                                        ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1)).setImage(BoardManagerControl.getInstance()
                                                                .getCurrentBoard().getImages().get(newPage - 1));
                                                    }
                                                }
                                            }
                                            // Dragging ends before the pager jumps, so the jump is
                                            // not read as a drag.
                                            setPagerDragging(NewTRTCMainActivity.this, false);
                                            // The pager jumps to the item for newPage without
                                            // animation: first left, last right, others middle.
                                            if (newPage == 1) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                                                mViewPager.setCurrentItem(0, false);
                                            } else if (newPage == totalPage) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2));
                                                mViewPager.setCurrentItem(2, false);
                                            } else {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1));
                                                mViewPager.setCurrentItem(1, false);
                                            }
                                            // After the jump the exposed edge fragment loads its
                                            // new neighbour. Back fills the left with
                                            // images[newPage - 2] (page 3 when moving to 4).
                                            if (direction == 1) {
                                                //向左移动,更换位置
                                                if (newPage >= 2 && newPage < totalPage - 1) {

                                                    ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0)).setImage(BoardManagerControl.getInstance()
                                                            .getCurrentBoard().getImages().get(newPage - 2));
                                                }
                                            } else if (direction == -1) {
                                                // Forward fills the right with images[newPage], the
                                                // page after newPage.
                                                if (newPage > 2 && newPage < totalPage) {
                                                    ((DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2)).setImage(BoardManagerControl.getInstance()
                                                            .getCurrentBoard().getImages().get(newPage));
                                                }

                                            }
                                        } else {
                                            // Plain boards have no images to move, so only the
                                            // item is chosen.
                                            setPagerDragging(NewTRTCMainActivity.this, false);
                                            if (newPage == totalPage) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(2));
                                                mViewPager.setCurrentItem(2, false);
                                            } else if (newPage == 1) {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                                                mViewPager.setCurrentItem(0, false);
                                            } else {
                                                setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(1));
                                                mViewPager.setCurrentItem(1, false);
                                            }
                                        }
                                        // The direction is cleared once used.
                                        setSwipeDirection(NewTRTCMainActivity.this, 0);
                                        // The page switch is sent for any valid new page.
                                        if (newPage > 0 && newPage <= totalPage) {
                                            BoardManagerControl.getInstance().switchToPage(newPage);
                                        }
                                    }
                                }

                                // Dragging always ends on idle.
                                setPagerDragging(NewTRTCMainActivity.this, false);
                                // A page notice that arrived mid-drag, with no page change, is
                                // answered with a refresh.
                                if (isSharing(NewTRTCMainActivity.this) && !isOnPage) {
                                    //刷新当前板的涂画和文字数据
                                    BoardManagerControl.getInstance().refreshPage();
                                }
                                // The deferred flag is cleared.
                                setSharingFlag(NewTRTCMainActivity.this, false);
                            }
                        }
                    }
                }
            });
            // Pauses DoodleFragmentOne until refreshDoodle releases it.
            DoodleFragmentOne.setPaused(true);
            // The adapter remembers which board it was built for.
            pagerAdapter.detailRequest = BoardManagerControl.getInstance().getCurrentBoard();
        } else if (doodleFragments.size() > 0) {
            // Only owners of a started board reuse fragments this way.
            if (joinRoomBean.isShareOwner()&&joinRoomBean.isIs_board_started()) {
                // Reloads when the adapter has no board or its wb_id differs from the current one.
                if (pagerAdapter.detailRequest == null
                        || ((BoardManagerControl.getInstance().getCurrentBoard() != null) && (pagerAdapter.detailRequest.getWb_id() != BoardManagerControl.getInstance().getCurrentBoard().getWb_id()))) {
                    // Empty list when the board has no images.
                    ArrayList<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                    if(BoardManagerControl.getInstance().getCurrentBoard()!=null&&BoardManagerControl.getInstance().getCurrentBoard().getImages()!=null){
                        images = BoardManagerControl.getInstance().getCurrentBoard().getImages();
                    }
                    // Same offsets as the build branch, applied to existing fragments.
                    if (images.size()>0){
                        //展示文件
                        int showType=0;
                        // Page 10 of 10 gives -3 (images 7,8,9). Pages above 1 give -2, and page 1
                        // gives -1.
                        if (pageBean.getCurPage()==images.size()&&images.size()>=3){  //最后一页
                            showType=-3;
                        } else if (pageBean.getCurPage()>1){
                            showType=-2;
                        } else {
                            showType=-1;
                        }
                        // Indexes outside the image list are skipped.
                        for (int i = 0; i < doodleFragments.size(); i++) {
                            DoodleFragmentOne df = doodleFragments.get(i);
                            // The page number is the image index plus one.
                            if (pageBean.getCurPage() + i+showType >= 0 &&pageBean.getCurPage() + i+showType < images.size()) {
                                DetailRequestBean.ImagesBean imagesBean = images.get(pageBean.getCurPage() + i+showType);
                                df.switchPage(imagesBean.getWidth(), imagesBean.getHeight(),
                                        pageBean.getCurPage()+i+showType + 1, imagesBean.getResizeUrl(), animateEnabled, doodleConfig);
                            }
                        }
                    }else {
                        // Plain board offsets here key the last-page case on page 10.
                        int showType=0;
                        // The literal 10 is compared as it stands.
                        if (pageBean.getCurPage()==10){
                            showType=-3;
                        } else if (pageBean.getCurPage()>1){
                            showType=-2;
                        } else {
                            showType=-1;
                        }
                        // Each fragment gets a blank 16:9 page numbered curPage + i + showType +
                        // 1.
                        for (int i = 0; i < doodleFragments.size(); i++) {
                            DoodleFragmentOne df = doodleFragments.get(i);
                            df.switchPage(16, 9, pageBean.getCurPage()+i+showType + 1, null, animateEnabled, doodleConfig);
                        }
                    }
                    // Same left/right/middle rule as the build branch.
                    int totalPage = BoardManagerControl.getInstance().getPageCount();
                    if (pageBean.getCurPage() == 1) {
                        doodleFragment = doodleFragments.get(0);
                        mViewPager.setCurrentItem(0, false);
                    } else if (pageBean.getCurPage() == totalPage) {
                        //可能不够三个
                        if (totalPage < 3) {
                            //中间页
                            doodleFragment = doodleFragments.get(1);
                            mViewPager.setCurrentItem(1, false);
                        } else {
                            doodleFragment = doodleFragments.get(2);
                            mViewPager.setCurrentItem(2, false);
                        }
                    } else {
                        doodleFragment = doodleFragments.get(1);
                        mViewPager.setCurrentItem(1, false);
                    }
                    // Pauses until refreshDoodle draws the page.
                    DoodleFragmentOne.setPaused(true);
                    // Remembers the board so unchanged notices skip this reload.
                    pagerAdapter.detailRequest = BoardManagerControl.getInstance().getCurrentBoard();
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }

        // Only the share owner can swipe pages.
        mViewPager.setPagerEnabled(BoardManagerControl.getInstance().getJoinRoom().isShareOwner());
    }

    /**
     * smallHeadsHidden is not read in the code shown.
     */
    public boolean smallHeadsHidden = false;

    // Stops the member's video, detaches its view and marks the member as no longer playing
    public void removeMemberVideo(long showUserId){
        // TRTC view keys are decimal strings of the id.
        String sid = showUserId + "";
        // Only an existing pooled view is stopped and removed.
        FrameLayout videoView = TRTCVideoManager.getInstance().getVideoView(sid);
        if(videoView != null) {
            // The user's own view is the local preview; others are remote views.
            if (showUserId == SettingUtils.getInstance().getUserIdAsLong()) {
                trtcCloud.stopLocalPreview();
            } else {
                trtcCloud.stopRemoteView(sid);
            }
            //移除到池中
            ViewParent viewParent = videoView.getParent();
            // The view is detached from wherever it is placed.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = ((ViewGroup) viewParent);
                if (parent != null) {
                    parent.removeView(videoView);
                }
            }
            // Dropping it from the pool makes the next show create a fresh one.
            TRTCVideoManager.getInstance().removeVideoView(sid);
        }
        // The member is marked not playing even when no view existed, so the next refresh starts
        // it again.
        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(showUserId);
        if(webRoomMemberBean != null){
            webRoomMemberBean.setStartPlaying(false);
        }
    }


    /**
     * Hand action from the member list. On oneself with a raised hand it asks to lower it; on
     * others, hosts are asked to accept or refuse.
     */
    public void handleHandUp(WebRoomMemberBean webRoomMemberBean){
        if(webRoomMemberBean == null){
            return;
        }
        // Oneself without a raised hand does nothing.
        if(webRoomMemberBean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()){
            // Lowering sends "cancel" and updates the flag once the server agrees.
            if(webRoomMemberBean.isIs_handup()){
                DialogUtils.showDialog3(instance, "提示", "确定要放下手吗？",new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onCancelClickConfirm(View view) {
                        //nothing
                    }
                    @Override
                    public void onClickConfirm(View v) {
                        //放下手
                        WebHandUpBean keepLiveBean = new WebHandUpBean();
                        keepLiveBean.setAction("cancel");
                        keepLiveBean.setUser_id(webRoomMemberBean.getUser_id());
                        // The flag changes only after the server accepts.
                        WebSocketUtils.getInstance().send("room.handup", keepLiveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String method, Object object) {
                                //当前用户都需要变成放下手的状态
                                webRoomMemberBean.setIs_handup(false);
                                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
                                ToastUtils.show("你已经放下手");

                            }

                            @Override
                            public void onWebRequestErr(int code, String method, String tips) {
                                ToastUtils.show("放下手失败");
                            }
                        });
                    }
                });
            }
        }else{
            // Non-hosts tapping others do nothing.
            if(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
                // Cancel refuses and confirm accepts.
                DialogUtils.showDialog3(instance, "提示", "同意" + webRoomMemberBean.getNick() + "打开麦克风吗？",new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onCancelClickConfirm(View view) {
                        //拒绝
                        respondHandUp(webRoomMemberBean,false);
                    }

                    @Override
                    public void onClickConfirm(View v) {
                        //同意
                        respondHandUp(webRoomMemberBean,true);
                    }
                });
            }
        }
    }

    /**
     * Sends the host's answer to a raised hand; on success the hand is lowered locally.
     */
    public void respondHandUp(WebRoomMemberBean webRoomMemberBean,boolean isAccept){
        WebHandResultUpBean handResultUpBean = new WebHandResultUpBean();
        handResultUpBean.setUser_id(webRoomMemberBean.getUser_id());
        // "accepted" or "refused", the values the room.handup.result handler compares.
        handResultUpBean.setStatus(isAccept ? "accepted" : "refused");
        WebSocketUtils.getInstance().send("room.handup.result", handResultUpBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {
                // Only refusals get a confirmation toast.
                if(!isAccept){
                    ToastUtils.show("已经让" + webRoomMemberBean.getNick() + "放下手");
                }
                // The member's hand is lowered for both answers.
                webRoomMemberBean.setIs_handup(false);
                TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);

            }

            @Override
            public void onWebRequestErr(int code, String method, String tips) {
                if(isAccept){
                    ToastUtils.show("同意的" + webRoomMemberBean.getNick() + "举手失败");
                }else{
                    ToastUtils.show("放下手失败");
                }
            }
        });
    }

    //---------------语音-----------------
    private void requestAudioPermission (int... requestedAction) {
        // Goes to toggleAudio when the mic permission is held, otherwise requests it with code
        // 101.
        if (EasyPermissions.hasPermissions((Context) this, new String[]{"android.permission.RECORD_AUDIO"})) {
            toggleAudio();
        }else{
            EasyPermissions.requestPermissions(this, "申请打开音频权限", 101, new String[]{"android.permission.RECORD_AUDIO"});
        }
    }


    //---------------权限相关-----------------

    public void showPermanentDenied(Context context, int requestCode,String tipMsg) {
        // The message joins the string resource with the permission name.
        String msg = getString(R.string.message_permission_always_failed) + tipMsg;
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(msg)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's permission settings.
                        PermissionUtil.gotoPermission(NewTRTCMainActivity.this);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Edits an existing text item through the input dialog. The changed text is sent under the
     * same vector id, then re-added from the stored vector and selected.
     */
    public void editDoodleText(DoodleText selectableItem){
        if (doodleFragment != null) {
            // Only texts that have a stored vector can be edited.
            BoardTextBean boardTextBean = BoardManagerControl.getInstance().getTextVector(selectableItem.getId());
            // A text without a stored vector is left alone.
            if(boardTextBean != null){
                updateEditButtons();
                // The dialog's size follows the stored font size.
                doodleFragment.getDoodle().setSize(ViewUtils.dpToPx(NewTRTCMainActivity.this, (float) boardTextBean.realFontSize()));
                doodleFragment.getDoodleView().setEditMode(true);
                doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                doodleConfig.pen = DoodlePen.TEXT;
                doodleConfig.shape = DoodleShape.HAND_WRITE;
                // The dialog starts with the item's current content.
                InputTextDialog inputTextDialog = new InputTextDialog(NewTRTCMainActivity.this, penColor, penColorIndex,selectableItem.getContent());
                inputTextDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                    @Override
                    public void onEnter(String text, int color,int pageMode) {
                        // Empty input leaves the dialog open.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // The third callback argument is the colour index.
                        selectPenColor(pageMode);
                        DoodleColor color2 = new DoodleColor(color);
                        final String s = "创建文本大小：" + NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().getSize();
                        // The local item is changed at once so the page shows the edit before the
                        // board replies.
                        selectableItem.setContent(text);
                        selectableItem.setColor(color2);
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().refresh();
                        // Sent under the same id with the stored font name and size. y is the
                        // item's centre plus its height.
                        BoardManagerControl.getInstance().addTextVector(boardTextBean.getID(),MiaApplication.getElapsedTime(),text,ColorUtil.toHexString(color) + "ff",boardTextBean.getFontName(),(float)boardTextBean.getFontSize(),selectableItem.getCenter().x,selectableItem.getCenter().y + selectableItem.getBounds().height(),selectableItem.getBounds().height(),selectableItem.getBounds().width(), true);
                        // The stored vector is read back to rebuild the item from board
                        // coordinates.
                        BoardTextBean boardTextBean2 = BoardManagerControl.getInstance().getTextVector(boardTextBean.getID());
                        if(boardTextBean2 != null){
                            // Same placement rule as new text: centre (X + W/2, Y - H/2), with the
                            // alpha suffix stripped from the colour.
                            DoodleText doodleText2 = new DoodleText(boardTextBean2.getID(),NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle(),NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().getDoodleScale(), boardTextBean2.getText(), ViewUtils.dpToPx(NewTRTCMainActivity.this, (float) boardTextBean2.realFontSize()),new DoodleColor(ColorUtil.parseColor(boardTextBean2.getColor().substring(0,boardTextBean2.getColor().length() - 2))),
                                    BoardManagerControl.getInstance().toNormalizedXInverse(NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(),boardTextBean2.getX() + boardTextBean2.getW() / 2.0),BoardManagerControl.getInstance().toNormalizedYInverse(NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(),boardTextBean2.getY() - boardTextBean2.getH() / 2.0),false);
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().addItem(doodleText2);
                            // Selects the rebuilt item so it can be moved.
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getTouchListener().selectItem(doodleText2, doodleText2.getCenter().x + doodleText2.getBounds().width() / 2, doodleText2.getCenter().y - doodleText2.getBounds().height() / 2);
                        }
                        inputTextDialog.dismiss();
                    }
                });
                inputTextDialog.show();
            }
        }
    }

    /**
     * Prompts mark where remote items were drawn; imagePrompt is used for images.
     */
    public DoodlePrompt prompt, imagePrompt;
    /**
     * Path most recently built by drawBoardItem.
     */
    public DoodlePath currentPath;

    /**
     * Draws one board vector onto the current page. Handles lines, texts, cursors, images, the
     * magnifier zoom and diagrams; isDone also adds a prompt marker.
     */
    public void drawBoardItem(BoardVectorBean item, boolean isDone) {
        if (doodleFragment == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Lines: points are mapped from board to view coordinates and joined with quadratic
        // curves.
        if (item instanceof BoardLineBean) {
            BoardLineBean boardLineBean = (BoardLineBean) item;
            // A line without points is skipped.
            if (boardLineBean.getPath() == null || boardLineBean.getPath().size() == 0) {
                return;
            }
            //初始化坐标
            float x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(0).get(0));
            // The first point starts the path.
            float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(0).get(1));

            //线的粗细
            float lineWidth = ViewUtils.px2dip(this, doodleFragment.getDoodleView().baseSize) * boardLineBean.getPixel() / (boardLineBean.getPs());
            // Width is dip(baseSize) * pixel / ps turned back into px: 960 dp, pixel 8, ps 960
            // gives 8 dp.
            lineWidth = ViewUtils.dip2px(this, lineWidth);
            //线的颜色
            if (item.getColor() != null) {
                // Nine-character colours lose their alpha pair, e.g. "#21A7FFff" becomes
                // "#21A7FF".
                if (item.getColor().length() > 7) {
                    currentColor = item.getColor().substring(0, item.getColor().length() - 2);
                } else {
                    currentColor = item.getColor();
                }
            } else {
                // A missing colour falls back to red.
                currentColor = colorList.get(0);
            }
            // The stripped string is parsed into an int.
            int color = ColorUtil.parseColor(currentColor);
            Path path = new Path();
            // The path begins at the first mapped point.
            path.moveTo(x, y);
            doodleFragment.getDoodleView().setShape(DoodleShape.HAND_WRITE);
            // Marks the view as scrolling a doodle while the remote line is added.
            doodleFragment.getDoodleView().setScrollingDoodle(true);
            // The path takes the vector's id so a later removal finds it.
            currentPath = new DoodlePath(item.getID(), doodleFragment.getDoodle());
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setShape(DoodleShape.HAND_WRITE);
            currentPath.setSize(lineWidth);
            currentPath.setColor(new DoodleColor(color));
            // Marker strokes get transparency 76; other types get 0.
            if (item.getType().equalsIgnoreCase("markerPen")) {
                // marker pens are drawn with a transparency of 76
                currentPath.setTransparency(76);
            } else {
                currentPath.setTransparency(0);
            }
            // The path is set now and again after the points are added.
            currentPath.setPath(path);
            doodleFragment.getDoodleView().addItem(currentPath);

            // A prompt marker starts at the first point.
            if (isDone) {
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }

            // Each point curves from the previous point to the midpoint between them. Points
            // (0,0), (10,0), (10,10) end at (5,0), then (10,5), so the path stops at the last
            // midpoint.
            for (int i = 1; i < boardLineBean.getPath().size(); i++) {
                float x2 = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(i).get(0));
                float y2 = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(i).get(1));
                // The previous point is the control point; the midpoint is the end.
                path.quadTo(x, y, (x2 + x) / 2, (y2 + y) / 2);
                x = x2;
                y = y2;
            }
            // The prompt moves to where the line ends.
            if (isDone) {
                prompt.setLocation(x, y);
            }
            // An unfinished line keeps its last point for the next segment; a finished one resets
            // it to 0.
            if (!boardLineBean.isEnd()) {
                lastX = x;
                lastY = y;
            } else {
                lastX = 0;
                lastY = 0;
            }

            // Sets the path again with all segments.
            currentPath.setPath(path);
        } else if (item instanceof BoardTextBean) {
            // Text: placed at (X + W/2, Y - H/2) in view coordinates.
            BoardTextBean boardLineBean = (BoardTextBean) item;
            // The doodle's pen switches to text for this item.
            doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
            // The prompt takes currentColor, the colour of the last line or diagram.
            if (isDone) {
                float x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), (boardLineBean.getX() + boardLineBean.getW() / 2.0));
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), (boardLineBean.getY() - boardLineBean.getH() / 2.0));
                // Prompt at the text's centre.
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            // The text's colour has its last two characters stripped before parsing.
            selectedItem = new DoodleText(item.getID(), doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(), boardLineBean.getText(),
                    //设置白板的字号
                    ViewUtils.dip2px(this, (float) boardLineBean.realFontSize()),
                    //设置每个人的文字颜色
                    new DoodleColor(ColorUtil.parseColor(boardLineBean.getColor().substring(0, boardLineBean.getColor().length() - 2))),
                    BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0),
                    isDone);
            // The text is also kept in selectedItem.
            doodleFragment.getDoodle().addItem(selectedItem);
        } else if (item instanceof BoardCursorBean) {
            // Cursor: a marker at the mapped point.
            BoardCursorBean boardLineBean = (BoardCursorBean) item;
            DoodleCursor cursor = new DoodleCursor(item.getID(), doodleFragment.getDoodle(),
                    BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX()),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()));
            // Cursors are added as markers, not items.
            doodleFragment.getDoodle().addMarker(cursor);
        } else if (item instanceof BoardImageBean) {
            // Image: a known id reuses the bitmap with new geometry; an unknown id loads the
            // picture first.
            BoardImageBean boardLineBean = (BoardImageBean) item;
            boolean isExist = false;
            DoodleBitmap doodleBitmap = null;
            // Scans all items; the last match wins.
            for (IDoodleItem i : doodleFragment.getDoodleView().getAllItem()) {
                if (boardLineBean.getID().equalsIgnoreCase((i.getId()))) {
                    isExist = true;
                    doodleBitmap = (DoodleBitmap) i;
                }
            }
            // Image prompts carry no colour.
            if (isDone) {
                float x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX());
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
                imagePrompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), null, x, y);
                doodleFragment.getDoodle().addMarker(imagePrompt);
            }
            // Reusing the existing bitmap avoids loading it again when only placement changes.
            if (isExist) {
                // The centre is (X + W/2, Y - H/2) mapped into the view.
                DoodleBitmap doodleBitmap1 = new DoodleBitmap(item.getID(), doodleFragment.getDoodle(),
                        doodleFragment.getDoodleView().getDoodleScale(), doodleBitmap.getBitmap(),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getH()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0F),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0F),
                        isDone);
                // The old item is removed before the updated one is added.
                doodleFragment.getDoodleView().removeItem(doodleBitmap.getId());
                doodleFragment.getDoodle().addBitmap(doodleBitmap1);
            } else {
                // Loads the picture asynchronously and adds it once ready.
                Glide.with(MiaApplication.getInstance()).asBitmap().load(boardLineBean.getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Uses whichever fragment is current when the image arrives.
                        DoodleBitmap doodleBitmap2 = new DoodleBitmap(item.getID(), getDoodleFragment(NewTRTCMainActivity.this).getDoodle(),
                                getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().getDoodleScale(), resource,
                                BoardManagerControl.getInstance().toNormalizedYInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getW()),
                                BoardManagerControl.getInstance().toNormalizedXInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getH()),
                                BoardManagerControl.getInstance().toNormalizedXInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0F),
                                BoardManagerControl.getInstance().toNormalizedYInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0F),
                                isDone);
                        getDoodleFragment(NewTRTCMainActivity.this).getDoodle().addBitmap(doodleBitmap2);
                    }
                });
            }
        } else if (item instanceof BoardMagnifierBean) {
            //放大镜尺寸
            //中心点的位置（占整个视屏的比率）
            BoardMagnifierBean boardLineBean = (BoardMagnifierBean) item;
            //放大的那块需要放大的尺寸
            float gWidth = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getW());
            // Magnifier: computes a zoom factor and offsets so the marked area fills the view,
            // never zooming below 1.
            float gHeight = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getH());
            // a and b start as the view size; aa and bb keep the original size.
            float a = doodleFragment.getDoodleView().getWidth();
            float b = doodleFragment.getDoodleView().getHeight();
            float aa = doodleFragment.getDoodleView().getWidth();
            float bb = doodleFragment.getDoodleView().getHeight();
            // The region's aspect ratio picks which side scales, using the 16:9 board shape.
            if ((a / b) > (gWidth / gHeight)) {
                // Scales the height by the region's height.
                b = b / boardLineBean.getH();
                //当前屏幕的显示试图是否大于标准比例
                if ((doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight()) > (16f / 9f)) {
                    // A view wider than 16:9 fits the board width to the height.
                    a = b * 16 / 9f;
                    b = a * doodleFragment.getDoodleView().getCenterHeight() / doodleFragment.getDoodleView().getCenterWidth();
                } else {
                    a = b * doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight();
                }
            } else {
                // The other case scales the width by the region's width.
                a = a / boardLineBean.getW();
                if ((doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight()) > (16f / 9f)) {
                    b = a * doodleFragment.getDoodleView().getCenterHeight() / doodleFragment.getDoodleView().getCenterWidth();
                } else {
                    b = a * 9f / 16f;
                    a = b * doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight();
                }
            }
            // min is the zoom factor.
            float min;
            // The factor follows the side that limits the fit.
            if ((aa / bb) > (a / b)) {
                min = b / bb;
            } else {
                min = a / aa;
            }
            // Clamped to 1, so the board never shrinks.
            if (min < 1) {
                min = 1;
            }
            // Zoom centre in view coordinates.
            float x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX());
            float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
            // The scale is applied before offsets are computed.
            doodleFragment.getDoodleView().setDoodleScale(min, x, y, true);
            // ox and oy are the translation offsets.
            float ox, oy;
            // 这里要判断 白板是否等比缩小
            if (doodleFragment.getDoodleView().getCenterWidth() * min < (doodleFragment.getDoodleView().getWidth())) {
                // When the scaled board still fits, it is centred; otherwise it shifts so the
                // region is centred.
                ox = (1 - min) * doodleFragment.getDoodleView().getCenterWidth() / 2f;
            } else {
                // The region's left edge is scaled and moved so its centre lands mid-view.
                ox = -(x - gWidth / 2) * min - (doodleFragment.getDoodleView().getWidth() - doodleFragment.getDoodleView().getCenterWidth()) / 2f + (aa - gWidth * min) / 2f;
            }
            if (doodleFragment.getDoodleView().getCenterHeight() * min < (doodleFragment.getDoodleView().getHeight())) {
                oy = (1 - min) * doodleFragment.getDoodleView().getCenterHeight() / 2f;
            } else {
                oy = -(y - gHeight / 2) * min - (doodleFragment.getDoodleView().getHeight() - doodleFragment.getDoodleView().getCenterHeight()) / 2f + (bb - gHeight * min) / 2f;
            }
            // The prompt marks the offset point.
            if (isDone) {
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, ox, oy);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            // The offset is applied after scaling.
            doodleFragment.getDoodleView().setDoodleTranslation(ox, oy);
        } else if (item instanceof BoardDiagramBean) {
            // Diagrams: a path whose shape comes from the kind string.
            BoardDiagramBean boardLineBean = (BoardDiagramBean) item;
            //线的粗细
            float lineWidth = ViewUtils.px2dip(this, doodleFragment.getDoodleView().baseSize) * boardLineBean.getPixel() / (boardLineBean.getPs());
            // Same width rule as lines.
            lineWidth = ViewUtils.dip2px(this, lineWidth);
            // Nine-character colours lose their alpha pair.
            if (boardLineBean.getColor().length() > 7) {
                currentColor = boardLineBean.getColor().substring(0, item.getColor().length() - 2);
            } else {
                currentColor = boardLineBean.getColor();
            }
            // The prompt marks the diagram's origin.
            if (isDone) {
                float x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX());
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            // The colour is parsed after stripping.
            int color = ColorUtil.parseColor(currentColor);
            // The path keeps the vector id for removals.
            currentPath = new DoodlePath(boardLineBean.getID(), doodleFragment.getDoodle());
            currentPath.setItemId(boardLineBean.getID());
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setSize(lineWidth);
            currentPath.setColor(new DoodleColor(color));
            // Rectangle and ellipse run from (X, Y) to (X + W, Y - H).
            if (boardLineBean.getKind().equalsIgnoreCase("rectangle")) {
                currentPath.setShapeLocation(DoodleShape.HOLLOW_RECT,
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH()));
            } else if (boardLineBean.getKind().equalsIgnoreCase("circle")) {
                // Circles need the circle bean and a first point as centre.
                if (boardLineBean instanceof BoardDiagramCircleBean && boardLineBean.getPoints().size() > 0) {
                    BoardDiagramCircleBean boardDiagramCircleBean = (BoardDiagramCircleBean) boardLineBean;
                    currentPath.setCircle(BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardDiagramCircleBean.getRadiusX()),
                            BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardDiagramCircleBean.getRadiusY()));

                }
            } else if (boardLineBean.getKind().equalsIgnoreCase("ellipse")) {
                // Ellipses use the same corners as rectangles.
                currentPath.setShapeLocation(DoodleShape.ELLIPSE,
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH()));
            } else if (boardLineBean.getKind().equalsIgnoreCase("triangle")) {
                // Triangles need exactly three points; otherwise nothing is added.
                if (boardLineBean.getPoints() != null && boardLineBean.getPoints().size() == 3) {
                    currentPath.setTriangle(BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                            BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)),
                            BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(1)));
                } else {
                    // A null path is skipped below.
                    currentPath = null;
                }
            } else if (boardLineBean.getKind().equalsIgnoreCase("rhombus")) {
                // Rhombus reads four points.
                currentPath.setRhombus(BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(3).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(3).get(1)));
            } else if (boardLineBean.getKind().equalsIgnoreCase("line") || boardLineBean.getKind().equalsIgnoreCase("arrowLine")) {
                // line and arrowLine differ only by shape.
                DoodleShape doodleShape;
                if (boardLineBean.getKind().equalsIgnoreCase("line")) {
                    doodleShape = DoodleShape.LINE;
                } else {
                    doodleShape = DoodleShape.ARROW;
                }

                // Line shapes run from the first point to the second.
                currentPath.setShapeLocation(doodleShape,
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)));
            }
            // Any other kind still adds the path with only pen, size and colour set.
            if (currentPath != null) {
                doodleFragment.getDoodle().addItem(currentPath);
            }
        }
    }


    /**
     * 保存文件到本地
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        // Saves the image as the room code plus ".jpg".
        BitmapCompressFile.saveBitmapToSdCard(this, bitmap, joinRoomBean.getRoom_code() + ".jpg");
        ToastUtils.show("已保存文件至Mia文件夹内");
    }

    public AlphaAnimation showAnimation;
    public AlphaAnimation hideAnimation;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public boolean isInitialized = false;
    public boolean isBoardShown = false;
    public boolean isNetworkPoor = false;
    public boolean isReleased = false;

    /**
     * Shares picker results: code 0 shares the image paths, code 2 shares the chosen file.
     * isNewBoard is passed through.
     */
    public void handleActivityResult(int requestCode, boolean isNewBoard, @Nullable Intent data) {
        // A null intent does nothing.
        if (data != null) {
            String result = "onActivityResult：" + data.getStringArrayListExtra("result");
            // Code 0 means images.
            if (requestCode == 0) {//0是图片
                String teststr = "图片：" + data.getStringArrayListExtra("result");
                ArrayList<String> stringExtra = data.getStringArrayListExtra("result");
                // An empty selection does nothing.
                if (stringExtra != null && stringExtra.size() > 0) {
                    // Loading hides on either outcome; failures show the message.
                    BoardManagerControl.getInstance().shareImages(stringExtra, isNewBoard, new BoardManagerControl.ShareControlHandler() {
                        @Override
                        public void onFailed(int code, String msg) {
                            hideLoading();
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onSuccess() {
                            hideLoading();
                        }
                    });
                }

            } else if (requestCode == 2) {
                // The file info comes from the "updata_file_info" extra.
                FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
                // Shared as a file board; loading hides either way.
                BoardManagerControl.getInstance().shareFile(fileInfo, isNewBoard, new BoardManagerControl.ShareControlHandler() {
                    @Override
                    public void onFailed(int code, String msg) {
                        hideLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }
                });
            }
        }
    }

    private void handleBitmap(Bitmap bitmap, int pageIndex) {
    }


    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    /**
     * Layout used by the base class.
     */
    @Override
    public int getLayoutResID() {
        return com.solnevia.xuesitang.R.layout.new_trtc_main_layout;
    }

    @Override
    public void onGlobalLayout() {

    }

    /**
     * Landscape size popup from initPenSizePopup; the pen buttons open it only in landscape.
     */
    public EasyPopup penSizePopupRight;
    /**
     * Network quality level from the TRTC statistics, held between 0 and 2.
     */
    public int lastState;

    /**
     * Level read by onStatistics.
     */
    public static int getLastState(NewTRTCMainActivity activity) {
        return activity.lastState;
    }

    /**
     * Written by onSwitchPageChanged and the scroll-idle handler.
     */
    public static void setSharingFlag(NewTRTCMainActivity activity, boolean sharing) {
        activity.isSharing = sharing;
    }

    /**
     * "start-end" text from onCreate, used in the copy-invite text.
     */
    public static String getMeetingTime(NewTRTCMainActivity activity) {
        return activity.timeRangeText;
    }

    /**
     * Hands the room's invitation (title and link) to the system share sheet.
     */
    public static void sendInviteNotice(NewTRTCMainActivity activity) {
        // Plain-text share with title and link.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.roomDetailBean.getTitle() + "\r\n" + activity.roomDetailBean.getRoom_url());
        // The chooser is titled with the room title label.
        activity.startActivity(Intent.createChooser(intent, activity.trtc_title.getText()));
    }

    /**
     * Stops the local camera after its status was set to closed, and refreshes the members.
     */
    public static void closeCamera(NewTRTCMainActivity activity) {
        // TRTC preview stops; the status was set closed by the caller.
        activity.trtcCloud.stopLocalPreview();
        // An audio refresh redraws the member views.
        TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
    }

    /**
     * Drops the selected item before the page is cleared.
     */
    public static void resetDoodleState(NewTRTCMainActivity activity) {
        // Clears the field and the touch listener's selection.
        activity.selectedItem = null;
        // Assumes a page fragment exists, which the clear path checks.
        activity.doodleFragment.getTouchListener().setSelectedItem(null, 0, 0);
    }

    /**
     * Redraws the current page when one exists.
     */
    private void refreshDoodleView() {
        if (doodleFragment != null && doodleFragment.getDoodle() != null) {
            doodleFragment.getDoodle().refresh();
        }
    }

    /**
     * Whether the tool bars are shown; a single tap on the board flips it.
     */
    public boolean getMicState() {
        return keepRunning;
    }

    /**
     * TRTC callbacks. The activity is held weakly; callbacks that read it return early once it is
     * gone.
     */
    public class TRTCCloudListenerImpl extends TRTCCloudListener {
        /**
         * Weak reference to the activity.
         */
        public WeakReference<NewTRTCMainActivity> mContext;

        /**
         * Keeps only a weak link.
         */
        public TRTCCloudListenerImpl(NewTRTCMainActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        /**
         * Device errors turn the affected device off. toggleAudio closes the mic; toggleVideo,
         * with the camera on, shows the flip/close popup rather than closing it.
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Returns when the activity is gone.
            NewTRTCMainActivity activity = mContext.get();
            if (activity == null) {
                return;
            }

            // 麦克风或摄像头出错时关闭对应的本地设备
            switch (errCode) {
                // The first pair of codes act on the mic, only when it is on.
                case -1317:
                case -1302:
                    // toggleAudio closes an open mic.
                    if (TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
                        activity.toggleAudio();
                    }
                    break;
                // The second pair act on the camera, only when it is on.
                case -1314:
                case -1301:
                    // With the camera on, toggleVideo opens its popup.
                    if (TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
                        activity.toggleVideo();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Entry result: zero or more is success, a negative value is an error.
         */
        @Override
        public void onEnterRoom(long result) {
            final NewTRTCMainActivity activity = mContext.get();
            if (activity != null) {
                // Success sets isRoomJoined and lets updateBoardMode pick the layout.
                if (result >= 0) {
                    // Half of updateBoardMode's gate.
                    activity.isRoomJoined = true;
                    // The chat join already set the other half, since it triggered the entry.
                    activity.updateBoardMode();
                    //如果本地音频已启用，则直接开启声音
                    if (TRTCPersonManagerControl.getInstance().isSelfAudioEnabled()) {
                        // Capture started muted; an enabled status unmutes it now.
                        getTrtcCloud(activity).muteLocalAudio(false);
                    }
                    // Member refresh redraws views with the renderer ready.
                    TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_MEMBERS);
                } else {
                    // Failure asks the user to restart the app, then quits.
                    String message = getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "无法加入课程，请关闭App之后重试" : "无法加入会议，请关闭App之后重试";
                    DialogUtils.showDialog1(activity, "错误提示", message, new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                            activity.quitRoom(null);
                        }
                    });

                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        }

        /**
         * Shows the speaking icon on visible heads whose member has audio "opened" and volume
         * above 20.
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // Volumes keyed by user id, skipping empty ids.
            Map<String, TRTCCloudDef.TRTCVolumeInfo> volumeInfoMap = new HashMap<>();
            // An empty id is skipped.
            for (int i = 0; i < userVolumes.size(); i++) {
                if (userVolumes.get(i).userId == null || userVolumes.get(i).userId.isEmpty()) {
                    continue;
                }
                volumeInfoMap.put(userVolumes.get(i).userId, userVolumes.get(i));
            }
            // Walks from the first to before the last visible position.
            for (int i = getLayoutManager(NewTRTCMainActivity.this).findFirstVisibleItemPosition(); i < getLayoutManager(NewTRTCMainActivity.this).findLastVisibleItemPosition(); i++) {
                // Stops when the child at that position is missing.
                if (mHorizontalScrollView == null || mHorizontalScrollView.getChildAt(i) == null || mHorizontalScrollView.getChildCount() <= i) {
                    break;
                }
                // Each child is a SmallHeadAdapter holder with its member.
                SmallHeadAdapter.ViewHolder viewHolder = (SmallHeadAdapter.ViewHolder) mHorizontalScrollView.getChildViewHolder(mHorizontalScrollView.getChildAt(i));
                // Heads with audio closed always hide the icon.
                if (viewHolder.getMember() != null && viewHolder.getMember().getAudio_status().equalsIgnoreCase("opened")) {
                    String userId = String.valueOf(viewHolder.getMember().getUser_id());
                    int volume = 0;
                    if (volumeInfoMap.get(userId) != null) {
                        volume = volumeInfoMap.get(userId).volume;
                    }
                    // Volume over 20 shows the icon: 35 shows it, 10 hides it.
                    viewHolder.leftIcon.setVisibility(volume > 20 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.leftIcon.setVisibility(View.GONE);
                }


            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int err, String errMsg) {

        }

        @Override
        public void onDisConnectOtherRoom(int err, String errMsg) {

        }

        /**
         * Remote camera availability: stored on the member; when lost, the member's view is
         * stopped and removed.
         */
        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            // User ids must be decimal; Long.valueOf throws otherwise.
            long user_sig_id = Long.valueOf(userId);
            WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(user_sig_id);
            if (webRoomMemberBean != null) {
                // The flag is stored for canRenderVideo checks.
                webRoomMemberBean.setVideoTrtcAvalible(available);
            }
            // A lost stream frees the view at once.
            if (!available) {
                NewTRTCMainActivity activity = mContext.get();
                if (activity != null) {
                    activity.removeMemberVideo(user_sig_id);
                }
            }
            // A video refresh redraws the views.
            TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_VIDEO);
        }

        @Override
        public void onUserAudioAvailable(final String userId, boolean available) {
        }

        /**
         * Screen-share sub-stream: a new one plays on localVideoView with FIT and gets a page if
         * none exists; a lost one detaches the view when it was the tracked stream.
         */
        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            NewTRTCMainActivity activity = mContext.get();
            // Gone activity: nothing.
            if (activity == null) return;
            // A new sub-stream replaces any tracked one.
            if (available) {
                // The previous stream is stopped first.
                if (getBoardId(NewTRTCMainActivity.this) != null)
                    getTrtcCloud(NewTRTCMainActivity.this).stopRemoteSubStreamView(getBoardId(NewTRTCMainActivity.this));

                // Remembers the new sharer.
                setBoardId(NewTRTCMainActivity.this, userId);
                // The view is created once and reused, with a black background.
                if (getLocalVideoView(NewTRTCMainActivity.this) == null) {
                    setLocalVideoView(NewTRTCMainActivity.this, new TXCloudVideoView(activity));
                    getLocalVideoView(NewTRTCMainActivity.this).setBackgroundColor(0xff000000);
                }
                // Plays the stream on it.
                getTrtcCloud(NewTRTCMainActivity.this).startRemoteSubStreamView(userId, getLocalVideoView(NewTRTCMainActivity.this));
                // FIT keeps the whole shared screen visible.
                getTrtcCloud(NewTRTCMainActivity.this).setRemoteSubStreamViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                // A single blank 16:9 page is created if none exists and TRTC is entered.
                if (getDoodleFragment(NewTRTCMainActivity.this) == null && isLocalVideoAllowed(NewTRTCMainActivity.this)) {
                    setDoodleFragment(NewTRTCMainActivity.this, new DoodleFragmentOne(NewTRTCMainActivity.this, null, 1, 16, 9));
                    setDoodleFragments(NewTRTCMainActivity.this, new ArrayList<DoodleFragmentOne>());

                    getDoodleFragments(NewTRTCMainActivity.this).add(0, getDoodleFragment(NewTRTCMainActivity.this));
                    setDoodleFragment(NewTRTCMainActivity.this, (DoodleFragmentOne) getDoodleFragments(NewTRTCMainActivity.this).get(0));
                    setPagerAdapter(NewTRTCMainActivity.this, new NewFragmentPagerAdapter(getSupportFragmentManager(), getDoodleFragments(NewTRTCMainActivity.this)));
                    mViewPager.setAdapter(getPagerAdapter(NewTRTCMainActivity.this));
                }
            } else {
                // Stops the lost stream.
                getTrtcCloud(NewTRTCMainActivity.this).stopRemoteSubStreamView(userId);
                // Only the tracked stream clears the view.
                if (userId.equalsIgnoreCase(getBoardId(NewTRTCMainActivity.this))) {
                    if (getLocalVideoView(NewTRTCMainActivity.this) != null) {
                        if (getLocalVideoView(NewTRTCMainActivity.this).getParent() != null) {
                            if (getLocalVideoView(NewTRTCMainActivity.this).getParent() instanceof FrameLayout) {
                                ((FrameLayout) getLocalVideoView(NewTRTCMainActivity.this).getParent()).removeView(getLocalVideoView(NewTRTCMainActivity.this));
                            }
                        }
                    }
                    // View and id are cleared together.
                    setLocalVideoView(NewTRTCMainActivity.this, null);
                    setBoardId(NewTRTCMainActivity.this, null);
                }
            }
            // A video refresh redraws.
            TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_VIDEO);
            // The layout is rebuilt only after entry.
            if (isLocalVideoAllowed(NewTRTCMainActivity.this)) {
                callRefreshViewState(NewTRTCMainActivity.this);
            }
        }

        @Override
        public void onUserEnter(String userId) {

        }

        /**
         * Passes the user on as having no audio.
         */
        @Override
        public void onUserExit(String userId, int reason) {
            // onUserAudioAvailable has an empty body.
            onUserAudioAvailable(userId, false);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

        }


        /**
         * Network level: each report with loss over 15 % or a bitrate under half the target raises
         * it to at most 2, any other lowers it. Level 2 sets the poor flag.
         */
        @Override
        public void onStatistics(TRTCStatistics statistics) {
            // Defaults to the target, so without local video only loss counts.
            int videoBitrate = getDelayMs(NewTRTCMainActivity.this);
            // With the camera on, the actual big-stream bitrate is used.
            if (TRTCPersonManagerControl.getInstance().isSelfVideoEnabled() && statistics.localArray != null) {
                for (TRTCStatistics.TRTCLocalStatistics localStatistics : statistics.localArray) {
                    if (localStatistics.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
                        videoBitrate = localStatistics.videoBitrate;
                        break;
                    }
                }
            }
            // The worse of up and down loss.
            int loss = Math.max(statistics.upLoss, statistics.downLoss);
            // Example: target 400, actual 150 is under 200, so the level rises.
            if (loss > 15 || videoBitrate < getDelayMs(NewTRTCMainActivity.this) / 2) {
                // Capped at 2.
                if (getLastState(NewTRTCMainActivity.this) < 2) {
                    setLastState(NewTRTCMainActivity.this, getLastState(NewTRTCMainActivity.this) + 1);
                }
            } else {
                // Good reports step down to 0.
                if (getLastState(NewTRTCMainActivity.this) > 0) {
                    setLastState(NewTRTCMainActivity.this, getLastState(NewTRTCMainActivity.this) - 1);
                }
            }
            // The old flag is kept to detect a change.
            boolean prevSharing = isRecordingActive(NewTRTCMainActivity.this);
            // Two bad reports (0 to 1 to 2) set the flag; one good report (2 to 1) clears it.
            if (getLastState(NewTRTCMainActivity.this) >= 2) {
                if (!isRecordingActive(NewTRTCMainActivity.this)) {
                    setRecordingActive(NewTRTCMainActivity.this, true);
                }
            } else {
                if (isRecordingActive(NewTRTCMainActivity.this)) {
                    setRecordingActive(NewTRTCMainActivity.this, false);
                }
            }
            // The warning strip redraws only when the flag changes.
            if (isRecordingActive(NewTRTCMainActivity.this) != prevSharing) {
                callRefreshNetworkState(NewTRTCMainActivity.this);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMode {
    }
}
