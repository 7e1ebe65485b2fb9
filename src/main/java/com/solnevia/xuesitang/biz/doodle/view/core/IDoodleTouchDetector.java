/*
 * Takes one touch MotionEvent and returns a boolean result, in the manner of View.onTouchEvent.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
