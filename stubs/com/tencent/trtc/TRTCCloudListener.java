/* Stand-in for the Tencent TRTC SDK (com.tencent.trtc / com.tencent.rtmp), a camera, microphone and
 * media server that cannot be had here: it keeps the room, role and local audio/video state and
 * answers the app's calls through TRTCCloudListener. */
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/** Every event is delivered on the main thread; a subclass overrides the ones it wants. */
public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** The time entering took in ms, or a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onConnectOtherRoom(String userId, int err, String errMsg) {
    }

    public void onDisConnectOtherRoom(int err, String errMsg) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onStatistics(TRTCStatistics statistics) {
    }
}
