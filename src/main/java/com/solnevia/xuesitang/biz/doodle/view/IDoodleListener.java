package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Bitmap;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;

/**
 * Notified once the doodle has its size and is ready to draw, and when a snapshot bitmap is ready
 * along with a callback.
 */
public interface IDoodleListener {
    void onReady(IDoodle doodle);

    void onDoodleSnapshot(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
