package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebHandResultUpBean;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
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
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.popup.InputTextDialog;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.PermissionUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.solnevia.xuesitang.widget.newvideolayout.TRTCVideoManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver , TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * This static reference is used as the dialog context in the hand-up prompts.
     */
    public static NewTRTCMainActivity instance;
    public DoodleFragmentOne doodleFragment;
    public IDoodleSelectableItem selectedItem;
    public DoodleConfigParams doodleConfig;
    public CountDownTimer countDownTimer;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public PowerManager.WakeLock wakeLock;
    public TrtcChatDialog trtcChatDialog;
    public LinearLayoutManager layoutManager;
    public SmallHeadAdapter smallHeadAdapter;
    public RelativeLayout containerLayout;
    public SharePopupWindow sharePopupWindow;
    public RoomDetailBean roomDetail;
    public boolean isSharing;
    public TRTCCloud trtcCloud;
    public boolean isLandscape;
    public CameraChangePopup cameraChangePopup;
    public TRTCCloudListener trtcListener;
    public TRTCCloudDef.TRTCParams trtcParams;
    public View contentView;
    public TextView titleView;
    public boolean smallHeadsHidden = false;
    /**
     * This is the default pen colour, used with its palette index when the text input dialog
     * opens.
     */
    public int penColor = ColorUtil.parseColor("#FF3467");
    public int penColorIndex = 1;

    // Stops the member's video, detaches its view and marks the member as no longer playing
    public void removeMemberVideo(long showUserId){
        // The user ID as a string is the key for both the video-view registry and the remote TRTC
        // view.
        String sid = showUserId + "";
        FrameLayout videoView = TRTCVideoManager.getInstance().getVideoView(sid);
        if(videoView != null) {
            // Your own ID owns the local preview. Every other ID is a remote stream.
            if (showUserId == SettingUtils.getInstance().getUserIdAsLong()) {
                trtcCloud.stopLocalPreview();
            } else {
                trtcCloud.stopRemoteView(sid);
            }
            //移除到池中
            ViewParent viewParent = videoView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = ((ViewGroup) viewParent);
                if (parent != null) {
                    parent.removeView(videoView);
                }
            }
            // The view is detached from its parent before it is dropped from the manager, so it is
            // not left attached to the layout.
            TRTCVideoManager.getInstance().removeVideoView(sid);
        }
        // This runs even when no video view existed, so the playing flag is always reset for a
        // known member.
        WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(showUserId);
        if(webRoomMemberBean != null){
            webRoomMemberBean.setStartPlaying(false);
        }
    }


    /**
     * A null member is ignored. For your own member, only a raised hand opens the lower-hand
     * prompt. For another member, only a host or assistant is asked to approve.
     */
    public void handleHandUp(WebRoomMemberBean webRoomMemberBean){
        if(webRoomMemberBean == null){
            return;
        }
        if(webRoomMemberBean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()){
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
                        // The local hand-up flag is cleared and the list refreshed only after the
                        // server confirms. On error the state is left unchanged.
                        WebSocketUtils.getInstance().send("room.handup", keepLiveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                            @Override
                            public void onWebRequest(String method, Object object) {
                                //当前用户都需要变成放下手的状态
                                webRoomMemberBean.setIs_handup(false);
                                TRTCPersonManagerControl.getInstance().requestRefresh(1);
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
            if(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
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
     * Sends "accepted" or "refused" for the member. On success the member's hand is lowered in
     * both cases, and only a refusal shows a toast.
     */
    public void respondHandUp(WebRoomMemberBean webRoomMemberBean,boolean isAccept){
        WebHandResultUpBean handResultUpBean = new WebHandResultUpBean();
        handResultUpBean.setUser_id(webRoomMemberBean.getUser_id());
        handResultUpBean.setStatus(isAccept ? "accepted" : "refused");
        WebSocketUtils.getInstance().send("room.handup.result", handResultUpBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object object) {
                if(!isAccept){
                    ToastUtils.show("已经让" + webRoomMemberBean.getNick() + "放下手");
                }
                webRoomMemberBean.setIs_handup(false);
                TRTCPersonManagerControl.getInstance().requestRefresh(1);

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
        // If the microphone permission is already held, audio toggles at once. Otherwise the
        // result arrives later through the permission callbacks with request code 101.
        if (EasyPermissions.hasPermissions((Context) this, new String[]{"android.permission.RECORD_AUDIO"})) {
            toggleAudio();
        }else{
            EasyPermissions.requestPermissions(this, "申请打开音频权限", 101, new String[]{"android.permission.RECORD_AUDIO"});
        }
    }


    //---------------权限相关-----------------

    public void showPermanentDenied(Context context, int requestCode,String tipMsg) {
        // The caller's tip text is appended after the standard "permission always denied" message.
        String msg = getString(R.string.message_permission_always_failed) + tipMsg;
        // The dialog cannot be cancelled from outside, so the user must choose either the settings
        // page or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(msg)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

    public void editDoodleText(DoodleText selectableItem){
        if (doodleFragment != null) {
            // Editing only starts when the board holds a text vector for this item's ID; otherwise
            // the call does nothing.
            BoardTextBean boardTextBean = BoardManagerControl.getInstance().getTextVector(selectableItem.getId());
            if(boardTextBean != null){
                updateEditButtons();
                // The stored font size is in dp and is converted to pixels for the doodle size.
                doodleFragment.getDoodle().setSize(ViewUtils.dpToPx(NewTRTCMainActivity.this, (float) boardTextBean.realFontSize()));
                doodleFragment.getDoodleView().setEditMode(true);
                doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
                doodleConfig.pen = DoodlePen.TEXT;
                doodleConfig.shape = DoodleShape.HAND_WRITE;
                InputTextDialog inputTextDialog = new InputTextDialog(NewTRTCMainActivity.this, penColor, penColorIndex,selectableItem.getContent());
                inputTextDialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
                    @Override
                    public void onEnter(String text, int color,int pageMode) {
                        // Empty input returns before dismissing, so the dialog stays open and
                        // nothing is saved.
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        NewTRTCMainActivity.setPageMode(NewTRTCMainActivity.this, pageMode);
                        DoodleColor color2 = new DoodleColor(color);
                        final String s = "创建文本大小：" + NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().getSize();
                        selectableItem.setContent(text);
                        selectableItem.setColor(color2);
                        NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().refresh();
                        // Saves the edited text under the same ID as the existing board vector, so
                        // it is overwritten rather than duplicated. "ff" is appended to the hex
                        // colour, and the Y value is the item's centre Y plus its bounds height.
                        BoardManagerControl.getInstance().addTextVector(boardTextBean.getID(),MiaApplication.getElapsedTime(),text,ColorUtil.toHexString(color) + "ff",boardTextBean.getFontName(),(float)boardTextBean.getFontSize(),selectableItem.getCenter().x,selectableItem.getCenter().y + selectableItem.getBounds().height(),selectableItem.getBounds().height(),selectableItem.getBounds().width(), true);
                        // Reads the vector back after saving, so the new item shows the stored
                        // values rather than the dialog's raw input. If the read fails, nothing is
                        // added.
                        BoardTextBean boardTextBean2 = BoardManagerControl.getInstance().getTextVector(boardTextBean.getID());
                        if(boardTextBean2 != null){
                            // The stored colour carries two extra trailing characters ("ff" was
                            // appended when saving), so the last two characters are cut off before
                            // parsing. A stored "…ff" value round-trips to the colour the dialog
                            // returned.
                            DoodleText doodleText2 = new DoodleText(boardTextBean2.getID(),NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle(),NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().getDoodleScale(), boardTextBean2.getText(), ViewUtils.dpToPx(NewTRTCMainActivity.this, (float) boardTextBean2.realFontSize()),new DoodleColor(ColorUtil.parseColor(boardTextBean2.getColor().substring(0,boardTextBean2.getColor().length() - 2))),
                                    BoardManagerControl.getInstance().toCanvasX(NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(),boardTextBean2.getX() + boardTextBean2.getW() / 2.0),BoardManagerControl.getInstance().toNormalizedYInverse(NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(),boardTextBean2.getY() - boardTextBean2.getH() / 2.0),false);
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getDoodle().addItem(doodleText2);
                            // Selects the new item at a point offset from its centre by half its
                            // width and height.
                            NewTRTCMainActivity.getDoodleFragment(NewTRTCMainActivity.this).getTouchListener().selectItem(doodleText2, doodleText2.getCenter().x + doodleText2.getBounds().width() / 2, doodleText2.getCenter().y - doodleText2.getBounds().height() / 2);
                        }
                        // The dialog is dismissed only after a non-empty entry has been applied.
                        inputTextDialog.dismiss();
                    }
                });
                inputTextDialog.show();
            }
        }
    }

}
