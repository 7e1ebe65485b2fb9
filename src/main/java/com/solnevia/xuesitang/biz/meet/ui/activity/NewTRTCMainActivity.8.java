package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.Manifest;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebHandResultUpBean;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebLeaveBean;
import com.solnevia.xuesitang.bean.WebMemberControlBean;
import com.solnevia.xuesitang.bean.WebMemberJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberStatusBean;
import com.solnevia.xuesitang.bean.WebRoomClosedBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.bean.board.MeetingRecordingNotificationBean;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Room screen for a class or meeting. It reacts to server socket pushes, network changes, chat
 * callbacks and layout changes, and drives the shared doodle board.
 */
public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.tv_doodle_edit_right)
    public TextView tv_doodle_edit_right;
    public boolean isLandscape;

    public RoomDetailBean roomDetail;
    public String roomCode;
    public boolean alreadyEnterGroup;

    public AlphaAnimation fadeInAnimation;

    public AlphaAnimation fadeOutAnimation;

    public PowerManager.WakeLock wakeLock;


    /**
     * Keeps both edit buttons in step with animateEnabled. True shows "编辑" in black text, and
     * false shows "完成" in white text on the "ok" background. Any selected doodle item is
     * deselected on every switch.
     */
    private void updateEditButtons() {
        if (doodleFragment != null && doodleFragment.getDoodleView() != null) {
            // Both edit flags are set from the same value so the doodle view never holds a mixed
            // state.
            doodleFragment.getDoodleView().setNewEditModel(animateEnabled);

            doodleFragment.getDoodleView().setEditMode(animateEnabled);
            //取消选中
            doodleFragment.getTouchListener().selectItem(null, 0.0F, 0.0F);
        }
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
     * Registers every server push handler with this activity as owner. joinRoomBean must already
     * be set, because roleName is read from it here.
     */
    private void registerServerListeners() {
        final WebSocketUtils socket = WebSocketUtils.getInstance();
        socket.addServerRequestListener(this, "room.kickout", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                exitRoom(NewTRTCMainActivity.this, "room.kickout");
            }
        });

        // Captured once at registration. Later changes to the room type do not change this label
        // in toasts or dialogs.
        final String roleName = joinRoomBean.isClass() ? "老师" : "主持人";
        socket.addServerRequestListener(this, "room.handup.result", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                // For an unknown member the handler returns before requestRefresh, so the list is
                // not redrawn.
                WebHandResultUpBean handUpRequestBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebHandResultUpBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(handUpRequestBean.getUser_id());
                if (member == null) {
                    return;
                }
                // The hand is lowered for any status. Only "accepted" (any letter case) unlocks
                // and toggles the microphone, and only for the local user.
                member.setIs_handup(false);
                if (handUpRequestBean.getStatus().equalsIgnoreCase("accepted")) {
                    if (SettingUtils.getInstance().getUserIdAsLong() == handUpRequestBean.getUser_id()) {
                        TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                        toggleAudio();
                        ToastUtils.show(roleName + "已同意你的举手，你的麦克风已经打开");
                    }
                } else {
                    if (SettingUtils.getInstance().getUserIdAsLong() == handUpRequestBean.getUser_id()) {
                        ToastUtils.show(roleName + "让你放下手");
                    }
                }
                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });

        socket.addServerRequestListener(this, "room.handup", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebHandUpBean handUpBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebHandUpBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(handUpBean.getUser_id());
                if (member == null) {

                    return;
                }
                // The match is case-sensitive and exact. Any action other than "apply", including
                // null-safe mismatches, lowers the hand.
                if (handUpBean.getAction().equals("apply")) {
                    member.setIs_handup(true);
                } else {
                    member.setIs_handup(false);
                }

                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });

        socket.addServerRequestListener(this, "room.member.join", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean joinBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                mTv_trtc_top_join_new_user.setText(joinBean.getNick() + (getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "进入了教室" : "进入了会议"));
                // The banner is hidden by joinNoticeRunnable after 2000 ms. The leave handler uses
                // the same runnable and delay.
                getHandler(NewTRTCMainActivity.this).postDelayed(joinNoticeRunnable, 2000L);
                TRTCPersonManagerControl.getInstance().addJoinedMember(joinBean);
                // Only updates the count when the member dialog exists. The member is added to the
                // manager first, so the count includes them.
                if (getJoinMemberDialog(NewTRTCMainActivity.this) != null){
                    getJoinMemberDialog(NewTRTCMainActivity.this).updateNumbersText();
                }
            }
        });

        socket.addServerRequestListener(this, "user.online.status", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomMemberBean member = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomMemberBean.class);
                WebRoomMemberBean roomMember = TRTCPersonManagerControl.getInstance().getMember(member.getUser_id());
                if (roomMember == null) {

                    return;
                }
                roomMember.setOnline_status(member.getOnline_status());

                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });

        socket.addServerRequestListener(this, "room.title.update", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomJoinBean joinRoomResult = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomJoinBean.class);
                if (joinRoomResult.getTitle() != null) {
                    getJoinRoomBean(NewTRTCMainActivity.this).setTitle(joinRoomResult.getTitle());
                }
            }
        });

        socket.addServerRequestListener(this, "room.member.leave", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean leaveRoomBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(leaveRoomBean.getUserID());
                if (member == null) {

                    return;
                }
                // The nick is taken from the stored member before removeMember, because it is gone
                // after removal.
                mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                mTv_trtc_top_join_new_user.setText(member.getNick() + (getJoinRoomBean(NewTRTCMainActivity.this).isClass() ? "离开了教室" : "离开了会议"));
                getHandler(NewTRTCMainActivity.this).postDelayed(joinNoticeRunnable, 2000L);
                TRTCPersonManagerControl.getInstance().removeMember(leaveRoomBean.getUserID());

            }
        });

        socket.addServerRequestListener(this, "room.member.nick.update", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebMemberJoinRoomBean roomParticipantBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberJoinRoomBean.class);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(roomParticipantBean.getUser_id());
                if (member == null) {

                    return;
                }
                member.setNick(roomParticipantBean.getNick());

                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });

        socket.addServerRequestListener(this, "member.media.status", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                // A null payload is ignored here. The other handlers call toString on the payload
                // directly.
                if(responseObject==null){
                    return;
                }
                WebMemberStatusBean statusBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberStatusBean.class);
                String statusText = "statusBean = " + GsonUtils.getGson().toJson(responseObject);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(statusBean.getUser_id());
                // Unknown members are skipped, but the list is still refreshed.
                if (member != null) {
                    member.setVideo_status(statusBean.getVideo_status());
                    member.setAudio_status(statusBean.getAudio_status());
                }

                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });

        socket.addServerRequestListener(this, "room.closed", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                WebRoomClosedBean closedBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebRoomClosedBean.class);
                exitRoom(NewTRTCMainActivity.this, closedBean.getReason());
            }
        });

        socket.addServerRequestListener(this, "room.recording", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                MeetingRecordingNotificationBean recordingBean = GsonUtils.getGson().fromJson(responseObject.toString(), MeetingRecordingNotificationBean.class);
                // Only "start" (any letter case) turns sharing on. Any other action turns it off
                // and hides the recording mark.
                boolean sharing = recordingBean.getAction().equalsIgnoreCase("start");
                TRTCPersonManagerControl.getInstance().setSharing(sharing);
                setRecordingVisible(NewTRTCMainActivity.this, sharing);
            }
        });
        socket.addServerRequestListener(this, "room.member.media.control", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {

                WebMemberControlBean controlBean = GsonUtils.getGson().fromJson(responseObject.toString(), WebMemberControlBean.class);
                String controlText = "controlBean = " + controlBean.toString();
                // Control messages for other users are ignored. Only the local user's own entry
                // reacts.
                if (controlBean.getUser_id() == SettingUtils.getInstance().getUserIdAsLong()) {
                    switch (controlBean.getOperation()) {
                        //close mic
                        case "mute":
                            ToastUtils.show(roleName + "已关闭你的麦克风");
                            // The host can reopen the microphone after a mute because the lock is
                            // applied to non-hosts only. The local audio is still muted for
                            // everyone.
                            if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                                TRTCPersonManagerControl.getInstance().setAudioLocked(true);
                            }

                            TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");
                            getTrtcCloud(NewTRTCMainActivity.this).muteLocalAudio(true);
                            break;
                        // The lock is lifted at once, but the microphone opens only if the user
                        // confirms the dialog.
                        case "unmute":
                            TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", roleName + "希望开启你的麦克风", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    toggleAudio();
                                }
                            });

                            break;
                        // Same as unmute: the video lock is lifted first, and the camera turns on
                        // only after confirmation.
                        case "openvideo":
                            TRTCPersonManagerControl.getInstance().setVideoLocked(false);
                            DialogUtils.showDialog(NewTRTCMainActivity.this, "提示", roleName + "希望开启你的摄像头", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    toggleVideo();
                                }
                            });
                            break;
                        case "closevideo":
                            ToastUtils.show(roleName + "已关闭了你的摄像头");
                            // Only the status is set to closed here. There is no direct camera
                            // call in this branch, unlike the mute branch.
                            if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                                TRTCPersonManagerControl.getInstance().setVideoLocked(true);
                            }

                            TRTCPersonManagerControl.getInstance().updateVideoStatus("closed");
                            break;
                        // Unknown operations are ignored.
                        default:
                            break;
                    }

                }
            }
        });
        socket.addServerRequestListener(this, "room.mute", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                ToastUtils.show(roleName + "已开启全体静音模式");
                // The room flag is set for everyone, including the host, but only non-hosts are
                // locked and muted.
                getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(true);
                if (!getJoinRoomBean(NewTRTCMainActivity.this).isHost()) {
                    TRTCPersonManagerControl.getInstance().setAudioLocked(true);
                    WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getSelfMember();
                    // 麦克风关闭的时候不处理
                    if (member != null && member.isEnableAudio()) {
                        getTrtcCloud(NewTRTCMainActivity.this).muteLocalAudio(true);
                        TRTCPersonManagerControl.getInstance().updateAudioStatus("closed");
                    }


                }
                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });
        socket.addServerRequestListener(this, "room.unmute", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String service, Object responseObject) {
                ToastUtils.show(roleName + "已解除全体静音模式");
                getJoinRoomBean(NewTRTCMainActivity.this).setIs_muted(false);
                // The lock is lifted for every member. The microphone stays in its current state
                // until the user turns it on.
                TRTCPersonManagerControl.getInstance().setAudioLocked(false);
                WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getSelfMember();
                if (member != null) {
                    // A raised hand no longer serves a purpose once the room is unmuted. The local
                    // user's hand is lowered by sending a hand-up request with false.
                    if (member.isIs_handup()) {
                        TRTCPersonManagerControl.getInstance().sendHandUpRequest(NewTRTCMainActivity.this, false, member.getUser_id());
                    }
                }
                TRTCPersonManagerControl.getInstance().requestRefresh(1);
            }
        });
    }


    /**
     * Tells the server this client left the room given by joinRoomBean. No reply handler is
     * passed.
     */
    private void leaveRoom() {
        WebLeaveBean leaveBean = new WebLeaveBean();
        leaveBean.setRoom_code(joinRoomBean.getRoom_code());
        WebSocketUtils.getInstance().send("room.leave", leaveBean, 0, null);
    }

    private void refreshNetworkState() {
        // Network callbacks may arrive off the main thread, so view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Device connectivity is checked before the socket. Without a network the banner
                // always reads "当前网络不可用".
                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                    if (WebSocketUtils.getInstance().isConnected()) {
                        if (isCallActive(NewTRTCMainActivity.this)) {
                            net_layout.setVisibility(View.VISIBLE);
                            tv_no_net.setText("网络连接不稳定...");
                        } else {
                            net_layout.setVisibility(View.GONE);
                        }
                    } else {
                        // The network is up but the socket is down, so the "unstable" banner is
                        // shown.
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
        // Does nothing until both chat login and room join have completed. Each of those steps
        // must call this method again.
        if (isTimLoggedIn && isRoomJoined) {
            if (joinRoomBean.isInSharing()) {
                // The chat group is joined at most once, keyed by the room code.
                if (isTimLoggedIn && !TimUtils.getInstance().isJoinedGroup()) {
                    TimUtils.getInstance().joinGroup(joinRoomBean.getRoom_code());
                }
                // The board is switched only while the floating window and the doodle panel are
                // both hidden. Otherwise only the view state is refreshed.
                if (!floatingManage.isVisible() && doodle_ry.getVisibility() != View.VISIBLE) {
                    if (joinRoomBean.isIs_screen_started()) {
                        DoodleFragmentOne fragment = doodleFragment;
                        if (fragment == null) {
                            // The first shared screen gets a new 16:9 board page, and the pager is
                            // rebuilt around a fresh one-item list.
                            doodleFragment = new DoodleFragmentOne(this, null, 1, 16, 9);
                            (doodleFragments = new ArrayList<>()).add(0, doodleFragment);
                            // This returns the same fragment just added. doodleFragment and the
                            // list's first entry stay the same object.
                            doodleFragment = doodleFragments.get(0);
                            NewFragmentPagerAdapter adapter = pagerAdapter = new NewFragmentPagerAdapter(getSupportFragmentManager(), doodleFragments);
                            mViewPager.setAdapter(adapter);
                        } else if (fragment.getDoodleView() != null) {
                            // An existing page is reset to 16:9 only once its doodle view exists.
                            // Before that the page is left as is.
                            doodleFragment.refreshBoard(16.0F, 9.0F, 1, null, Boolean.valueOf(true), doodleConfig);
                        }
                    }
                    setBoardMode(2);
                } else {
                    refreshViewState();
                }
            } else if (!floatingManage.isVisible() && doodle_ry.getVisibility() != View.VISIBLE) {
                refreshViewState();
            } else {
                // While the floating window or the doodle panel is showing, the room has stopped
                // sharing, so board mode 1 is set directly.
                setBoardMode(1);
            }
        }
    }

    @BindView(R.id.doodle_ry)
    public RelativeLayout doodle_ry;
    @BindView(R.id.vp_doodles)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.tv_doodle_edit)
    public TextView tv_doodle_edit;
    @BindView(R.id.tv_trtc_top_join_new_user)
    public TextView mTv_trtc_top_join_new_user;
    @BindView(R.id.net_layout)
    public RelativeLayout net_layout;
    @BindView(R.id.tv_no_net)
    public TextView tv_no_net;
    public TextView titleView;
    public TRTCCloudDef.TRTCParams trtcParams;
    public JoinMemberDialog joinMemberDialog;
    public DoodleFragmentOne doodleFragment;
    public NewFragmentPagerAdapter pagerAdapter;
    public IDoodleSelectableItem selectedItem;
    public List<DoodleFragmentOne> doodleFragments;
    /**
     * Starts true, so both edit buttons first show "编辑".
     */
    public boolean animateEnabled = true;

    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public DoodleConfigParams doodleConfig;
    public SmallHeadAdapter smallHeadAdapter;
    public SharePopupWindow sharePopupWindow;
    /**
     * Both this flag and isTimLoggedIn must be true before updateBoardMode acts.
     */
    public boolean isRoomJoined = false;
    public WebJoinRoomBean joinRoomBean;

    public boolean isActive = false;
    public int currentIndex = 0;
    public boolean isTimLoggedIn = false;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper.
     */
    public Handler handler = new Handler();
    public FloatingManage floatingManage;
    public TRTCCloud trtcCloud;

}
