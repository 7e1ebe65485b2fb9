/* Stand-in for the Tencent TRTC SDK (com.tencent.trtc / com.tencent.rtmp), a camera, microphone and
 * media server that cannot be had here: it keeps the room, role and local audio/video state and
 * answers the app's calls through TRTCCloudListener. */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One participant's engine. The rooms of the media server are kept in this process: a participant
 * that enters, publishes or leaves is reported to the others in its room; events run on the main
 * looper.
 */
public class TRTCCloud {
    static final int ERR_ENTER_ROOM_PARAM = -1;
    /** The media server: room id to the engines in it. */
    private static final Map<Integer, List<TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean frontCamera = true;
    private boolean videoOn;
    private boolean audioOn;
    private boolean audioMuted;
    private boolean videoPublished;
    private boolean audioPublished;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setSystemVolumeType(int type) {
    }

    /** Enters (leaving any room first); onEnterRoom gets the time taken, or an error below 0. */
    public void enterRoom(TRTCCloudDef.TRTCParams p, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (p == null || p.sdkAppId <= 0 || p.roomId <= 0 || p.userId == null || p.userId.isEmpty()
                || p.userSig == null || p.userSig.isEmpty()) {
            post(new Event() {
                @Override
                public void run(TRTCCloudListener l) {
                    l.onError(ERR_ENTER_ROOM_PARAM, "enter room param invalid", null);
                    l.onEnterRoom(ERR_ENTER_ROOM_PARAM);
                }
            });
            return;
        }
        if (params != null) {
            exitRoom();
        }
        params = p;
        List<TRTCCloud> room = rooms.get(p.roomId);
        if (room == null) {
            room = new ArrayList<>();
            rooms.put(p.roomId, room);
        }
        room.add(this);
        post(new Event() {
            @Override
            public void run(TRTCCloudListener l) {
                l.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
        for (final TRTCCloud other : room) {
            if (other == this) {
                continue;
            }
            if (other.isAnchor()) {
                final String id = other.params.userId;
                final boolean video = other.videoPublished;
                final boolean audio = other.audioPublished;
                post(new Event() {
                    @Override
                    public void run(TRTCCloudListener l) {
                        l.onUserEnter(id);
                        if (video) {
                            l.onUserVideoAvailable(id, true);
                        }
                        if (audio) {
                            l.onUserAudioAvailable(id, true);
                        }
                    }
                });
            }
            if (isAnchor()) {
                final String me = p.userId;
                other.post(new Event() {
                    @Override
                    public void run(TRTCCloudListener l) {
                        l.onUserEnter(me);
                    }
                });
            }
        }
        publish();
    }

    /** Leaves the room; the others see this user's streams end and the user exit. */
    public void exitRoom() {
        if (params == null) {
            return;
        }
        boolean wasVideo = videoPublished;
        boolean wasAudio = audioPublished;
        final String me = params.userId;
        final boolean anchor = isAnchor();
        List<TRTCCloud> room = rooms.get(params.roomId);
        room.remove(this);
        if (room.isEmpty()) {
            rooms.remove(params.roomId);
        }
        params = null;
        videoPublished = false;
        audioPublished = false;
        for (TRTCCloud other : room) {
            if (wasVideo) {
                other.post(new Event() {
                    @Override
                    public void run(TRTCCloudListener l) {
                        l.onUserVideoAvailable(me, false);
                    }
                });
            }
            if (wasAudio) {
                other.post(new Event() {
                    @Override
                    public void run(TRTCCloudListener l) {
                        l.onUserAudioAvailable(me, false);
                    }
                });
            }
            if (anchor) {
                other.post(new Event() {
                    @Override
                    public void run(TRTCCloudListener l) {
                        l.onUserExit(me, 0);
                    }
                });
            }
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * The view is not used and no camera opens, while the real SDK renders the camera preview into
     * that view; here only the video flag is set, and peers in this process see it as
     * onUserVideoAvailable.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        videoOn = true;
        publish();
    }

    public void stopLocalPreview() {
        videoOn = false;
        publish();
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewMirror(int mirror) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    /** Interval of the volume reports in ms; 0 stops them. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    /**
     * No microphone is opened or captured, as the real SDK would do; only the audio flag changes,
     * and it is reported to the others in the room through publish.
     */
    public void startLocalAudio() {
        audioOn = true;
        publish();
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
        publish();
    }

    public void callExperimentalAPI(String json) {
    }

    /**
     * Empty here, so nothing is drawn for the remote user, whereas the real SDK plays that user's
     * video in the given view.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    private boolean isAnchor() {
        return params != null && params.role == TRTCCloudDef.TRTCRoleAnchor;
    }

    /** Reports a change of what this anchor sends to the others in its room. */
    private void publish() {
        boolean video = isAnchor() && videoOn;
        boolean audio = isAnchor() && audioOn && !audioMuted;
        if (params == null) {
            return;
        }
        final String me = params.userId;
        final boolean videoChanged = video != videoPublished;
        final boolean audioChanged = audio != audioPublished;
        videoPublished = video;
        audioPublished = audio;
        final boolean v = video;
        final boolean a = audio;
        for (TRTCCloud other : rooms.get(params.roomId)) {
            if (other == this) {
                continue;
            }
            other.post(new Event() {
                @Override
                public void run(TRTCCloudListener l) {
                    if (videoChanged) {
                        l.onUserVideoAvailable(me, v);
                    }
                    if (audioChanged) {
                        l.onUserAudioAvailable(me, a);
                    }
                }
            });
        }
    }

    private void post(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.run(listener);
                }
            }
        });
    }

    private interface Event {
        void run(TRTCCloudListener l);
    }
}
