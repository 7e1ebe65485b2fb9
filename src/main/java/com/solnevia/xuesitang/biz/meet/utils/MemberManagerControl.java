/*
 * Holds the member roster of one meeting room in a shared singleton and sends room control
 * messages through WebSocketUtils. updateMembers builds the lists from a member snapshot and
 * joinRoomBean. The other methods (applyChairmanChange, handleHandUp, handleHandUpResult,
 * updateMemberStatus, addMember, removeMember) keep allMembers, onStageMembers, audienceMembers
 * and handUpMembers in step, mostly by searching each list by user id. The local audio and video
 * status live in static strings that drive the icon and label getters and sendMediaStatus.
 * joinRoomBean and a numeric chairmanId have to be set before updateMembers runs, and clearMembers
 * empties the lists.
 */
package com.solnevia.xuesitang.biz.meet.utils;

import android.content.Context;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebChairmanBean;
import com.solnevia.xuesitang.bean.WebHandResultUpBean;
import com.solnevia.xuesitang.bean.WebHandUpBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberJoinRoomBean;
import com.solnevia.xuesitang.bean.WebMemberStatusBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成员管理类
 */

public class MemberManagerControl {

    public static String TAG = MemberManagerControl.class.getSimpleName();
    /**
     * Start time that buildStreamId subtracts from the current time; a value of 0 also switches
     * the stream id prefix to "0".
     */
    public long startTime;
    /**
     * Static, so setRoomFlag on any instance writes the one shared value.
     */
    public static boolean roomFlag;
    /**
     * Static status strings for the local user. The icon and text getters map "opened", "closed"
     * and "disable"; any other value gives -1 or an empty string, and null makes their switch
     * throw NullPointerException. The instance setters write these same static fields.
     */
    public static String videoStatus = "";
    public static String audioStatus = "";

    /**
     * Exact, case-sensitive comparison with "opened". A null status throws NullPointerException,
     * so members passed to updateMembers need a non-null audio and video status.
     */
    public static boolean isOpened(String status) {
        return status.equals("opened");
    }
    /**
     * Display order after updateMembers: members with both audio and video open, then audio only,
     * then video only, then raised hands, then the rest. addMember and the change handlers append
     * to it or remove from it directly.
     */
    public ArrayList<WebRoomMemberBean> allMembers = new ArrayList<>();
    /**
     * Members flagged as chairman. updateMembers, applyChairmanChange and handleHandUpResult
     * insert the chairmanId user at index 1, and updateMembers inserts the host at index 0.
     */
    public ArrayList<WebRoomMemberBean> onStageMembers = new ArrayList<>();
    /**
     * Members not on stage; the chairmanId user goes to index 0 when moved here.
     */
    public ArrayList<WebRoomMemberBean> audienceMembers = new ArrayList<>();
    /**
     * Members with a raised hand. updateMembers and handleHandUp fill it, and handleHandUpResult,
     * removeHandUp and removeMember remove from it.
     */
    public ArrayList<WebRoomMemberBean> handUpMembers = new ArrayList<>();
    public  HashMap< String ,TXCloudVideoView > videoViews = new HashMap<>(  );
    /**
     * Must be set before updateMembers or getHostId, which read it without a null check.
     */
    public WebJoinRoomBean joinRoomBean;
    public boolean meetingStarted;
    /**
     * getLocalMember parses this with Integer.valueOf, so it has to hold a numeric id once the
     * stage has members.
     */
    public String localUserId = "";
    public String roomId;
    public boolean roomMuted;
    public boolean allowHandUp;
    /**
     * Kept as a string but parsed as a number in updateMembers, sendMediaStatus and
     * sendMemberStatus. Elsewhere it is compared with String.valueOf(user id), so it must be the
     * plain decimal id, e.g. "42", not "042".
     */
    public String chairmanId = "";
    public boolean locked;
    public long timestamp = 0;
    public static MemberManagerControl instance;

