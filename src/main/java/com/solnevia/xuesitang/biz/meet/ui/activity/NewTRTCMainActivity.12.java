package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.bean.RoomMemberListBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebLeaveBean;
import com.solnevia.xuesitang.bean.WebMemberControlBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.EditextDialog;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.trtc.TRTCCloud;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Room screen for a meeting or a class. It ties together the TRTC video room, the shared
 * whiteboard, IM chat and the websocket control channel, and every join, leave and member change
 * goes through it.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public TRTCCloud trtcCloud;
    public CountDownTimer countDownTimer;
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public static String quitTip;

    @BindView(R.id.ly_meeting_share)
    public ImageView ly_meeting_share;

    @BindView(R.id.ly_meeting_share_right)
    public ImageView ly_meeting_share_right;

    @BindView(R.id.tv_join_user_num)
    public TextView tv_join_user_num;

    @BindView(R.id.tv_join_user_num_right)
    public TextView tv_join_user_num_right;

    @BindView(R.id.tv_user_big_name)
    public TextView tv_user_big_name;

    public boolean isLandscape;

    public String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    public TrtcChatDialog trtcChatDialog;
    public boolean canChat = false;
    public boolean isSharing2;
    public WebJoinRoomBean joinRoomBean;
    @BindView(R.id.notify_img)
    public ImageView mNotifyImg;
    public RelativeLayout containerLayout;
    public SharePopupWindow sharePopupWindow;
    public static WebJoinRoomBean joinRoomInfo;
    public String roomCode;
    public JoinMemberDialog joinMemberDialog;
    public int currentIndex = 0;
    public int delayMs = 400;
    public Handler handler = new Handler();

    @BindView(R.id.notify_name)
    public TextView mNotifyName;
    @BindView(R.id.notify_content)
    public TextView mNotifyContent;

    @BindView(R.id.ll_notify)
    public LinearLayout llNotify;

    public DoodleFragmentOne doodleFragment;

    public IDoodleSelectableItem selectedItem;
    public int currentPosition = -1;
    public int currentPage = 0;
    public CameraChangePopup cameraChangePopup;
    public SmallHeadAdapter smallHeadAdapter;
    public TextView titleView;
    public boolean hasVideoRenderer = false;

    public int boardMode = 1;

    /**
     * Sends room.join for the given room code. On success the server's room flags are copied into
     * joinRoomBean and the member list is then loaded, which in turn enters the TRTC room. On
     * failure the activity quits with no reason, so quitTip ends up null.
     */
    private void isSignatureValid(String roomNumber) {
        WebRoomJoinBean webRoomBean = new WebRoomJoinBean();
        webRoomBean.setAvatar_url(SettingUtils.getInstance().getAvatarUrl());
        String nick = "参会者";
        if (joinRoomBean.isClass()) {
            nick = "学员";
        }
        // The nick comes from the self member first, then from the stored setting, and falls back
        // to the meeting or class placeholder only when both are null.
        if (TRTCPersonManagerControl.getInstance().getSelfMember() != null)
            nick = TRTCPersonManagerControl.getInstance().getSelfMember().getNick();
        else {
            if (SettingUtils.getInstance().getNick() != null)
                nick = SettingUtils.getInstance().getNick();
        }
        webRoomBean.setNick(nick);
        webRoomBean.setRoom_code(roomNumber);
        String msg = "正在加入会议...";
        if (joinRoomBean.isClass()) {
            msg = "正在加入课程...";
        }
        showLoading(msg);
        WebSocketUtils.getInstance().send("room.join", webRoomBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String action, Object bean) {
                hideLoading();
                WebJoinRoomBean joinBean = GsonUtils.getGson().fromJson(bean.toString(), WebJoinRoomBean.class);
                joinRoomBean.setClose_board_edit(joinBean.isClose_board_edit());
                joinRoomBean.setOpen_board_preview(joinBean.isOpen_board_preview());
                joinRoomBean.setIs_muted(joinBean.isIs_muted());
                joinRoomBean.setIs_screen_started(joinBean.isIs_screen_started());
                joinRoomBean.setIs_screen_started(joinBean.isIs_screen_started());
                joinRoomBean.setIs_board_locked(joinBean.isIs_board_locked());
                joinRoomBean.setIs_board_started(joinBean.isIs_board_started());
                joinRoomBean.setIs_recording(joinBean.isIs_recording());
                // Passing err as true forces a fresh member list request even if members are
                // already cached. Passing refresh as true lets the room be entered once that list
                // arrives.
                loadMemberList(true, true, 0);
                BoardManagerControl.getInstance().syncSharingState();
                TRTCPersonManagerControl.getInstance().requestRefresh(3);
            }

            @Override
            public void onWebRequestErr(int err, String errMsg, String action) {
                String message = "code = " + err + "err = " + errMsg;
                hideLoading();
                quitRoom(null);
            }
        });
    }

    /**
     * Loads the member list when it is forced or when no members are known, then enters the TRTC
     * room if refresh is set. A failed request is retried once. Code 2002 ends the room as expired
     * instead of retrying.
     */
    private void loadMemberList(boolean refresh, Boolean err, int errTime) {
        if (err || TRTCPersonManagerControl.getInstance().getMemberCount() == 0) {
            WebSocketUtils.getInstance().send("room.memberlist.get", "",
                    3000, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String action, Object bean) {
                            String message = "onWebRequest method = " + action + " bean = " + bean.toString();
                            // The reply can arrive after the activity has started finishing. It is
                            // dropped then, so no room is entered on a closing screen.
                            if (isFinishing()) return;
                            RoomMemberListBean roomMemberListBean = GsonUtils.getGson().fromJson(bean.toString(), RoomMemberListBean.class);
                            String size = "获取了所有人列表:" + roomMemberListBean.getMember_list().size();

                            List<WebRoomMemberBean> webMemberBeans = roomMemberListBean.getMember_list();
                            TRTCPersonManagerControl.getInstance().updateMembers(webMemberBeans);


                            // All three entry paths check hasVideoRenderer and call enterTrtcRoom
                            // under the same lock on trtcCloud, so the check and the entry are
                            // never interleaved between them.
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
                            if (code == 2002) {
                                quitRoom("test_room_expire");
                            } else {
                                //失败时重试一次，仍失败则直接进入房间
                                if (errTime < 1) {
                                    // errTime counts attempts. The first failure (0) retries with
                                    // 1, and the second failure enters the room without the list.
                                    loadMemberList(refresh, err, errTime + 1);
                                } else {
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
            // Members are already known and no reload was forced, so no request is sent.
            synchronized (trtcCloud) {
                if (refresh && !hasVideoRenderer) {
                    enterTrtcRoom();
                }
            }
        }
    }

    /**
     * controlType selects the action: 0 audio, 1 video, 2 kick out, 3 rename, 4 self control, 5
     * invite.
     */
    public void handleMemberAction(int controlType, WebRoomMemberBean clickedMember) {
        if (controlType == 1) {
            changeMemberVideo(clickedMember);
        } else if (controlType == 0) {//开启语音
            changeMemberAudio(clickedMember);
        } else if (controlType == 4) {
            changeMemberSelfControl(clickedMember);
        } else if (controlType == 2) {//移出房间
            WebLeaveBean leaveBean = new WebLeaveBean();
            leaveBean.setUser_id(clickedMember.getUser_id());
            leaveBean.setRoom_code(joinRoomBean.getRoom_code());
            WebSocketUtils.getInstance().send("room.kickout", leaveBean, 0, new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String action, Object bean) {
                    // The member is removed locally only after the server confirms the kick-out.
                    // On failure the list is left as it was.
                    TRTCPersonManagerControl.getInstance().removeMember(leaveBean.getUser_id());
                }

                @Override
                public void onWebRequestErr(int err, String errMsg, String action) {
                    ToastUtils.show("将" + clickedMember.getNick() + "移出房间失败");
                }
            });
        } else if (controlType == 3) {//修改姓名
            DialogUtils.showDialogInput(NewTRTCMainActivity.this, "修改姓名", clickedMember.getNick(), new EditextDialog.OnClickListener() {
                @Override
                public void onClickConfirm(String input) {
                    // An empty name is rejected here, before any request is built.
                    if (input.isEmpty()) {
                        ToastUtils.show("名字不能为空");
                    } else {
                        WebRoomJoinBean joinBean = new WebRoomJoinBean();
                        joinBean.setUser_id(clickedMember.getUser_id());
                        joinBean.setNick(input);
                        if (clickedMember != null) {
                            String message = "修改名字= " + GsonUtils.getGson().toJson(joinBean);
                            WebSocketUtils.getInstance().send("room.member.nick.update", joinBean, 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String action, Object bean) {
                                    // The local nick changes only after the server accepts it. The
                                    // large-video label is updated only when this member is the
                                    // one shown large.
                                    clickedMember.setNick(input);
                                    if (clickedMember.getUser_id() == TRTCPersonManagerControl.getInstance().getBigVideoUserId()) {
                                        tv_user_big_name.setText(input);
                                    }
                                    smallHeadAdapter.refreshMembers();
                                    TRTCPersonManagerControl.getInstance().requestRefresh(1);
                                    ToastUtils.show("修改名字成功");
                                }

                                @Override
                                public void onWebRequestErr(int err, String errMsg, String action) {
                                    // Error 1009 is shown to the user as a sensitive-word
                                    // rejection. Every other code gets the generic failure toast.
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

        } else if (controlType == 5) {//邀请成员
            // The member dialog is closed before the invite popup opens.
            if (joinMemberDialog != null) {
                joinMemberDialog.dismiss();
            }
            showInvitePopup2();
        }
    }

    /**
     * 操作开启 or 关闭语音
     */
    public void changeMemberAudio(WebRoomMemberBean clickedMember) {
        // A click on your own entry toggles local audio directly. For anyone else, only the host
        // sends a command, and a non-host click does nothing.
        if (clickedMember == null) return;
        if (clickedMember.getUser_id() == SettingUtils.getInstance().getUserId()) {
            toggleAudio();
        } else {
            boolean flag = TRTCPersonManagerControl.getInstance().isHost();
            if (flag) {
                WebMemberControlBean webMemberControlBean = new WebMemberControlBean();
                webMemberControlBean.setUser_id(clickedMember.getUser_id());
                // The command is the opposite of the member's current state: mute when audio is
                // on, unmute when it is off.
                if (clickedMember.isEnableAudio()) {
                    webMemberControlBean.setOperation("mute");
                } else
                    webMemberControlBean.setOperation("unmute");

                String message = "joinBean= " + GsonUtils.getGson().toJson(webMemberControlBean);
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
     * The loading indicator is hidden on both outcomes. The share buttons in both orientations
     * switch to the close icon only on success.
     */
    @Override
    public void onDetailLoaded(DetailRequestBean requestBean) {
        BoardManagerControl.getInstance().shareExistingBoard(requestBean, new BoardManagerControl.ShareControlHandler() {
            @Override
            public void onFailed(int err, String errMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess() {
                hideLoading();
                ly_meeting_share.setImageResource(R.drawable.trtc_share_close);
                ly_meeting_share_right.setImageResource(R.drawable.trtc_share_close);
            }
        });
    }

    /**
     * Stores each incoming chat element and forwards it to the chat dialog, whether or not the
     * dialog is visible. When the dialog is hidden, the unread count goes up and is shown on both
     * badges, and a banner names the sender.
     */
    @Override
    public void onC2CElementReceived(TIMElem elem, String data, boolean isSent) {


        // Own user info is attached only to messages this user sent. Received messages pass null.
        Message message = ChatRecordOperation.getInstance().insertMessage(elem, data, isSent ? SettingUtils.getInstance().getUserInfo() : null);

        if (null != trtcChatDialog) {
            trtcChatDialog.onMessageReceived(message);
        }
        if (trtcChatDialog != null && trtcChatDialog.isVisible()) {
            tv_join_user_num.setVisibility(View.GONE);
            tv_join_user_num_right.setVisibility(View.GONE);
            TimUtils.getInstance().clearUnreadCount();
        } else {
            TimUtils.getInstance().addUnreadCount();
            tv_join_user_num.setVisibility(View.VISIBLE);
            tv_join_user_num.setText(TimUtils.getInstance().getUnreadCount() + "");
            tv_join_user_num_right.setVisibility(View.VISIBLE);
            tv_join_user_num_right.setText(TimUtils.getInstance().getUnreadCount() + "");

            // data must be a decimal user id, because Integer.parseInt throws on anything else.
            // The banner appears only when that id matches a known member.
            WebRoomMemberBean sendUser = TRTCPersonManagerControl.getInstance().getMember(Integer.parseInt(data));
            if (sendUser != null) {
                llNotify.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().loadCircleIcon(getApplicationContext(), sendUser.getAvatar_url(), R.drawable.cent_defalut_ico, mNotifyImg);
                mNotifyName.setText(sendUser.getNick() + ":");
                if (elem.getType() == TIMElemType.Image) {
                    mNotifyContent.setText("[图片]");
                } else {
                    // Any element that is not an image is treated as text, so only image and text
                    // elements may reach this point.
                    TIMTextElem textElem = (TIMTextElem) elem;
                    String content = textElem.getText();
                    mNotifyContent.setText(content);
                }

                showNotifyAnimation();
            }
        }
    }

    @Override
    public void onElementReceived(TIMElem elem, String sender) {
        if (null != trtcChatDialog) {
            trtcChatDialog.onMessageSent(elem, sender);
        }
    }

    @Override
    public void onSendError(int code, String msg) {
        if (null != trtcChatDialog) {
            trtcChatDialog.onSelectionChanged(code, msg);
        }
    }

    /**
     * Maps the leave reason to quitTip and then tears the room down. quitTip and joinRoomInfo are
     * static, so they outlive this finished activity.
     */
    private void quitRoom(String reason) {
        joinRoomInfo = joinRoomBean;
        String ss = "NewTRTCMainActivity quitRoom reason " + reason;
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
        if (reason != null) {
            // Reasons are compared ignoring case. Any other reason, or a null one, leaves quitTip
            // null.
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
        // The refresh flags are set only when a non-empty login token exists. The meeting list
        // refresh is forced for non-hosts only.
        if (null != SettingUtils.getInstance().getToken() && !SettingUtils.getInstance().getToken().isEmpty()) {
            Contents.forceRefreshMeeting = !TRTCPersonManagerControl.getInstance().isHost();
            Contents.forceRefreshRecord = true;
        }
        // The share listener is detached before the TRTC room is exited and the member list is
        // cleared.
        BoardManagerControl.getInstance().setShareStateListener(null);
        trtcCloud.exitRoom();
        TRTCPersonManagerControl.getInstance().clear();
        TimUtils.getInstance().release();
        leaveRoom();
        WebSocketUtils.getInstance().removeServerRequestListener(this, null);
        BoardManagerControl.getInstance().stopMeeting();

        NetStateChangeReceiver.unregisterObserver(this);
        // The chat history of the room is deleted on every exit, whatever the reason.
        ChatRecordOperation.getInstance().deleteMessages(null, 0L);
        Contents.IS_IN_ROOM_MEETING = false;
        finish();
    }

    /**
     * The folder screen opens only when both storage permissions are granted. Otherwise they are
     * requested, and the same code 2 is used for the permission request and for the folder
     * activity result.
     */
    private void openFolderWithPermission(int... requestCodes) {
        if (EasyPermissions.hasPermissions(NewTRTCMainActivity.this, storagePermissions)) {
            Intent intent = new Intent(this, FolderActivity.class);
            startActivityForResult(intent, 2);
        } else {
            EasyPermissions.requestPermissions(this, "申请打开文件库权限", 2, storagePermissions);
        }
    }

    /**
     * Redraws the vectors stored for the page in pageBean. It does nothing while the fragment or
     * its doodle view does not exist.
     */
    private void refreshDoodle(BoardSwitchPageBean pageBean) {
        String pp = "onRefreshDoodle 111当页的数据：" + pageBean + doodleFragment;
        if (doodleFragment != null) {
            String doo = "onRefreshDoodle 111当页的数据：" + doodleFragment.getDoodleView();
        }
        if (pageBean == null || doodleFragment == null) return;
        if (doodleFragment.getDoodleView() == null) return;
        String ss = "onRefreshDoodle 当前加载页:" + pageBean.getCurPage();
        // In board mode 2 the board control is pointed at this fragment's doodle view before
        // anything is drawn.
        if (boardMode == 2) {
            BoardManagerControl.getInstance().setDoodleView(doodleFragment.getDoodleView());
        }
        BoardVectorBean boardMagnifierBean = null;
        // The share owner with fewer than 3 pages draws on top of the current canvas. With 3 or
        // more pages the canvas is cleared first.
        if (BoardManagerControl.getInstance().getJoinRoom().isShareOwner()) {
            if (BoardManagerControl.getInstance().getPageCount() < 3) {
                //如果总页数只有2页时，则不需要清空动图
                List<BoardVectorBean> boardVectors = BoardManagerControl.getInstance().getPageVectors(pageBean.getCurPage());
                if (null != boardVectors) {
                    for (int i = 0; i < boardVectors.size(); i++) {
                        String vv = "onRefreshDoodle 1当页的数据：" + boardVectors.get(i).toString();
                        drawBoardItem(boardVectors.get(i), false);
                    }
                }
                // This return also skips the final doodle refresh for the share owner's short
                // boards.
                return;
            } else {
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
            // Viewers always clear the canvas and redraw the whole page.
            doodleFragment.getDoodleView().clear();
            List<BoardVectorBean> boardVectors = BoardManagerControl.getInstance().getPageVectors(pageBean.getCurPage());
            if (null != boardVectors) {
                for (int i = 0; i < boardVectors.size(); i++) {
                    String vv = "onRefreshDoodle 2当页的数据：" + boardVectors.get(i);
                    if (boardVectors.get(i) instanceof BoardMagnifierBean) {
                        // Only the last magnifier on the page is kept, so a page with several
                        // magnifiers draws just one of them.
                        boardMagnifierBean = boardVectors.get(i);
                    } else
                        drawBoardItem(boardVectors.get(i), false);
                }
                //放大镜最后绘制
                if (boardMagnifierBean != null) {
                    drawBoardItem(boardMagnifierBean, false);
                    // Playback is unpaused only when a magnifier was drawn.
                    DoodleFragmentOne.setPaused(false);
                }
            }
        }
        doodleFragment.getDoodle().refresh();
    }

}
