/* Stand-in for the Tencent TRTC SDK (com.tencent.trtc / com.tencent.rtmp), a camera, microphone and
 * media server that cannot be had here: it keeps the room, role and local audio/video state and
 * answers the app's calls through TRTCCloudListener. */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public int upLoss;
    public int downLoss;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int streamType;
        public int videoBitrate;
    }
}