    /**
     * Lazily creates the shared instance. It is synchronized so that two threads calling it first
     * do not each create one.
     */
    public static synchronized MemberManagerControl getInstance() {
        if (instance == null) {
            instance = new MemberManagerControl();
        }


        return instance;
    }




    public String streamId;




    /**
     * Builds the id as a prefix, "_", then (now minus the singleton's start time) times 100. The
     * prefix is the user id, or "0" when there is no user id or the start time is still 0.
     * Example: user "42", start 1000 and now 1500 give (1500 − 1000) × 100 = 50000, so "42_50000".
     * With a start of 0 the whole current epoch time, times 100, is used. The result is also
     * stored in streamId.
     */
    public String buildStreamId(){

        if(SettingUtils.getInstance().getUserId()!=null){
            if(MemberManagerControl.getInstance().getStartTime() == 0){
                streamId = "0_" + (System.currentTimeMillis() - MemberManagerControl.getInstance().getStartTime())*100;
            }else{
                streamId = SettingUtils.getInstance().getUserId() + "_" + (System.currentTimeMillis() - MemberManagerControl.getInstance().getStartTime())*100;
            }
        }else{
            streamId = "0_" + (System.currentTimeMillis() - MemberManagerControl.getInstance().getStartTime())*100;
        }

        return streamId;
    }

    /**
     * Compares the two ids as strings, so both must use the same formatting.
     */
    public boolean isLocalChairman() {
        return localUserId.equals(chairmanId);
    }


    public String getAudioStatus() {
        return audioStatus;
    }

    /**
     * Maps the shared audio status to a drawable resource id. "closed" and "disable" share one
     * icon, and any other value returns -1, which callers must check before using it as a
     * resource.
     */
    public int getAudioToggleIcon() {
        switch (audioStatus) {
            case "opened":
                return R.drawable.icon_meet_open_audio1;
            case "closed":
            case "disable":
                return R.drawable.icon_colse_audio;
        }
        return -1;
    }

    public int getVideoIcon() {
        switch (videoStatus) {
            case "opened":
                return R.drawable.icon_meet_open_video;
            case "closed":
            case "disable":
                return R.drawable.icon_meet_close_video;
        }
        return -1;
    }

    /**
     * Uses the same status switch as getVideoIcon but with the camera drawables: "opened" maps to
     * trtc_camera_close, and "closed" or "disable" map to trtc_camera_open.
     */
    public int getCameraIcon() {
        switch (videoStatus) {
            case "opened":
                return R.drawable.trtc_camera_close;
            case "closed":
            case "disable":
                return R.drawable.trtc_camera_open;
        }
        return -1;
    }

    public int getMicrophoneIcon() {
        switch (audioStatus) {
            case "opened":
                return R.drawable.trtc_microphone_close;
            case "closed":
            case "disable":
                return R.drawable.trtc_microphone_change;
        }
        return -1;
    }

    /**
     * Returns one of two fixed label strings by audio status, or an empty string for unknown
     * values.
     */
    public String getAudioActionText() {
        switch (audioStatus) {
            case "opened":
                return "\u9759\u97f3";
            case "closed":
            case "disable":
                return "\u89e3\u9664\u9759\u97f3";
        }
        return "";
    }

    /**
     * Follows the same pattern for the video status, with an empty string for unknown values.
     */
    public String getVideoActionText() {
        switch (videoStatus) {
            case "opened":
                return "\u89c6\u9891\u63a7\u5236";
            case "closed":
            case "disable":
                return "\u6253\u5f00\u89c6\u9891";
        }
        return "";
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public ArrayList<WebRoomMemberBean> getAudienceMembers() {
        return audienceMembers;
    }

    public ArrayList<WebRoomMemberBean> getOnStageMembers() {
        return onStageMembers;
    }

    public ArrayList<WebRoomMemberBean> getHandUpMembers() {
        return handUpMembers;
    }

    public WebJoinRoomBean getJoinRoomBean() {
        return joinRoomBean;
    }

    public void setJoinRoomBean(WebJoinRoomBean joinRoomBean) {
        this.joinRoomBean = joinRoomBean;
    }


    /**
     * Writes the static field through this, so the change is seen through every instance.
     */
    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }


