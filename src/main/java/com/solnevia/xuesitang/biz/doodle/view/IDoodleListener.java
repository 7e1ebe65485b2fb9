package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Bitmap;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;

/**
 * Notified when the doodle changes, and when a snapshot bitmap is ready along with a callback.
 */
public interface IDoodleListener {
    void onDoodleChanged(IDoodle doodle);

    void onDoodleSnapshot(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
