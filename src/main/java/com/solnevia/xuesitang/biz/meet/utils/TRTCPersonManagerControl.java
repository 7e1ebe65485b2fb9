/*
 * Keeps the client-side roster of a meeting room as a process-wide singleton: members keyed by
 * user id, the ids of joined members, a display order and a hand-up order. Member updates, joins,
 * removals and own audio or video changes mostly just queue a refresh type. A Timer started in the
 * constructor drains that queue every 500 ms and, if anything was queued, rebuilds both orders and
 * the open-audio, open-video and hand-up counts, then notifies the listener. The member
 * collections are guarded by locking on orderedUserIds and the queue by locking on
 * pendingRefreshTypes. setJoinRoomBean has to run before rebuilds, member updates and joins, since
 * those read joinRoomBean without a null check.
 */
package com.solnevia.xuesitang.biz.meet.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberStatusBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.ConfigUtil;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.trtc.TRTCCloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TRTCPersonManagerControl {
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    public static TRTCPersonManagerControl instance = null;
    public WebJoinRoomBean joinRoomBean = null;
    public NewTRTCMainActivity activity;
    public TRTCCloud trtcCloud;
    /**
     * Queued refresh requests; only whether the queue is non-empty matters, since one flush
     * triggers a single full rebuild whatever types were queued.
     */
    public ArrayList<Integer> pendingRefreshTypes = new ArrayList<>();

    public static final int REFRESH_AUDIO = 1;
    public static final int REFRESH_VIDEO = 2;
    public static final int REFRESH_MEMBERS = 3;

    /**
     * Has no members and only source retention, so the compiler does not limit which ints reach
     * requestRefresh.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshType {
    }

    /**
     * Called after each rebuild while cycViewEnabled is true, and from setActiveSpeakerId in every
     * case.
     */
    public interface OnRefreshCycViewListener {
        void onCycViewRefresh();
    }

    public boolean sharing;
    /**
     * Holds the last value produced by buildStreamId.
     */
    public String streamId;
    public long updateTime = 0;
    public boolean locked;
    /**
     * Base time for buildStreamId; 0 means not set and sends buildStreamId down its fallback
     * branch.
     */
    public long startTime;
    /**
     * audioLocked and videoLocked make canOpenAudio and canOpenVideo return false whatever the
     * counts are.
     */
    public boolean audioLocked = false;
    public boolean videoLocked = false;
    /**
     * Every known member; entries stay here after updateMembers drops them from joinedUserIds, and
     * only removeMember or clearMembers deletes them.
     */
    public HashMap<Long, WebRoomMemberBean> memberMap = new HashMap<>();
    /**
     * The joined members that refreshMemberOrder places after the sharer, host and self.
     */
    public ArrayList<Long> joinedUserIds = new ArrayList<>();
    /**
     * Display order written by refreshMemberOrder; it is also the lock object for all member
     * collections.
     */
    public ArrayList<Long> orderedUserIds = new ArrayList<>();
    /**
     * The same members as orderedUserIds, reordered with raised hands first.
     */
    public ArrayList<Long> handUpUserIds = new ArrayList<>();
    /**
     * These three counts are recomputed on each rebuild and stay stale until the next one.
     */
    public int audioOpenCount = 0;
    public int videoOpenCount = 0;
    public int handUpCount = 0;
    /**
     * Gates both the listener call after a rebuild and the sending in syncSelfMediaStatus.
     */
    public boolean cycViewEnabled = false;
    public boolean autoRefresh = true;
    public OnRefreshCycViewListener refreshListener;
    public Timer timer;
    /**
     * Runs on the Timer's thread, so queued rebuilds and the listener calls they trigger happen
     * off the thread that queued them.
     */
    public TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            flushPendingRefresh();
        }
    };
    public long activeSpeakerId = 0;

    /**
     * The field initializers already create these collections; the constructor replaces them with
     * new empty ones. The first tick comes after 500 ms, then one every 500 ms, on a Timer owned
     * by this instance.
     */
    public TRTCPersonManagerControl() {
        handUpUserIds = new ArrayList<>();
        memberMap = new HashMap<>();
        joinedUserIds = new ArrayList<>();
        orderedUserIds = new ArrayList<>();
        pendingRefreshTypes = new ArrayList<>();
        timer = new Timer();
        timer.schedule(refreshTask, 500, 500);
    }

    /**
     * Cancels the Timer and drops the reference; the next getInstance builds a new control with
     * its own Timer.
     */
    public static void release() {
        // Checked again under the class lock so that a concurrent release cannot cancel a Timer
        // twice or read a null instance.
        if (instance != null) {
            synchronized (TRTCPersonManagerControl.class) {
                if (instance != null) {
                    instance.timer.cancel();
                }
                instance = null;
            }
        }
    }

    /**
     * Double-checked lazy creation; each new instance starts its own refresh Timer.
     */
    public static TRTCPersonManagerControl getInstance() {
        if (instance == null) {
            synchronized (TRTCPersonManagerControl.class) {
                if (instance == null) {
                    instance = new TRTCPersonManagerControl();
                }
            }
        }
        return instance;
    }

    /**
     * Copies and clears under the same lock, so a request queued during a rebuild waits for the
     * next tick instead of being lost.
     */
    private ArrayList<Integer> drainPendingRefreshTypes() {
        ArrayList<Integer> list = new ArrayList<>();
        synchronized (pendingRefreshTypes) {
            list.addAll(pendingRefreshTypes);
            pendingRefreshTypes.clear();
        }
        return list;
    }

    private long getSelfUserId() {
        return SettingUtils.getInstance().getUserIdAsLong();
    }

    public boolean isSharing() {
        return sharing;
    }

    public int getAudioOpenCount() {
        return audioOpenCount;
    }

    public int getVideoOpenCount() {
        return videoOpenCount;
    }

    /**
     * Null until the own id has been put into memberMap by updateMembers or addJoinedMember.
     */
    public WebRoomMemberBean getSelfMember() {
        return memberMap.get(SettingUtils.getInstance().getUserIdAsLong());
    }

    /**
     * Three passes under the member lock. First, candidates are collected: the active board or
     * screen operator, then the host, then self, then joined members, without duplicates. Second,
     * the candidates are sorted into buckets: audio and video open, audio only, video only, hand
     * raised, everyone else. Candidate order is kept inside each bucket. Example: host has audio
     * only, self has nothing, A has both, B has a hand raised, which gives A, host, B, self.
     * Third, the hand-up order is built from that result.
     */
    public void refreshMemberOrder() {
        List<Long> orderedMemberIds = new ArrayList<>();
        List<Long> orderedAudioOpenMemberIds = new ArrayList<>();
        List<Long> orderedVideoAndAudioOpenMemberIds = new ArrayList<>();
        List<Long> orderedVideoOpenMemberIds = new ArrayList<>();
        List<Long> orderedHandUpMemberIds = new ArrayList<>();
        List<Long> otherOnlineMemberIds = new ArrayList<>();

        synchronized (orderedUserIds) {
            // An operator leads only while a screen share or board is active or the board is
            // locked; the board operator wins when both ids are positive.
            if (joinRoomBean.isIs_screen_started() || joinRoomBean.isIs_board_started() || joinRoomBean.isIs_board_locked()) {
                if (joinRoomBean.getBoard_operator_id() > 0) {
                    orderedMemberIds.add(joinRoomBean.getBoard_operator_id());
                } else if (joinRoomBean.getScreen_operator_id() > 0) {
                    orderedMemberIds.add(joinRoomBean.getScreen_operator_id());
                }
            }

            if (!orderedMemberIds.contains(joinRoomBean.getHost_id())) {
                orderedMemberIds.add(joinRoomBean.getHost_id());
            }

            if (!orderedMemberIds.contains(getSelfUserId())) {
                orderedMemberIds.add(getSelfUserId());
            }

            for (long userId : joinedUserIds) {
                if (!orderedMemberIds.contains(userId)) {
                    orderedMemberIds.add(userId);
                }
            }

            int temp_audio_num = 0;
            int temp_video_num = 0;

            // Ids with no memberMap entry, such as a host who has not joined, are dropped here and
            // never appear in the result.
            for (long userId : orderedMemberIds) {
                WebRoomMemberBean webRoomMemberBean = memberMap.get(userId);
                if (webRoomMemberBean != null) {
                    // Buckets are exclusive, so a member with a raised hand and an open microphone
                    // sorts as audio-open, not as hand-up.
                    if (webRoomMemberBean.isEnableAudio() && webRoomMemberBean.isEnableVideo()) {
                        orderedVideoAndAudioOpenMemberIds.add(userId);
                    } else if (webRoomMemberBean.isEnableAudio()) {
                        orderedAudioOpenMemberIds.add(userId);
                    } else if (webRoomMemberBean.isEnableVideo()) {
                        orderedVideoOpenMemberIds.add(webRoomMemberBean.getUser_id());
                    } else if (webRoomMemberBean.isIs_handup()) {
                        orderedHandUpMemberIds.add(webRoomMemberBean.getUser_id());
                    } else {
                        otherOnlineMemberIds.add(webRoomMemberBean.getUser_id());
                    }

                    // Counting is separate from bucketing, so a member with both streams open adds
                    // to both counts.
                    if (webRoomMemberBean.isEnableVideo()) {
                        temp_video_num++;
                    }

                    if (webRoomMemberBean.isEnableAudio()) {
                        temp_audio_num++;
                    }
                }
            }

            orderedMemberIds.clear();
            orderedMemberIds.addAll(orderedVideoAndAudioOpenMemberIds);
            orderedMemberIds.addAll(orderedAudioOpenMemberIds);
            orderedMemberIds.addAll(orderedVideoOpenMemberIds);
            orderedMemberIds.addAll(orderedHandUpMemberIds);
            orderedMemberIds.addAll(otherOnlineMemberIds);
            orderedUserIds.clear();
            orderedUserIds.addAll(orderedMemberIds);

            audioOpenCount = temp_audio_num;
            videoOpenCount = temp_video_num;

            // The bucket lists are reused for the hand-up pass, which splits the final order by
            // the raised-hand flag alone.
            orderedHandUpMemberIds.clear();
            otherOnlineMemberIds.clear();

            for (long userId : orderedMemberIds) {
                WebRoomMemberBean webRoomMemberBean = memberMap.get(userId);
                if (webRoomMemberBean != null) {
                    if (webRoomMemberBean.isIs_handup()) {
                        orderedHandUpMemberIds.add(webRoomMemberBean.getUser_id());
                    } else {
                        otherOnlineMemberIds.add(webRoomMemberBean.getUser_id());
                    }

                    // Every ordered member is passed to ChatRecordOperation on every rebuild, not
                    // only new ones.
                    ChatRecordOperation.getInstance().addWebMember(webRoomMemberBean);
                }
            }

            orderedMemberIds.clear();
            orderedMemberIds.addAll(orderedHandUpMemberIds);
            orderedMemberIds.addAll(otherOnlineMemberIds);

            // Counts all raised hands, including members whose microphone is open.
            handUpCount = orderedHandUpMemberIds.size();

            handUpUserIds.clear();
            handUpUserIds.addAll(orderedMemberIds);
        }

        // Called outside the lock, on whichever thread ran the rebuild: the Timer thread, or the
        // caller of updateMembers.
        if (cycViewEnabled && refreshListener != null) {
            refreshListener.onCycViewRefresh();
        }
    }

    /**
     * Runs at most one rebuild per call, however many requests were queued.
     */
    public void flushPendingRefresh() {
        if (drainPendingRefreshTypes().size() > 0) {
            refreshMemberOrder();
        }
    }

    /**
     * The rebuild takes effect on the next tick, not at once.
     */
    public void setCycViewEnabled(boolean cycViewEnabled) {
        this.cycViewEnabled = cycViewEnabled;
        requestRefresh(REFRESH_MEMBERS);
    }

    /**
     * Returns 0 when the index is at or past the end of the order from the last rebuild.
     */
    public long getUserIdAt(int index) {
        synchronized (orderedUserIds) {
            return orderedUserIds.size() > index ? orderedUserIds.get(index) : 0;
        }
    }

    public void setAudioLocked(boolean audioLocked) {
        this.audioLocked = audioLocked;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns a copy, so callers can iterate it while rebuilds replace the contents.
     */
    public ArrayList<Long> getOrderedUserIds() {
        ArrayList<Long> list = new ArrayList<>();
        synchronized (orderedUserIds) {
            list.addAll(orderedUserIds);
        }
        return list;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Falls back to "我" when the sharer is not in memberMap or the nick is empty or "0".
     */
    public String getSharerNick() {
        WebRoomMemberBean memberBean = getMember(joinRoomBean.getSharer_id());
        if (memberBean != null && !memberBean.getNick().equalsIgnoreCase("0")
                && !memberBean.getNick().isEmpty() && !memberBean.getNick().equalsIgnoreCase("")) {
            return memberBean.getNick();
        }
        return "我";
    }

    public int getHandUpCount() {
        return handUpCount;
    }

    public WebJoinRoomBean getJoinRoomBean() {
        return joinRoomBean;
    }

    /**
     * Returns an empty string while the own member is unknown.
     */
    public String getSelfNick() {
        WebRoomMemberBean memberBean = getSelfMember();
        String nick = "";
        if (memberBean != null) {
            nick = memberBean.getNick();
        }
        return nick;
    }

    /**
     * An open own microphone maps to trtc_microphone_close; a closed or unknown one maps to
     * trtc_microphone_change.
     */
    public int getMicIconRes() {
        int streamChannelImage = R.drawable.trtc_microphone_change;
        WebRoomMemberBean memberBean = getSelfMember();
        if (memberBean != null && memberBean.isEnableAudio()) {
            streamChannelImage = R.drawable.trtc_microphone_close;
        } else {
            streamChannelImage = R.drawable.trtc_microphone_change;
        }
        return streamChannelImage;
    }

    public long getActiveSpeakerId() {
        return activeSpeakerId;
    }

    /**
     * An open own camera maps to trtc_camera_open; otherwise trtc_camera_close.
     */
    public int getCameraIconRes() {
        WebRoomMemberBean memberBean = getSelfMember();
        int streamChannelImage;
        if (memberBean != null && memberBean.isEnableVideo()) {
            streamChannelImage = R.drawable.trtc_camera_open;
        } else {
            streamChannelImage = R.drawable.trtc_camera_close;
        }
        return streamChannelImage;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * User id, "_" and the milliseconds since startTime times 100; 1200 ms after start this gives
     * "<id>_120000". When the id is null or startTime is 0 the prefix is "0_", and with startTime
     * 0 the number is the full current epoch milliseconds times 100.
     */
    public String buildStreamId() {
        if (SettingUtils.getInstance().getUserId() != null && TRTCPersonManagerControl.getInstance().getStartTime() != 0) {
            streamId = SettingUtils.getInstance().getUserId() + "_" + (System.currentTimeMillis() - TRTCPersonManagerControl.getInstance().getStartTime()) * 100;
        } else {
            streamId = "0_" + (System.currentTimeMillis() - TRTCPersonManagerControl.getInstance().getStartTime()) * 100;
        }
        return streamId;
    }

    /**
     * Walks handUpUserIds, which puts raised hands first, joins the nicks with "、" and stops at
     * the first member whose hand is down. Text over 6 characters is cut to its first 5. Example:
     * "张三、李四、王五" with a count of 3 becomes "张三、李四等3人举手了". The count comes from the last rebuild,
     * while the flags are read live.
     */
    public String buildHandUpText() {
        String nickName = "";
        synchronized (orderedUserIds) {
        // Iterated under the orderedUserIds lock because that is the lock rebuilds write this list
        // under.
        for (long userId : handUpUserIds) {
            WebRoomMemberBean temp = getMember(userId);
            if (temp == null) {
                continue;
            }
            if (temp.isIs_handup()) {
                if (nickName.length() > 0) {
                    nickName = nickName + "、";
                }
                nickName = nickName + temp.getNick();
            } else {
                break;
            }
        }
        }

        if (handUpCount > 2) {
            if (nickName != null && nickName.length() > 6) {
                nickName = nickName.substring(0, 5) + "等" + handUpCount + "人举手了";
            } else {
                nickName = nickName + "等" + handUpCount + "人举手了";
            }
        } else {
            if (nickName != null && nickName.length() > 6) {
                nickName = nickName.substring(0, 5) + "...举手了";
            } else {
                nickName = nickName + "举手了";
            }
        }

        return nickName;
    }

    /**
     * Both self checks return false while the own member is unknown.
     */
    public boolean isSelfAudioEnabled() {
        WebRoomMemberBean memberBean = getSelfMember();
        return memberBean != null ? memberBean.isEnableAudio() : false;
    }

    public Boolean isSelfVideoEnabled() {
        WebRoomMemberBean memberBean = getSelfMember();
        return memberBean != null ? memberBean.isEnableVideo() : false;
    }

    public void setOnRefreshCycViewListener(OnRefreshCycViewListener listener) {
        refreshListener = listener;
    }

    public boolean isCycViewEnabled() {
        return cycViewEnabled;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * Compares the own id with the host and assistant ids from joinRoomBean.
     */
    public boolean isSelfHostOrAssistant() {
        long userId = getSelfUserId();
        return joinRoomBean.getHost_id() == userId || joinRoomBean.getAssistant_id() == userId;
    }

    public boolean isAudioLocked() {
        return audioLocked;
    }

    public boolean isVideoLocked() {
        return videoLocked;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelfHandUp() {
        WebRoomMemberBean memberBean = getSelfMember();
        return memberBean != null ? memberBean.isIs_handup() : false;
    }

    /**
     * Unknown users count as not having a hand raised; the same applies to the audio and video
     * checks.
     */
    public boolean isUserHandUp(long userId) {
        if (memberMap.get(userId) != null) {
            return memberMap.get(userId).isIs_handup();
        }
        return false;
    }

    public void setVideoLocked(boolean videoLocked) {
        this.videoLocked = videoLocked;
    }

    /**
     * Size of the order from the last rebuild, not of memberMap, so new joiners count only after
     * the next tick.
     */
    public int getMemberCount() {
        synchronized (orderedUserIds) {
            return orderedUserIds.size();
        }
    }

    /**
     * Returns the live list, not a copy; rebuilds write to it under the orderedUserIds lock.
     */
    public ArrayList<Long> getHandUpUserIds() {
        return handUpUserIds;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets the own status, sends it to the server only when it differs from the old value ignoring
     * case, and always queues a rebuild. The context argument is not read by syncSelfMediaStatus.
     */
    public void updateAudioStatus(String status) {
        WebRoomMemberBean memberBean = getSelfMember();
        if (memberBean != null) {
            String oldAudioStatus = memberBean.getAudio_status();
            memberBean.setAudio_status(status);
            if (!oldAudioStatus.equalsIgnoreCase(memberBean.getAudio_status())) {
                syncSelfMediaStatus(activity);
            }
        }
        requestRefresh(REFRESH_AUDIO);
    }

    public boolean isUserAudioEnabled(long userId) {
        if (memberMap.get(userId) != null) {
            return memberMap.get(userId).isEnableAudio();
        }
        return false;
    }

    /**
     * Notifies the listener at once whatever cycViewEnabled is, and also queues a rebuild.
     */
    public void setActiveSpeakerId(long activeSpeakerId) {
        this.activeSpeakerId = activeSpeakerId;
        requestRefresh(REFRESH_VIDEO);
        if (refreshListener != null) {
            refreshListener.onCycViewRefresh();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Leaves the counts and the queue as they are; the next rebuild finds no entries and sets the
     * counts to 0.
     */
    public void clearMembers() {
        synchronized (orderedUserIds) {
            if (memberMap != null) {
                memberMap.clear();
            }

            if (orderedUserIds != null) {
                orderedUserIds.clear();
            }

            if (joinedUserIds != null) {
                joinedUserIds.clear();
            }

            if (handUpUserIds != null) {
                handUpUserIds.clear();
            }
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Wrapping the id in a list makes removeAll remove every occurrence, and avoids the
     * ArrayList.remove(int) overload, which would treat a long cast to int as an index.
     */
    public void removeMember(long userId) {
        List<Long> idsToRemove = new ArrayList<>();
        idsToRemove.add(userId);
        synchronized (orderedUserIds) {
            memberMap.remove(userId);
            joinedUserIds.removeAll(idsToRemove);
        }
        requestRefresh(REFRESH_MEMBERS);
    }

    /**
     * Also copies the resulting video state into the member's TRTC availability flag before
     * checking whether the status changed.
     */
    public void updateVideoStatus(String status) {
        WebRoomMemberBean memberBean = getSelfMember();
        if (memberBean != null) {
            String oldVideoStatus = memberBean.getVideo_status();
            memberBean.setVideo_status(status);
            memberBean.setVideoTrtcAvalible(memberBean.isEnableVideo());
            if (!oldVideoStatus.equalsIgnoreCase(memberBean.getVideo_status())) {
                syncSelfMediaStatus(activity);
            }
        }
        requestRefresh(REFRESH_VIDEO);
    }

    public boolean isUserVideoEnabled(long userId) {
        if (memberMap.get(userId) != null) {
            return memberMap.get(userId).isEnableVideo();
        }
        return false;
    }

    public void setJoinRoomBean(WebJoinRoomBean joinRoomBean) {
        this.joinRoomBean = joinRoomBean;
    }

    /**
     * Sends "apply" or "cancel" on "room.handup". On success the raised-hand flag is set on the
     * record returned by getSelfMember and a rebuild is queued. On failure only a toast is shown
     * and local state stays unchanged.
     */
    public void sendHandUpRequest(Context context, boolean handUp, long userId) {
        WebHandUpBean handUpBean = new WebHandUpBean();
        String action = handUp ? "apply" : "cancel";
        handUpBean.setAction(action);
        handUpBean.setUser_id(userId);
        WebSocketUtils.getInstance().send("room.handup", handUpBean, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object data) {
                WebRoomMemberBean memberBean = getSelfMember();
                if (memberBean != null) {
                    if (handUp) {
                        memberBean.setIs_handup(true);
                        ToastUtils.show("举手成功");
                    } else {
                        memberBean.setIs_handup(false);
                        ToastUtils.show("放下手成功");
                    }

                }
                requestRefresh(REFRESH_AUDIO);
            }

            @Override
            public void onWebRequestErr(int code, String method, String msg) {
                if (handUp) {
                    ToastUtils.show("举手失败");
                } else {
                    ToastUtils.show("放下手失败");
                }
            }
        });
    }

    /**
     * Returns 0 both for the first member and for an absent one, and reads the order without
     * taking its lock.
     */
    public int getUserIndex(long userId) {
        return orderedUserIds.contains(userId) ? orderedUserIds.indexOf(userId) : 0;
    }

    /**
     * Only queues; nothing is rebuilt until the next tick or an updateMembers call.
     */
    public void requestRefresh(@RefreshType int refreshType) {
        synchronized (pendingRefreshTypes) {
            pendingRefreshTypes.add(refreshType);
        }
    }

    /**
     * Limit from the server config, or 4 when there is none; with 4 cameras open at the last
     * rebuild, 4 < 4 fails and this returns false.
     */
    public boolean canOpenVideo() {
        int maxVideoOpen = 4;
        if (ConfigUtil.getInstance().getAllConfig() != null) {
            maxVideoOpen = ConfigUtil.getInstance().getAllConfig().getMax_video_open_num();
        }
        return videoOpenCount < maxVideoOpen && !videoLocked;
    }

    /**
     * Does nothing unless the own member is known and cycViewEnabled is true; the send passes no
     * listener, so a failure goes unseen here.
     */
    public void syncSelfMediaStatus(Context context) {
        WebRoomMemberBean memberBean = getSelfMember();
        if (memberBean != null && isCycViewEnabled()) {
            WebMemberStatusBean memberStatusBean = new WebMemberStatusBean();
            memberStatusBean.setUser_id(memberBean.getUser_id());
            memberStatusBean.setAudio_status(memberBean.getAudio_status());
            memberStatusBean.setVideo_status(memberBean.getVideo_status());
            WebSocketUtils.getInstance().send("member.media.status", memberStatusBean, 0, null);
        }
    }

    public WebRoomMemberBean getMember(long userId) {
        return memberMap.get(userId);
    }

    /**
     * Merges into existing member objects so references held elsewhere see the new values. Missing
     * statuses default to "disable". joinedUserIds is replaced by the ids of this list in list
     * order, so members not listed leave the order but stay in memberMap. The rebuild then runs at
     * once on the caller's thread and also drains any other queued requests.
     */
    public void updateMembers(List<WebRoomMemberBean> memberList) {
        ArrayList<Long> userIdsToAdd = new ArrayList<>();

        synchronized (orderedUserIds) {
        for (int i = 0; i < memberList.size(); i++) {
            WebRoomMemberBean tempMember = memberList.get(i);
            long userId = tempMember.getUser_id();
            WebRoomMemberBean webRoomMemberBean;
            if (memberMap.get(userId) == null) {
                webRoomMemberBean = new WebRoomMemberBean();
            } else {
                webRoomMemberBean = memberMap.get(userId);
            }

            webRoomMemberBean.setNick(tempMember.getNick());
            webRoomMemberBean.setAvatar_url(tempMember.getAvatar_url());
            webRoomMemberBean.setAvatar_text(tempMember.getAvatar_text());
            webRoomMemberBean.setEndtype(tempMember.getEndtype());
            webRoomMemberBean.setIs_chairman(tempMember.isIs_chairman());
            webRoomMemberBean.setUser_id(tempMember.getUser_id());
            // The host flag is derived from joinRoomBean rather than copied from the incoming
            // member.
            webRoomMemberBean.setHost(joinRoomBean.getHost_id() == userId);
            webRoomMemberBean.setIs_handup(tempMember.isIs_handup());
            webRoomMemberBean.setOnline_status(tempMember.getOnline_status());
            webRoomMemberBean.setAudio_status(tempMember.getAudio_status() != null
                    && tempMember.getAudio_status().length() > 0 ? tempMember.getAudio_status() : "disable");
            webRoomMemberBean.setVideo_status(tempMember.getVideo_status() != null
                    && tempMember.getVideo_status().length() > 0 ? tempMember.getVideo_status() : "disable");
            webRoomMemberBean.setType(0);

            memberMap.put(userId, webRoomMemberBean);
            userIdsToAdd.add(userId);
        }

        joinedUserIds = userIdsToAdd;
        }
        requestRefresh(REFRESH_MEMBERS);
        flushPendingRefresh();
    }

    /**
     * A joiner, new or returning, starts online with audio and video "disable" and hand down, even
     * if an earlier record had them open. The id is appended only if missing, so the joiner sorts
     * last among joined members within its bucket.
     */
    public void addJoinedMember(WebMemberJoinRoomBean joinRoomBean) {
        long userId = joinRoomBean.getUser_id();
        WebRoomMemberBean webRoomMemberBean;
        if (memberMap.get(userId) == null) {
            webRoomMemberBean = new WebRoomMemberBean();
        } else {
            webRoomMemberBean = memberMap.get(userId);
        }

        webRoomMemberBean.setNick(joinRoomBean.getNick());
        webRoomMemberBean.setAvatar_url(joinRoomBean.getAvatar_url());
        webRoomMemberBean.setAvatar_text(joinRoomBean.getAvatar_text());
        webRoomMemberBean.setEndtype(joinRoomBean.getEndtype());
        webRoomMemberBean.setUser_id(joinRoomBean.getUser_id());
        webRoomMemberBean.setHost(joinRoomBean.getUser_id() == this.joinRoomBean.getHost_id());
        webRoomMemberBean.setAudio_status("disable");
        webRoomMemberBean.setIs_handup(false);
        webRoomMemberBean.setOnline_status("online");
        webRoomMemberBean.setVideo_status("disable");
        webRoomMemberBean.setType(0);

        synchronized (orderedUserIds) {
            memberMap.put(joinRoomBean.getUser_id(), webRoomMemberBean);
            String joinMessage = "加入房间:" + String.valueOf(memberMap.get(joinRoomBean.getUser_id()));
            if (!joinedUserIds.contains(userId)) {
                joinedUserIds.add(userId);
            }
        }

        // Registered with ChatRecordOperation now rather than waiting for the next rebuild.
        ChatRecordOperation.getInstance().addWebMember(webRoomMemberBean);
        requestRefresh(REFRESH_MEMBERS);
    }

    /**
     * Limit from the server config, or 9 when there is none, compared against the count from the
     * last rebuild.
     */
    public boolean canOpenAudio() {
        int maxAudioOpenNum = 9;
        if (ConfigUtil.getInstance().getAllConfig() != null) {
            maxAudioOpenNum = ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num();
        }
        return audioOpenCount < maxAudioOpenNum && !audioLocked;
    }

    public void setEnding(boolean ending) {
    }

    /**
     * The hand-up entry is hidden while the own microphone is open: there is nothing to ask for.
     */
    public boolean isHandUpHidden() {
        return isSelfAudioEnabled();
    }

    /**
     * The activity is the context later passed to syncSelfMediaStatus; trtcCloud is only stored
     * here.
     */
    public void bindRtcContext(NewTRTCMainActivity activity, TRTCCloud trtc) {
        this.activity = activity;
        this.trtcCloud = trtc;
    }
}