    public boolean isMeetingStarted() {
        return meetingStarted;
    }

    public boolean getRoomFlag () {return roomFlag;}
    public void setRoomFlag (boolean roomFlag){this.roomFlag = roomFlag;}

    public boolean isRoomMuted() {
        return roomMuted;
    }

    public void setRoomMuted(boolean roomMuted) {
        this.roomMuted = roomMuted;
    }

    public boolean isHandUpAllowed() {
        return allowHandUp;
    }

    public void setHandUpAllowed(boolean allowHandUp) {
        this.allowHandUp = allowHandUp;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocalUserId(String userId) {
        localUserId = userId;
    }

    public String getChairmanId() {
        return chairmanId;
    }

    public void setChairmanId(String id) {
        chairmanId = id;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean lock) {
        locked = lock;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Converts host_id from joinRoomBean to its decimal string; this fails if joinRoomBean is not
     * set yet.
     */
    public String getHostId() {
        // just single host
       return String.valueOf(joinRoomBean.getHost_id());
    }

    /**
     * The context is not read; the bean carrying the action and user id is sent under
     * "room.handup".
     */
    public void sendHandUp(Context context, String action, long userId) {
        WebHandUpBean handUpBean = new WebHandUpBean();
        handUpBean.setAction(action);
        handUpBean.setUser_id(userId);
        WebSocketUtils.getInstance().send("room.handup", handUpBean, 0, null);
    }

    /**
     * Searches only the stage list, so a local user in the audience gives null. An empty stage
     * returns null without parsing localUserId.
     */
    public WebRoomMemberBean getLocalMember() {
        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == Integer.valueOf(localUserId).intValue()) {
                return onStageMembers.get(i);
            }
        }

        return null;
    }

    /**
     * Sends the shared audio and video status with chairmanId as the user id. It then applies the
     * same values to the local lists through sendMemberStatus, so the roster matches what was
     * sent.
     */
    public void sendMediaStatus(Context context) {
        WebMemberStatusBean status = new WebMemberStatusBean();
        status.setUser_id(Integer.valueOf(getChairmanId()).intValue());
        status.setAudio_status(audioStatus);
        status.setVideo_status(videoStatus);
        WebSocketUtils.getInstance().send("member.media.status", status, 0, null);
        sendMemberStatus();
    }

    /**
     * Updates local state only: no socket message is sent here, and the status reaches the lists
     * through updateMemberStatus.
     */
    public void sendMemberStatus() {
        WebMemberStatusBean status = new WebMemberStatusBean();
        status.setAudio_status(audioStatus);
        status.setVideo_status(videoStatus);
        status.setUser_id(Integer.valueOf(getInstance().getChairmanId()));
        updateMemberStatus(status);

    }

    /**
     * true sends "room.mute" and false sends "room.unmute", both with an empty payload.
     */
    public void sendMuteAll(Context context, boolean enable) {
        if (enable) {
            WebSocketUtils.getInstance().send("room.mute", "", 0, null);
        } else {
            WebSocketUtils.getInstance().send("room.unmute", "", 0, null);
        }
    }

    public void sendChairmanChange(Context context, WebChairmanBean bean) {
        WebSocketUtils.getInstance().send("room.chairman.change", bean, 0, null);
    }

    /**
     * The action string is sent as the status field, which handleHandUpResult later compares with
     * "accepted".
     */
    public void sendHandUpResult(Context context, String action, long userId) {
        WebHandResultUpBean resultUpBean = new WebHandResultUpBean();
        resultUpBean.setStatus(action);
        resultUpBean.setUser_id(userId);
        WebSocketUtils.getInstance().send("room.handup.result", resultUpBean, 0, null);
    }

