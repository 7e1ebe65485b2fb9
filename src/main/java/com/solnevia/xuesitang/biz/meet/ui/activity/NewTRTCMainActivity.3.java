package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.board.WebStartBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.file.ui.activity.BrowseActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.RoomMemberListAdapter;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.customview.ActionSheetDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.popup.InputTextDialog;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.trtc.TRTCCloud;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Meeting room screen that holds the TRTC session, the doodle board and the toolbars. Most
 * controls exist twice, a plain copy and a "_right" copy for the other layout. Click handling
 * treats each pair as one action, so a change to one copy of a pair must be made to the other as
 * well.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    public TrtcChatDialog trtcChatDialog;
    public JoinMemberDialog joinMemberDialog;

    /**
     * UI
     */
    @BindView(R.id.trtc_rl_bottom)
    public RelativeLayout trtc_rl_bottom;
    @BindView(R.id.start_local_preview_right)
    public ImageView start_local_preview_right;
    @BindView(R.id.ly_meeting_share)
    public ImageView ly_meeting_share;
    @BindView(R.id.ly_meeting_share_right)
    public ImageView ly_meeting_share_right;
    @BindView(R.id.iv_close_room)
    public ImageView iv_close_room;
    @BindView(R.id.iv_close_room_right)
    public ImageView iv_close_room_right;
    @BindView(R.id.audio_hand)
    public ImageView audio_hand;
    @BindView(R.id.audio_hand_right)
    public ImageView audio_hand_right;
    @BindView(R.id.add_invitation)
    public ImageView add_invitation;
    @BindView(R.id.meeting_member)
    public RelativeLayout meeting_member;
    @BindView(R.id.meeting_member_right)
    public RelativeLayout meeting_member_right;
    @BindView(R.id.trtc_title_start)
    public RelativeLayout trtc_title_start;
    @BindView(R.id.rl_edit)
    public RelativeLayout rl_edit;
    @BindView(R.id.color_popup_layout)
    public View color_popup_layout;
    @BindView(R.id.color_popup_right_layout)
    public View color_popup_right_layout;
    @BindView(R.id.landscape_button)
    public TextView landscape_button;
    @BindView(R.id.trtc_ll_controller_panel)
    public LinearLayout trtc_ll_controller_panel;
    @BindView(R.id.trtc_ll_controller_panel_right)
    public LinearLayout trtc_ll_controller_panel_right;
    @BindView(R.id.tv_doodle_edit)
    public TextView tv_doodle_edit;
    @BindView(R.id.asy_cancel)
    public TextView asy_cancel;
    /**
     * TRTC SDK 实例对象
     */
    public TRTCCloud trtcCloud;
    public boolean isSharing2;

    public String roomCode;
    public FileDoodleFragment fileDoodleFragment;
    public DoodleConfigParams doodleConfig;
    public DoodleFragmentOne doodleFragment;
    public FloatingManage floatingManage;
    public RoomDetailBean roomDetail;
    public boolean isLandscape;
    public static NewTRTCMainActivity instance;
    public LinearLayoutManager layoutManager;

    public CountDownTimer countDownTimer;
    public IDoodleSelectableItem selectedItem;
    public PowerManager.WakeLock wakeLock;
    public WebJoinRoomBean joinRoomBean;
    public SmallHeadAdapter smallHeadAdapter;
    public SharePopupWindow sharePopupWindow;
    public CameraChangePopup cameraChangePopup;

    @BindView(R.id.menu_tools)
    public LinearLayout menuTools;
    @BindView(R.id.menu_tools_right)
    public LinearLayout mMenuToolsRight;
    @BindView(R.id.icon_back_doodle_hor)
    public ImageView icon_back_doodle_hor;

    @BindView(R.id.icon_text_pen_doodle)
    public ImageView iconTextPenDoodle;
    @BindView(R.id.icon_text_pen_doodle_right)
    public ImageView iconTextPenDoodle_right;

    @BindView(R.id.icon_large_pen_doodle)
    public ImageView iconLargePenDoodle;
    @BindView(R.id.icon_large_pen_doodle_right)
    public ImageView iconLargePenDoodle_right;

    @BindView(R.id.icon_small_pen_doodle)
    public ImageView iconSmallPenDoodle;
    @BindView(R.id.icon_small_pen_doodle_right)
    public ImageView iconSmallPenDoodle_right;

    @BindView(R.id.icon_laser_pen_doodle)
    public ImageView iconLaserPenDoodle;
    @BindView(R.id.icon_laser_pen_doodle_right)
    public ImageView iconLaserPenDoodle_right;

    @BindView(R.id.icon_eraser_pen_doodle)
    public ImageView iconEraserPenDoodle;
    @BindView(R.id.icon_eraser_pen_doodle_right)
    public ImageView iconEraserPenDoodle_right;

    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;

    @OnClick({2131297026, 2131297027, 2131296322, 2131296689, 2131296690, 2131296566, 2131296568, 2131296660,
            2131296661, 2131296946, 2131296947, 2131296598, 2131296599, 2131296342, 2131296343, 2131297015, 2131296842,
            2131296628, 2131296666, 2131297052, 2131297051, 2131296445, 2131297048, 2131297047, 2131296531, 2131296529,
            2131296541, 2131296542, 2131296539, 2131296540, 2131296552, 2131296553, 2131296753, 2131296764, 2131296762,
            2131296528, 2131296332, 2131296535, 2131296534, 2131296555, 2131296554, 2131296533, 2131296532})
    @SuppressLint("SourceLockedOrientationActivity")
    public void onClick(View view) {
        // Each case lists both the plain and the "_right" id, so either copy of a control runs the
        // same action. Which copy is shown depends on initHook().
        switch (view.getId()) {
            case R.id.start_local_preview:
            case R.id.start_local_preview_right:
                toggleLocalPreview();
                break;
            case R.id.doodle_btn_back_right:
            case R.id.landscape_button:
                getClipboardText();
                // When initHook() is true, the screen leaves full screen, gets a transparent
                // status bar, builds the pen popup with initPenSizePopup2 and asks for portrait.
                // Otherwise it goes full screen, builds it with initPenSizePopup and asks for
                // landscape. In both branches the popup is built before the orientation request.
                if (initHook()) {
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
            case R.id.icon_back_doodle_hor:
                setRightToolsVisible(false);
                break;
            case R.id.icon_back_doodle:
                if (doodleFragment != null) {
                    // The current animateEnabled value is passed to setNewEditModel, then the
                    // doodle is refreshed so the view redraws with it.
                    doodleFragment.getDoodleView().setNewEditModel(animateEnabled);
                    doodleFragment.getDoodle().refresh();
                }
                break;
            case R.id.icon_back_doodle_ver:
                setToolbarVisible(false);
                break;
            case R.id.icon_text_pen_doodle:
            case R.id.icon_text_pen_doodle_right:
                // initPenViews runs before the icon changes below, so the selected-state icons set
                // here are the last ones applied.
                initPenViews();
                iconTextPenDoodle.setImageResource(R.drawable.icon_text_unpen_doodle);
                iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_unpen_doodle);
                //添加文本
                if (doodleFragment != null) {
                    updateEditButtons();
                    // The stored size for the TEXT pen is applied first. The map value is cast to
                    // Float.
                    doodleFragment.getDoodle().setSize((Float) doodleFragment.getPenSizes().get(DoodlePen.TEXT));
                    doodleFragment.getDoodleView().setEditMode(true);
                    doodleFragment.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                    // doodleConfig is updated along with the live doodle, because leaving edit
                    // mode restores pen and shape from these two fields.
                    doodleConfig.c = DoodlePen.TEXT;
                    doodleConfig.d = DoodleShape.HAND_WRITE;
                    // The dialog opens with the current penColor and penColorIndex.
                    InputTextDialog inputDialog = new InputTextDialog(this, penColor, penColorIndex, null);
                    inputDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                        @Override
                        public void onEnter(String content, int colorint, int pageMode) {
                            // Null or empty text only closes the dialog, and nothing is added to
                            // the board.
                            if (TextUtils.isEmpty(content)) {
                                inputDialog.dismiss();
                                return;
                            }
                            // The page mode chosen in the dialog is applied before the text item
                            // is built.
                            NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, pageMode);
                            // One new stream id is shared by the local DoodleText and the board
                            // text vector, so getTextVector(textId) can find the stored copy
                            // below.
                            String textId = TRTCPersonManagerControl.getInstance().buildStreamId();
                            DoodleColor color = new DoodleColor(colorint);
                            BoardTextBean bean = new BoardTextBean();
                            bean.setFontSize(BoardManagerControl.getInstance().defaultFontSize);
                            // The first item uses the default font size converted from
                            // realFontSize() to px. It is placed at half of getCenterWidth() and
                            // half of getCenterHeight().
                            DoodleText text = new DoodleText(textId, doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(), content, ViewUtils.dp2px(NewTRTCMainActivity.this, (float) bean.realFontSize()), color, doodleFragment.getDoodleView().getCenterWidth() / 2.0F, doodleFragment.getDoodleView().getCenterHeight() / 2.0F, false);
                            doodleFragment.getDoodleView().setEditMode(true);
                            doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                            doodleConfig.c = DoodlePen.TEXT;
                            doodleConfig.d = DoodleShape.HAND_WRITE;
                            doodleFragment.getDoodle().setColor(color);
                            doodleFragment.getDoodle().addItem(text);
                            // The colour is sent as the colorToHex text with "ff" appended. When
                            // it is read back, the last two characters are stripped before
                            // hexToColor, so the append and the strip must stay in step. The y
                            // value sent is location.y plus the bounds height.
                            BoardManagerControl.getInstance().addTextVector(textId, MiaApplication.getElapsedTime(), content, ColorUtil.colorToHex(colorint) + "ff", "Arial", BoardManagerControl.getInstance().defaultFontSize, text.getLocation().x, text.getLocation().y + text.getBounds().height(), text.getBounds().height(), text.getBounds().width(), true);
                            // A null result means nothing is stored under textId. In that case
                            // only the first item stays on the board, and the dialog still closes.
                            BoardTextBean textBean = BoardManagerControl.getInstance().getTextVector(textId);
                            if (textBean != null) {
                                // A second item is built from the values stored in the board
                                // vector, not from the local item. x is the centre (x + w/2), and
                                // y is y - h/2 run through toNormalizedYInverse. For example,
                                // x=100 and w=40 give 120, and y=200 and h=30 give 185, before
                                // conversion to canvas space.
                                DoodleText text1 = new DoodleText(textBean.getID(), doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(),
                                        textBean.getText(), ViewUtils.dp2px(NewTRTCMainActivity.this, (float) textBean.realFontSize()),
                                        new DoodleColor(ColorUtil.hexToColor(textBean.getColor().substring(0, textBean.getColor().length() - 2))),
                                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(),
                                                textBean.getX() + textBean.getW() / 2.0),
                                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), textBean.getY() - textBean.getH() / 2.0), false);
                                doodleFragment.getDoodle().addItem(text1);
                                // The new item is selected at a point half its width to the right
                                // of its location and half its height above it, so it is active
                                // right after creation.
                                doodleFragment.getTouchListener().selectItem(text1, text1.getLocation().x + text1.getBounds().width() / 2, text1.getLocation().y - text1.getBounds().height() / 2);
                            }
                            // The dialog is dismissed on every path that adds text.
                            inputDialog.dismiss();
                        }
                    });
                    inputDialog.show();
                }
                break;

            case R.id.icon_large_pen_doodle:
            case R.id.icon_large_pen_doodle_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    // Large pen: marker on, edit mode off, selection cleared, BRUSH pen, and the
                    // size from largePenSizeIndex.
                    doodleFragment.getDoodleView().setMarker(true);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                    doodleConfig.c = DoodlePen.BRUSH;
                    doodleFragment.getDoodle().setPen(DoodlePen.BRUSH);
                    applyPenSize(largePenSizeIndex);
                    doodleFragment.getDoodleView().setShape(DoodleShape.HAND_WRITE);
                }
                initPenViews();
                // If m() is true, b() is called. Otherwise a() is called, but for this popup only
                // when initHook() is false, and for the right popup only when it is true. So one
                // click opens at most one of the two.
                if (penSizePopup != null) {
                    if (penSizePopup.m()) {
                        penSizePopup.b();
                    } else {
                        if (!initHook()) {
                            penSizePopup.a(view, 3, 0, 0, -ViewUtils.dp2px(this, 70));
                        }
                    }
                }
                if (penSizePopupRight != null) {
                    if (penSizePopupRight.m()) {
                        penSizePopupRight.b();
                    } else {
                        if (initHook()) {
                            penSizePopupRight.a(view, 0, 1, 0, 0);
                        }
                    }
                }

                // Both copies of the icon get a 15dp inset, left for the "_right" toolbar and top
                // for the other, applied after initPenViews.
                iconLargePenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                iconLargePenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                break;
            case R.id.icon_small_pen_doodle:
            case R.id.icon_small_pen_doodle_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    doodleConfig.c = DoodlePen.BRUSH;
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                    // Small pen: the same as the large pen but with the marker off and the size
                    // from lastPenSize.
                    doodleFragment.getDoodleView().setMarker(false);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getDoodle().setPen(DoodlePen.BRUSH);
                    applyPenSize(lastPenSize);
                }
                initPenViews();
                // Same toggle rule as the large pen: the left popup opens only when initHook() is
                // false, and the right one only when it is true.
                if (penSizePopup != null) {
                    if (penSizePopup.m()) {
                        penSizePopup.b();
                    } else {
                        if (!initHook()) {
                            penSizePopup.a(view, 3, 0, 0, -ViewUtils.dp2px(this, 70));
                        }
                    }
                }
                if (penSizePopupRight != null) {
                    if (penSizePopupRight.m()) {
                        penSizePopupRight.b();
                    } else {
                        if (initHook()) {
                            penSizePopupRight.a(view, 0, 1, 0, 0);
                        }
                    }
                }
                iconSmallPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                iconSmallPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                break;
            case R.id.icon_laser_pen_doodle:
            case R.id.icon_laser_pen_doodle_right:
                initPenViews();
                if (doodleFragment != null) {
                    updateEditButtons();
                    // The laser button sets DoodlePen.COPY with a hand-write shape, edit mode off
                    // and no selected item.
                    doodleConfig.c = DoodlePen.COPY;
                    doodleConfig.d = DoodleShape.HAND_WRITE;
                    doodleFragment.getDoodle().setPen(DoodlePen.COPY);
                    doodleFragment.getDoodle().setShape(DoodleShape.HAND_WRITE);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleFragment.getTouchListener().selectItem(null, 0, 0);
                }
                iconLaserPenDoodle.setPadding(0, ViewUtils.dp2px(this, 15), 0, 0);
                iconLaserPenDoodle_right.setPadding(ViewUtils.dp2px(this, 15), 0, 0, 0);
                break;
            case R.id.icon_eraser_pen_doodle:
            case R.id.icon_eraser_pen_doodle_right:
                initPenViews();
                // The eraser icons change before the fragment check, so they switch even when
                // there is no doodle fragment.
                iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle_down);
                if (doodleFragment != null) {
                    updateEditButtons();
                    doodleFragment.getDoodle().setPen(DoodlePen.ERASER);
                    doodleFragment.getDoodleView().setEditMode(false);
                    doodleConfig.c = DoodlePen.ERASER;
                }
                break;
            case R.id.icon_clean_pen_doodle_right:
            case R.id.icon_clean_pen_doodle:
                // Clearing runs only if there is both a doodle fragment and a switch page. The
                // clear for the current page is sent to the board before the local doodle is
                // cleared.
                DialogUtils.showDialog(this, "提示", "是否要清除当前页上所有笔记操作", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        if (getDoodleFragment(NewTRTCMainActivity.this) != null && BoardManagerControl.getInstance().getSwitchPage() != null) {
                            resetDoodleState(NewTRTCMainActivity.this);
                            BoardManagerControl.getInstance().clearBoard(System.currentTimeMillis(), MiaApplication.getElapsedTime(), BoardManagerControl.getInstance().getSwitchPage().getCurPage(), 0);
                            getDoodleFragment(NewTRTCMainActivity.this).getDoodle().clear();
                        }
                    }
                });
                break;
            case R.id.iv_close_room:
            case R.id.iv_close_room_right:
                // Host or assistant and other members both call exitRoom with null. Only the
                // prompt differs: "end" versus "leave", and course versus meeting wording from
                // isClass().
                if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                    DialogUtils.showDialog3(this, "提示", "确定要结束当前" + (joinRoomBean.isClass() ? "课程吗？" : "会议吗？"),
                            new TipDialog.OnTwoClickListener() {
                                @Override
                                public void onClickConfirm(View v) {
                                    exitRoom(NewTRTCMainActivity.this, (String) null);
                                }

                                @Override
                                public void onCancelClickConfirm(View v) {

                                }
                            });
                } else {
                    DialogUtils.showDialog3(this, "提示", "确定要离开当前" + (joinRoomBean.isClass() ? "课程吗？" : "会议吗？"), new TipDialog.OnTwoClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            exitRoom(NewTRTCMainActivity.this, (String) null);
                        }

                        @Override
                        public void onCancelClickConfirm(View v) {

                        }
                    });
                }
                break;
            case R.id.tv_doodle_edit:
            case R.id.tv_doodle_edit_right:
                color_popup_right_layout.setVisibility(View.GONE);
                color_popup_layout.setVisibility(View.GONE);
                // animateEnabled flips on every click. Turning it off restores drawing and the pen
                // toolbars and labels the button "完成". Turning it on shows the controller panel
                // for the current layout, hides the pen toolbars and labels the button "编辑".
                if (animateEnabled) {
                    animateEnabled = false;
                    // When penNeedReset is set, the pens are reset with initPenViews instead of
                    // being restored from doodleConfig.
                    if (penNeedReset) {
                        initPenViews();
                    } else {
                        doodleFragment.getTouchListener().selectItem(null, 0, 0);
                        doodleFragment.getDoodleView().setEditMode(false);
                        if (doodleConfig != null) {
                            // A doodleConfig.b of 0 turns the marker off, and any other value
                            // turns it on. Pen and shape come back from doodleConfig.c and
                            // doodleConfig.d, which the pen buttons keep updated.
                            if (doodleConfig.b == 0) {
                                doodleFragment.getDoodle().setMarker(false);
                            } else {
                                doodleFragment.getDoodle().setMarker(true);
                            }
                            doodleFragment.getDoodle().setPen(doodleConfig.c);
                            doodleFragment.getDoodle().setShape(doodleConfig.d);
                        }
                        // Size and colour are restored from lastPenSize and penColorIndex, so the
                        // previous pen comes back after editing.
                        applyPenSize(lastPenSize);
                        selectPenColor(penColorIndex);
                    }
                    //恢复正常视图
                    trtc_rl_bottom.setVisibility(View.VISIBLE);
                    mMenuToolsRight.setVisibility(initHook() ? View.VISIBLE : View.GONE);
                    menuTools.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                    trtc_ll_controller_panel.setVisibility(View.GONE);
                    trtc_ll_controller_panel_right.setVisibility(View.GONE);
                    // The label changed is chosen by rl_edit visibility: tv_doodle_edit when
                    // rl_edit is shown, otherwise the "_right" copy.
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
                    animateEnabled = true;
                    trtc_ll_controller_panel.setVisibility(initHook() ? View.GONE : View.VISIBLE);
                    trtc_ll_controller_panel_right.setVisibility(initHook() ? View.VISIBLE : View.GONE);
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
                // Toolbar visibility is refreshed on both branches.
                updateToolbarVisibility(true);
                break;
            case R.id.add_invitation:
                showInvitePopup2();
                break;
            case R.id.audio_hand:
            case R.id.audio_hand_right:
                toggleAudio();
                break;
            case R.id.meeting_member_right:
            case R.id.meeting_member:
                // The chat dialog is reused. An open one is dismissed before it is shown again,
                // then the join count labels are cleared and hidden.
                if (trtcChatDialog == null) {
                    trtcChatDialog = new TrtcChatDialog();
                } else {
                    trtcChatDialog.dismiss();
                }
                trtcChatDialog.show(getFragmentManager(), "fragment");
                tv_join_user_num.setText("");
                tv_join_user_num.setVisibility(View.GONE);
                tv_join_user_num_right.setText("");
                tv_join_user_num_right.setVisibility(View.GONE);
                break;
            case R.id.pen_color_view_right:
            case R.id.pen_color_right:
                if (doodleFragment != null) {
                    updateEditButtons();
                    // The right colour button opens the right tools only when initHook() is true,
                    // and the plain one below only when it is false.
                    if (initHook()) {
                        setRightToolsVisible(true);
                    }
                }
                break;
            case R.id.pen_color:
                if (doodleFragment != null) {
                    updateEditButtons();
                    if (!initHook()) {
                        setToolbarVisible(true);
                    }
                }
                break;
            case R.id.rl_headBackground:
                // The toolbar is shown or hidden by the opposite of cameraEnabled.
                updateToolbarVisibility(!cameraEnabled);
                break;
            case R.id.trtc_title_start:
            case R.id.trtc_title_start_right:
                if (joinMemberDialog == null) {
                    joinMemberDialog = new JoinMemberDialog();
                }
                // The handler is set again on every open, so member actions always go to this
                // activity's handleMemberAction.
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

            case R.id.tv_doodle_page_right:
            case R.id.tv_doodle_page:
                // Preview needs a current board, and the user must be the share owner or preview
                // must be open. It also needs a non-empty image list. The position passed is
                // curPage - 1, so page 3 opens at index 2.
                if (BoardManagerControl.getInstance().getCurrentBoard() != null && (joinRoomBean.isShareOwner() || joinRoomBean.isOpen_board_preview())) {
                    //进入文件预览模式
                    if (BoardManagerControl.getInstance().getCurrentBoard().getImages() != null && !BoardManagerControl.getInstance().getCurrentBoard().getImages().isEmpty()) {
                        Intent intent = new Intent(this, BrowseActivity.class);
                        intent.putParcelableArrayListExtra("list", BoardManagerControl.getInstance().getCurrentBoard().getImages());
                        intent.putExtra("title", BoardManagerControl.getInstance().getCurrentBoard().getTitle());
                        intent.putExtra("id", BoardManagerControl.getInstance().getCurrentBoard().getId());
                        intent.putExtra("type", 2);
                        intent.putExtra("position", BoardManagerControl.getInstance().getSwitchPage() != null ? BoardManagerControl.getInstance().getSwitchPage().getCurPage() - 1 : 1);
                        startActivity(intent);
                    }
                } else {
                    // Only non-owners get a reason toast: preview is closed, or preview is open
                    // but the board is a plain whiteboard.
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
            case R.id.ly_meeting_share_right:
            case R.id.ly_meeting_share:
                // The sheet cannot be cancelled with back, but a touch outside closes it.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(NewTRTCMainActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                // While sharing, only the share owner or a host or assistant may act. Others get a
                // toast and no sheet. Only the owner gets the preview and edit toggles, while
                // "结束共享" is offered to everyone who gets the sheet.
                if (joinRoomBean.isInSharing()) {
                    if (!joinRoomBean.isShareOwner() && !TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()) {
                        ToastUtils.show("无法进行此操作");
                        break;
                    }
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
                                                // The local preview flag is flipped only once the
                                                // server acknowledges the change. On error the flag
                                                // stays as it was and only a toast is shown.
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
                                                // As with preview, the local close-edit flag changes
                                                // only in the success callback.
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
                    actionSheetDialog.addSheetItem("结束共享", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // A failure shows a toast. Success has no handling in this class.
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
                    // "文件库" is offered only when a non-empty phone number is stored.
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

                    actionSheetDialog.addSheetItem("本地文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            NewTRTCMainActivity.openLocalFileWithPermissionCheck(NewTRTCMainActivity.this, new int[]{5});
                        }
                    });
                    actionSheetDialog.addSheetItem("照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            NewTRTCMainActivity.openPhotoAlbumWithPermissionCheck(NewTRTCMainActivity.this);
                        }
                    });
                    actionSheetDialog.addSheetItem("白板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Starting a new whiteboard reports only failure here.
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
}
