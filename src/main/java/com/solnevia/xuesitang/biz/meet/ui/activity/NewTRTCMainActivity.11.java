package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberControlBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.DpUtil;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ShareUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.zyyoona7.popup.EasyPopup;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Room screen that ties together TRTC video, the IM group and chat, the whiteboard doodle tools,
 * runtime permissions and network state changes. It serves both courses and meetings, and
 * joinRoomBean.isClass() chooses the wording.
 */
public class NewTRTCMainActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener,
        NetStateChangeObserver,
        TimUtils.OnChatMessageListener,
        TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public TRTCCloud mTRTCCloud;
    public int selectedIndex = 0;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetail;
    public WebJoinRoomBean joinRoomBean;
    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public SmallHeadAdapter smallHeadAdapter;
    public EasyPopup penSizePopup;
    public String roomCode;
    public NewFragmentPagerAdapter pagerAdapter;
    public RelativeLayout containerLayout;

    public boolean isJoined = false;
    public boolean isLeaving = false;
    public boolean isSharing;
    public boolean isPaused;

    public TXCloudVideoView localVideoView = null;

    /**
     * Returns the view it was given so the call can be used inline.
     */
    public static TXCloudVideoView setLocalVideoView(NewTRTCMainActivity activity, TXCloudVideoView video) {
        activity.localVideoView = video;
        return video;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public static void joinRoomFromActivity(NewTRTCMainActivity activity, boolean z, Boolean b, int i) {
        activity.joinRoom(z, b, i);
    }

    public static void callCheckPermissions(NewTRTCMainActivity activity, int[] codes) {
        activity.checkPermissions(codes);
    }

    private void setLocalRotation(boolean normal) {
        // Passes rotation value 0 for normal and 1 otherwise.
        if (normal) {
            this.mTRTCCloud.setLocalViewRotation(0);
        } else {
            this.mTRTCCloud.setLocalViewRotation(1);
        }
    }

    private void setVideoMirror(boolean mirror) {
        this.mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    private void setGravitySensorEnabled(boolean enabled) {
        // Passes 2 to setGSensorMode when enabled and 0 when disabled.
        this.mTRTCCloud.setGSensorMode(enabled ? 2 : 0);
    }


    public EasyPopup penColorPopup;

    /**
     * All three IM callbacks show the same failure dialog. Retry re-enters the group through
     * enterGroup, and cancel leaves the room with a null message. A successful result does nothing
     * here.
     */
    @Override
    public void onGroupInfoResult(boolean success) {
        if (!success) {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    exitRoom(NewTRTCMainActivity.this, (String) null);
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

    @Override
    public void onJoinGroupResult(boolean success) {
        // The TRTC room is joined only after the IM group join succeeds.
        if (success) {
            joinRoom(true, (Boolean) false, 0);
        } else {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    exitRoom(NewTRTCMainActivity.this, (String) null);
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


    @Override
    public void onTimLoginResult(boolean success) {
        if (!success) {
            hideLoading();
            DialogUtils.showDialog3(this, "错误提示", joinRoomBean.isClass() ? "加入课程失败，点击重试" : "加入会议失败，点击重试", new TipDialog.OnTwoClickListener() {
                @Override
                public void onCancelClickConfirm(View view) {
                    exitRoom(NewTRTCMainActivity.this, (String) null);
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

    @BindView(R.id.menu_tools_right)
    public LinearLayout mMenuToolsRight;
    @BindView(R.id.color_popup_right_layout)
    public View color_popup_right_layout;
    @BindView(R.id.icon_large_pen_doodle)
    public ImageView iconLargePenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    public ImageView iconLargePenDoodle_right;
    @BindView(R.id.icon_small_pen_doodle)
    public ImageView iconSmallPenDoodle;
    @BindView(R.id.pen_color_view)
    public ImageView penColorView;
    @BindView(R.id.pen_color_view_right)
    public ImageView penColorView_right;

    @BindView(R.id.icon_small_pen_doodle_right)
    public ImageView iconSmallPenDoodle_right;

    /**
     * Exactly one of the color popup layout and the right-hand menu is visible at a time.
     */
    private void setRightToolsVisible(boolean visible) {
        color_popup_right_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMenuToolsRight.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    public DoodleFragmentOne doodleFragment;

    public DoodleConfigParams doodleConfig;
    public IDoodleSelectableItem selectedItem;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public PowerManager.WakeLock wakeLock;
    public TrtcChatDialog trtcChatDialog;
    /**
     * Default pen color until selectPenColor runs.
     */
    public int penColor = ColorUtil.parseColor("#FF3467");


    public static void applyBitmapAt(NewTRTCMainActivity activity, Bitmap data, int var2) {
        activity.handleBitmap(data, var2);
    }

    public static void setBoardBitmap(NewTRTCMainActivity activity, Bitmap var1) {
        activity.saveBitmapToFile(var1);
    }

    public static void setTransparentStatusBar(Activity activity) {
        // 低于Android 4.4的版本不支持透明状态栏，直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        Window window = activity.getWindow();

        // 针对不同版本的状态栏透明处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 及以上版本的透明状态栏处理
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setStatusBarColor only takes effect with this flag set and FLAG_TRANSLUCENT_STATUS
            // cleared. The navigation bar stays translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 修改 View 以调整状态栏变化时的布局
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            // Android 5.0 以下版本的透明状态栏处理
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public int[] penSizes = new int[]{1, 2, 3, 4, 5};
    public int[] largePenSizes = new int[]{8, 15, 22, 29, 36};
    /**
     * These hold indexes into penSizes and largePenSizes, not pixel sizes. Both start at 1, the
     * second entry.
     */
    public int lastPenSize = 1;
    public int largePenSizeIndex = 1;

    /**
     * Calls the hidden Activity.convertFromTranslucent through reflection. Any failure, including
     * a missing or blocked method, is swallowed, so the call quietly does nothing in that case.
     */
    public static void clearTranslucentActivity(Activity var0) {
        try {
            Method var1 = Activity.class.getDeclaredMethod("convertFromTranslucent");
            var1.setAccessible(true);
            var1.invoke(var0);
        } catch (Throwable var2) {
        }
    }

    private void applyPenSize(int index) {
        if (doodleFragment != null) {
            int pixelSize;
            int alpha;
            if (doodleFragment.getDoodleView().isLargePenMode()) {
                // An index at or past the end of the table resets to 1, the second size, and that
                // reset index is the one stored and highlighted.
                if (index < largePenSizes.length) {
                    pixelSize = largePenSizes[index];
                } else {
                    index = 1;
                    pixelSize = largePenSizes[1];
                }
                // The large pen always uses alpha 92 and the normal pen alpha 0. Both doodleConfig
                // and the doodle get the same value.
                alpha = 92;
                largePenSizeIndex = index;
            } else {
                if (index < penSizes.length) {
                    pixelSize = penSizes[index];
                } else {
                    index = 1;
                    pixelSize = penSizes[1];
                }
                alpha = 0;
                lastPenSize = index;
            }

            // The five size views are only touched once one of the popups exists, so they are
            // expected to be non-null by then. The loop bound of 5 matches both size tables.
            if (penColorPopup != null || penSizePopup != null) {
                View[] sizeViews = new View[]{penSizeView1, penSizeView2, penSizeView3, penSizeView4, penSizeView5};
                for (int i = 0; i < 5; ++i) {
                    if (i == index) {
                        sizeViews[i].setBackgroundResource(R.drawable.pen_size_color_unbg);
                    } else {
                        sizeViews[i].setBackgroundResource(R.drawable.pen_size_color);
                    }
                }
            }

            // BoardManagerControl and doodleConfig keep the unscaled size from the table. Only the
            // doodle receives the pixel value scaled to the board.
            BoardManagerControl.getInstance().linePixel = pixelSize;
            doodleConfig.size = pixelSize;
            // Converts the stored size into pixels relative to the board width, treating that
            // width as 960 units. A 1920 px board at density 2 is 960 dp, so size 8 gives 8 dp,
            // which is 16 px, and the stroke scales with the board.
            doodleFragment.getDoodle().setSize(ViewUtils.dip2px(this, DpUtil.px2dip(this, (float) doodleFragment.getDoodleView().boardWidth) * (float) pixelSize / 960.0F));
            doodleConfig.alpha = alpha;
            doodleFragment.getDoodle().setAlpha(alpha);
        }
    }

    /**
     * 1-based index into colorList.
     */
    public int penColorIndex = 1;
    public ArrayList<String> colorList = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons = new ArrayList<>();
    public ArrayList<RadioButton> penColorButtons2 = new ArrayList<>();
    public ArrayList<Integer> penColorDrawables = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleIcons = new ArrayList<>();
    public ArrayList<Integer> smallPenDoodleRightIcons = new ArrayList<>();
    public ArrayList<Integer> largePenDoodleRightIcons = new ArrayList<>();

    private void selectPenColor(int colorIndex) {
        // Color indexes are 1-based. Zero, a negative value or anything above colorList.size()
        // falls back to 1, the first color. Every button and icon list must have at least as many
        // entries as colorList, and penColorButtons2 must be as long as penColorButtons.
        if (colorIndex <= 0 || colorIndex > colorList.size()) {
            colorIndex = 1;
        }
        // 更新颜色索引并应用新颜色
        penColorIndex = colorIndex;
        penColor = ColorUtil.parseColor(colorList.get(colorIndex - 1));
        // 更新两个按钮组的状态
        for (int i = 0; i < penColorButtons.size(); i++) {
            boolean isSelected = (i == colorIndex - 1);
            penColorButtons.get(i).setChecked(isSelected);
            penColorButtons2.get(i).setChecked(isSelected);
        }
        // 更新左侧按钮图像
        penColorView.setImageResource(penColorDrawables.get(colorIndex - 1));
        iconSmallPenDoodle.setImageResource(smallPenDoodleIcons.get(colorIndex - 1));
        iconLargePenDoodle.setImageResource(largePenDoodleIcons.get(colorIndex - 1));
        // 更新右侧按钮图像
        penColorView_right.setImageResource(penColorDrawables.get(colorIndex - 1));
        iconSmallPenDoodle_right.setImageResource(smallPenDoodleRightIcons.get(colorIndex - 1));
        iconLargePenDoodle_right.setImageResource(largePenDoodleRightIcons.get(colorIndex - 1));
        // 更新画笔配置和画笔颜色
        doodleConfig.color = penColor;
        if (doodleFragment != null && doodleFragment.getDoodle() != null) {
            doodleFragment.getDoodle().setColor(new DoodleColor(penColor));
            // Picking a color always turns edit mode off, so the next touch draws instead of
            // editing a selected item.
            doodleFragment.getDoodleView().setEditMode(false);
        }
    }

    public View penSizeView1;
    public View penSizeView2;
    public View penSizeView3;
    public View penSizeView4;
    public View penSizeView5;

    /**
     * Request code 100 is for the camera and 101 for audio, matching the codes used when
     * requesting. A permanent denial opens the settings dialog, any other denial shows a toast,
     * and other codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

        switch (i) {
            case 100:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList(Manifest.permission.CAMERA))) {
                    showPermissionSettingDialog(this, 2, "相机权限");
                } else {
                    ToastUtils.show("\u6c92\u6709\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u6743\u9650.\u5426\u5219\u5c06\u65e0\u6cd5\u4f7f\u7528\u89c6\u9891\uff01");
                }
                break;
            case 101:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO))) {
                    showPermissionSettingDialog(this, 1, "音频权限");
                } else {
                    ToastUtils.show("\u6c92\u6709\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u9875\u9762\u6388\u4e88\u6743\u9650.\u5426\u5219\u5c06\u65e0\u6cd5\u4f7f\u7528\u8bed\u97f3\uff01");
                }
                break;
            default:
                break;
        }
    }

    public void showSharePopup() {
        // The popup is built once, and its title is set only then. The listener below is replaced
        // on every show.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.titleView.setText(joinRoomBean.isClass() ? "邀请学员" : "邀请他人");
        }
        // Mode 1 is PopupWindow.INPUT_METHOD_NEEDED and 16 is SOFT_INPUT_ADJUST_RESIZE. Gravity 80
        // is Gravity.BOTTOM, so the popup sits at the bottom of the window.
        sharePopupWindow.setInputMethodMode(1);
        sharePopupWindow.setSoftInputMode(16);
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
        sharePopupWindow.setOnInviteClickListener(new SharePopupWindow.OnInviteClickListener() {
            @Override
            public void onCloseClick() {
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
            }

            @Override
            public void onCopyClick() {
                WebRoomMemberBean self = TRTCPersonManagerControl.getInstance().getSelfMember();
                RoomDetailBean detail = NewTRTCMainActivity.this.roomDetail;
                String text;
                if (NewTRTCMainActivity.getJoinRoomBean(NewTRTCMainActivity.this).isClass()) {
                    // The room code is shown as three groups of three, so "123456789" becomes
                    // "123-456-789". It must have at least 9 characters or substring throws, and
                    // anything past the ninth is dropped.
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
                ShareUtils.copyToClipboard(NewTRTCMainActivity.this, text);
                String tips = "邀请复制：" + text;
                ToastUtils.show("已复制到剪切板");
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
            }

            @Override
            public void onShareClick() {
                NewTRTCMainActivity.sendInviteNotice(NewTRTCMainActivity.this);
                NewTRTCMainActivity.this.sharePopupWindow.dismiss();
            }
        });
    }

    private void requestCameraPermission(int... requestCodes) {
        // This code must stay equal to the camera case in onPermissionsDenied.
        int RC_FOR_CAMERA = 100;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            //已有权限
            toggleVideo();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, "申请打开视频权限", RC_FOR_CAMERA, Manifest.permission.CAMERA);
        }
    }

    private void toggleMemberVideo(WebRoomMemberBean bean) {
        // A null member is ignored.
        if (bean == null) {
            return;
        }

        // For the current user, closing video is applied locally and the member list refreshed.
        // Opening video goes through toggleVideo.
        if (bean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()) {
            if (bean.isEnableVideo()) {
                TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                TRTCPersonManagerControl.getInstance().requestRefresh(1);
                refreshHandIcons();
            } else {
                toggleVideo();
            }
        } else if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
            WebMemberControlBean joinBean = new WebMemberControlBean();
            joinBean.setUser_id(bean.getUser_id());
            if (bean.isEnableVideo()) {
                joinBean.setOperation("closevideo");
            } else {
                joinBean.setOperation("openvideo");
            }

            String json = GsonUtils.getGson().toJson(joinBean);
            String tips = "joinBean= " + json;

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
}