    /**
     * Rebuilds the roster from a member snapshot. It first works out a user-id order and merges
     * members into allMembers in that order. It then sorts each member onto the stage or into the
     * audience and into a media-status bucket, and finally rewrites allMembers from the buckets.
     * The field lists are appended to here, not reset. hostId decides stage placement, while
     * joinRoomBean's host id decides the sort order.
     */
    public void updateMembers(List<WebRoomMemberBean> members, long hostId) {
        ArrayList<WebRoomMemberBean> videoOpenMembers = new ArrayList<>();
        ArrayList<WebRoomMemberBean> audioOpenMembers = new ArrayList<>();
        ArrayList<WebRoomMemberBean> bothOpenMembers = new ArrayList<>();
        ArrayList<WebRoomMemberBean> handupMembers = new ArrayList<>();
        ArrayList<WebRoomMemberBean> chairmanArry = new ArrayList<>();
        // This local shadows the audienceMembers field. Inside this method the field is reached
        // only as this.audienceMembers, and the bare name means the bucket used in the final
        // rebuild.
        ArrayList<WebRoomMemberBean> audienceMembers = new ArrayList<>();
        // 成员排序用的用户 id：操作者、主持人、自己，然后是其余成员
        List<Long>chairmanIds = new ArrayList<>(  );
        // The board operator wins over the screen operator, and an id of 0 or less means none. For
        // example, board 12 and screen 7 put 12 first.
        if(joinRoomBean.isIs_screen_started()||joinRoomBean.isIs_board_started()){
            if(joinRoomBean.getBoard_operator_id()>0){
                chairmanIds.add(joinRoomBean.getBoard_operator_id());
            }else  if(joinRoomBean.getScreen_operator_id()>0){
                chairmanIds.add(joinRoomBean.getScreen_operator_id());
            }
        }

        // The host id comes next unless it is already in the list.
        if(!chairmanIds.contains(joinRoomBean.getHost_id())){
            chairmanIds.add(joinRoomBean.getHost_id());

        }

        if(!chairmanIds.contains(Integer.valueOf(chairmanId))){
            chairmanIds.add(Long.valueOf(chairmanId));
        }
        // The remaining members follow the leading ids in snapshot order.
        for (WebRoomMemberBean bean : members) {
            if(!chairmanIds.contains(bean.getUser_id())){
                chairmanIds.add(bean.getUser_id());
            }

        }

        // Looping over the ids first makes allMembers follow the id order rather than the snapshot
        // order. Members already in allMembers keep their earlier place ahead of new ones.
        for(int j = 0;j<chairmanIds.size();j++){
            for (WebRoomMemberBean bean : members) {
                if (bean.getUser_id() == chairmanIds.get(j)) {
                    if(!allMembers.contains(bean)){
                        allMembers.add(bean);
                    }
                }
            }
        }


        // The buckets are exclusive and checked in order. A member with audio open and video
        // closed lands in audioOpenMembers even with a raised hand, and the hand-up bucket only
        // takes members with both closed.
        for (WebRoomMemberBean member : allMembers) {
            if (isOpened(member.getAudio_status()) && isOpened(member.getVideo_status())) {
                bothOpenMembers.add(member);
            } else if (isOpened(member.getAudio_status())) {
                audioOpenMembers.add(member);
            } else {
                if (isOpened(member.getVideo_status())) {
                    videoOpenMembers.add(member);
                } else {
                    if (member.isIs_handup()) {
                        handupMembers.add(member);
                    } else {
                        audienceMembers.add(member);
                    }
                }
            }

            // Separate from the buckets: any raised hand goes into the handUpMembers field,
            // whatever the media status.
            if (member.isIs_handup()) {
                handUpMembers.add(member);
            }

            // Chairman members go on stage: the host at index 0 and the chairmanId user at index
            // 1, or at index 0 while the list is still empty. A later add at 0 pushes earlier
            // entries back.
            if (member.isIs_chairman()) {
                if (hostId == member.getUser_id()) {
                    member.setHost(true);
                    this.onStageMembers.add(0, member);
                } else {
                    member.setHost(false);
                    if(String.valueOf(member.getUser_id()).equals(chairmanId)){
                        this.onStageMembers.add(Math.min(1, this.onStageMembers.size()),member);
                    } else{
                        this.onStageMembers.add(member);
                    }

                }
            } else {
                // Non-chairman members go to the audience field, with the chairmanId user at the
                // front.
                if(String.valueOf(member.getUser_id()).equals(chairmanId)){
                    this.audienceMembers.add(0,member);
                } else{
                    this.audienceMembers.add(member);
                }

            }
        }
        // allMembers is replaced by the buckets in display order. For example, A with both open, B
        // with audio only, C with nothing open and a raised hand, and D with nothing open give A,
        // B, C, D, with the id order kept inside each bucket.
        allMembers.clear();
        allMembers.addAll(bothOpenMembers);
        allMembers.addAll(audioOpenMembers);
        allMembers.addAll(videoOpenMembers);
        allMembers.addAll(handupMembers);
        allMembers.addAll(audienceMembers);
    }

