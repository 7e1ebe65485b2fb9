package com.solnevia.xuesitang.biz.doodle;

import android.graphics.Bitmap;
import android.view.View;

import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleOnTouchGestureListener;
import com.solnevia.xuesitang.biz.doodle.view.DoodleTouchDetector;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A laid-out whiteboard view bound to a fresh BoardManagerControl, as the room sets them up. */
public abstract class WhiteboardTestSupport {
    protected BoardManagerControl manager;
    protected DoodleView view;

    @Before
    public void setUpBoard() {
        // the selection handles' bitmaps, which the room loads from its art at start
        Bitmap mark = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        NewTRTCMainActivity.copyMarkBitmap = mark;
        NewTRTCMainActivity.deleteMarkBitmap = mark;
        NewTRTCMainActivity.rotateMarkBitmap = mark;
        NewTRTCMainActivity.resetMarkBitmap = mark;
        BoardManagerControl.release();
        manager = BoardManagerControl.getInstance();
        view = newView(1600, 900);
        manager.setDoodleView(view);
    }

    protected static DoodleView newView(int width, int height) {
        DoodleView v = new DoodleView(RuntimeEnvironment.getApplication(), null, 16, 9, null, null);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        // the room's board takes touches through its detector
        v.setDefaultTouchDetector(new DoodleTouchDetector(RuntimeEnvironment.getApplication(),
                new DoodleOnTouchGestureListener(RuntimeEnvironment.getApplication(), v, null)));
        v.setColor(new DoodleColor(0xFFFF0000));
        v.setSize(8);
        return v;
    }

    /** Draws a stroke (or spans the current shape) through the view, as the finger does. */
    protected String stroke(float x1, float y1, float x2, float y2) {
        String id = view.beginStroke(x1, y1).getId();
        view.moveStroke((x1 + x2) / 2, (y1 + y2) / 2);
        view.moveStroke(x2, y2);
        view.endStroke();
        return id;
    }
}
