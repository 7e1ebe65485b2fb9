/* Stand-in for the Tencent TRTC SDK (com.tencent.trtc / com.tencent.rtmp), a camera, microphone and
 * media server that cannot be had here: it keeps the room, role and local audio/video state and
 * answers the app's calls through TRTCCloudListener. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** The surface a local or remote video is shown in. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