    /**
     * Linear search of allMembers by id; returns null when the id is absent.
     */
    public WebRoomMemberBean getMember(long userId) {
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == userId) {
                return allMembers.get(i);
            }
        }

        return null;
    }

    /**
     * Returns true only for ids found in onStageMembers.
     */
    public boolean isOnStage(long userId) {
        for (int i = 0; i < onStageMembers.size(); i++) {
            if (userId == onStageMembers.get(i).getUser_id()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks only in the stage and audience lists, not in allMembers or handUpMembers.
     */
    private boolean hasMember(long userId) {
        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == userId) {
                return true;
            }
        }
        for (int i = 0; i < audienceMembers.size(); i++) {
            if (audienceMembers.get(i).getUser_id() == userId) {
                return true;
            }
        }

        return false;
    }



    public void setStartTime(long time) {
        startTime = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public  ArrayList<WebRoomMemberBean> getAllMembers(){
        return allMembers;
    }

    public void setMeetingStarted(boolean started) {
        meetingStarted = started;
    }

    /**
     * Creates a new member record from the join event with audio and video "closed", status
     * online, no hand raised and type 0. It goes to the front of the stage if isChairman,
     * otherwise to the end, and is appended to allMembers. Each add is skipped when that list
     * already holds the same user id, so the two lists may then hold different objects for one
     * user. The record is never put in audienceMembers.
     */
    public void addMember(WebMemberJoinRoomBean bean, boolean isChairman) {
        WebRoomMemberBean member = new WebRoomMemberBean();
        member.setNick(bean.getNick());
        member.setAvatar_url(bean.getAvatar_url());
        member.setAvatar_text(bean.getAvatar_text());
        member.setEndtype(bean.getEndtype());
        member.setUser_id(bean.getUser_id());
        member.setHost(isChairman);
        member.setAudio_status("closed");
        member.setIs_handup(false);
        member.setOnline_status("online");
        member.setVideo_status("closed");
        member.setType(0);

        boolean isExist = false;
        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == bean.getUser_id()) {
                isExist = true;
                break;
            }
        }
        if (isExist == false) {
            if (isChairman) {
                member.setHost(true);
                onStageMembers.add(0, member);
            } else {
                member.setHost(false);
                onStageMembers.add(member);
            }
        }
        isExist = false;

        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == bean.getUser_id()) {
                isExist = true;
                break;
            }
        }
        if (isExist == false) {
            allMembers.add(member);
        }
    }

    /**
     * Returns the nick of the first allMembers match, or a fixed fallback string when the id is
     * unknown.
     */
    public String getNickname(long userId) {
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == userId) {
                return allMembers.get(i).getNick();

            }
        }

        return "\u6211";
    }

    /**
     * Applies a down and an up in one call, down first; 0 on either side means no change there.
     * The down member leaves the stage with the chairman and hand-up flags cleared, going to the
     * audience front if it is the chairmanId user and to the end otherwise. The up member moves
     * the other way, to stage index 1 if it is the chairmanId user and to the end otherwise.
     * Inserting at index 1 needs at least one member on stage, or add throws
     * IndexOutOfBoundsException.
     */
    public void applyChairmanChange(WebChairmanBean bean) {
        if (bean.getDown() != 0) {
            for (int i = 0; i < onStageMembers.size(); i++) {
                if (bean.getDown() == onStageMembers.get(i).getUser_id()) {
                    onStageMembers.get(i).setIs_chairman(false);
                    onStageMembers.get(i).setIs_handup(false);
                    if(getChairmanId().equals(String.valueOf(bean.getDown()))){
                        audienceMembers.add(0,onStageMembers.get(i));
                    }else{
                        audienceMembers.add(onStageMembers.get(i));
                    }

                    // The entry is removed only after it is copied to the audience, and the loop
                    // then stops, so index i is not used again after the list shifts.
                    onStageMembers.remove(i);
                    break;
                }
            }
        }
        if (bean.getUp() != 0) {
            for (int i = 0; i < audienceMembers.size(); i++) {
                if (bean.getUp() == audienceMembers.get(i).getUser_id()) {
                    audienceMembers.get(i).setIs_chairman(true);
                    audienceMembers.get(i).setIs_handup(false);
                    if(getChairmanId().equals(String.valueOf(bean.getUp()))){
                        onStageMembers.add(1, audienceMembers.get(i));
                    }else{
                        onStageMembers.add(audienceMembers.get(i));
                    }

                    audienceMembers.remove(i);

                    break;
                }
            }
        }
    }

    /**
     * Sets the hand-up flag to whether the action is "apply" on the first match in allMembers,
     * audienceMembers and onStageMembers, which may be the same object. "cancel" then drops the
     * user from handUpMembers, and "apply" adds the allMembers match unless that id is already
     * there. Any other action clears the flags and leaves handUpMembers unchanged.
     */
    public void handleHandUp(WebHandUpBean bean) {
        WebRoomMemberBean member = null;
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == bean.getUser_id()) {
                allMembers.get(i).setIs_handup(bean.getAction().equals("apply"));
                member = allMembers.get(i);
                break;
            }
        }
        for (int i = 0; i < audienceMembers.size(); i++) {
            if (audienceMembers.get(i).getUser_id() == bean.getUser_id()) {
                audienceMembers.get(i).setIs_handup(bean.getAction().equals("apply"));
                break;
            }
        }

        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == bean.getUser_id()) {
                onStageMembers.get(i).setIs_handup(bean.getAction().equals("apply"));
                break;
            }
        }

        if (bean.getAction().equals("cancel")) {
            for (int i = 0; i < handUpMembers.size(); i++) {
                if (handUpMembers.get(i).getUser_id() == bean.getUser_id()) {
                    handUpMembers.remove(i);

                    break;
                }
            }
        } else if (bean.getAction().equals("apply")) {
            boolean isExist = false;
            for (WebRoomMemberBean member1 : handUpMembers) {
                if (member1.getUser_id() == bean.getUser_id()) {
                    isExist = true;
                }
            }
            if (isExist == false) {
                handUpMembers.add(member);
            }
        }

    }

    private void removeHandUp(long userId) {
        for (int i = 0; i < handUpMembers.size(); i++) {
            if (handUpMembers.get(i).getUser_id() == userId) {
                handUpMembers.remove(i);

                break;
            }
        }
    }

    /**
     * Clears the user's hand and removes them from handUpMembers. A non-chairman with status
     * "accepted" is promoted from the audience to the stage as chairman, to index 1 if they are
     * the chairmanId user and to the end otherwise. Other statuses leave the user in the audience.
     * The user must be in allMembers, because member is read without a null check.
     */
    public void handleHandUpResult(WebHandResultUpBean bean) {
        WebRoomMemberBean member = null;
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == bean.getUser_id()) {
                allMembers.get(i).setIs_handup(false);
                member = allMembers.get(i);

                break;
            }
        }
        removeHandUp(bean.getUser_id());
        // Chairmen are only on stage, so only that entry's flag is cleared and nothing moves.
        if (member.isIs_chairman()) {
            for (int i = 0; i < onStageMembers.size(); i++) {
                if (onStageMembers.get(i).getUser_id() == bean.getUser_id()) {
                    onStageMembers.get(i).setIs_handup(false);

                    break;
                }
            }
        } else {


            for (int i = 0; i < audienceMembers.size(); i++) {
                if (audienceMembers.get(i).getUser_id() == bean.getUser_id()) {
                    audienceMembers.get(i).setIs_handup(false);
                    if (bean.getStatus().equals("accepted")) {
                        audienceMembers.get(i).setIs_chairman(true);
                        if(String.valueOf(bean.getUser_id()).equals(chairmanId)){
                            onStageMembers.add(1, audienceMembers.get(i));
                        } else{
                            onStageMembers.add(audienceMembers.get(i));
                        }


                        audienceMembers.remove(i);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Copies both statuses to the first match in each of the four lists. The lists can share one
     * object, which then gets the same values more than once.
     */
    public void updateMemberStatus(WebMemberStatusBean bean) {
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == bean.getUser_id()) {
                allMembers.get(i).setVideo_status(bean.getVideo_status());
                allMembers.get(i).setAudio_status(bean.getAudio_status());
                break;
            }
        }

        for (int i = 0; i < audienceMembers.size(); i++) {
            if (audienceMembers.get(i).getUser_id() == bean.getUser_id()) {
                audienceMembers.get(i).setVideo_status(bean.getVideo_status());
                audienceMembers.get(i).setAudio_status(bean.getAudio_status());
                break;
            }
        }

        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == bean.getUser_id()) {
                onStageMembers.get(i).setVideo_status(bean.getVideo_status());
                onStageMembers.get(i).setAudio_status(bean.getAudio_status());
                break;
            }
        }

        for (int i = 0; i < handUpMembers.size(); i++) {
            if (handUpMembers.get(i).getUser_id() == bean.getUser_id()) {
                handUpMembers.get(i).setVideo_status(bean.getVideo_status());
                handUpMembers.get(i).setAudio_status(bean.getAudio_status());
                break;
            }
        }
    }

    /**
     * Parses the id inside each loop, so a non-numeric id throws NumberFormatException as soon as
     * one list is non-empty. A list that does not contain the id is left unchanged.
     */
    public void removeMember(String userId) {
        for (int i = 0; i < onStageMembers.size(); i++) {
            if (onStageMembers.get(i).getUser_id() == Integer.valueOf(userId).intValue()) {
                onStageMembers.remove(i);
                break;
            }
        }
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getUser_id() == Integer.valueOf(userId).intValue()) {
                allMembers.remove(i);
                break;
            }
        }


        for (int i = 0; i < audienceMembers.size(); i++) {
            if (audienceMembers.get(i).getUser_id() == Integer.valueOf(userId).intValue()) {
                audienceMembers.remove(i);
                break;
            }
        }


        for (int i = 0; i < handUpMembers.size(); i++) {
            if (handUpMembers.get(i).getUser_id() == Integer.valueOf(userId).intValue()) {
                handUpMembers.remove(i);
                break;
            }
        }
    }

    /**
     * Empties only the four roster lists; the status strings and the chairman, room and
     * joinRoomBean fields keep their values.
     */
    public void clearMembers() {
        if (allMembers != null) {
            allMembers.clear();
        }
        if (onStageMembers != null) {
            onStageMembers.clear();
        }
        if (audienceMembers != null) {
            audienceMembers.clear();
        }
        if (handUpMembers != null) {
            handUpMembers.clear();
        }
    }
}
