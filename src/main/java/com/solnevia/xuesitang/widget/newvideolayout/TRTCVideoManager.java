/*
 * Keeps one process-wide cache of video surface views keyed by a string id, so each id maps to a
 * single reused view. init must run before any lookup with a non-null id, because the map and the
 * context used to build views are only set there. Calling init again discards every cached view.
 */
package com.solnevia.xuesitang.widget.newvideolayout;

import android.content.Context;
import android.graphics.Color;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TRTCVideoManager {

    public static final int                          MAX_VIDEO_COUNT = 9;
    public               Context                     context;
    public               HashMap<String, TXCloudVideoView> videoViewMap;
    public               String                      currentId;

    public static TRTCVideoManager instance;

    public static synchronized TRTCVideoManager getInstance() {

        if (instance == null) {
            instance = new TRTCVideoManager();
        }

        return instance;
    }

    private TXCloudVideoView createVideoView(String id) {
        //初始化视频组件
        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(context);
        // New views start with a black background and are stored under the id, so later lookups
        // return this same instance.
        txCloudVideoView.setBackgroundColor(Color.BLACK);
        videoViewMap.put(id, txCloudVideoView);
        return txCloudVideoView;
    }

    public TXCloudVideoView getVideoView(String id) {
        if (id == null) return null;
        return videoViewMap.get(id);
    }

    /**
     * Only the map entry is dropped; the view is not detached from any parent here.
     */
    public void removeVideoView(String id) {
        TXCloudVideoView videoView = getVideoView(id);
        if (videoView != null) videoViewMap.remove(id);
    }

    public void init(Context context) {
        this.context = context;
        videoViewMap = new HashMap<>();
    }

    public TXCloudVideoView getOrCreateVideoView(String id) {
        TXCloudVideoView videoView = getVideoView(id);
        if (videoView == null) {
            videoView = createVideoView(id);
        }
        return videoView;
    }
}
