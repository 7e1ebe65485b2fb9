/*
 * Gesture detector for the doodle view with a slop and minimum span of 1 for pinch scaling, and
 * with long-press detection and scrolling after a scale both turned off.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.content.Context;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleTouchDetector;
import com.solnevia.xuesitang.utils.TouchGestureDetector;

public class DoodleTouchDetector extends TouchGestureDetector implements
        IDoodleTouchDetector {

    public DoodleTouchDetector(Context context,
                               IOnTouchGestureListener onGestureListener) {
        super(context, onGestureListener);

        setScaleSpanSlop(1);
        setScaleMinSpan(1);
        setIsLongpressEnabled(false);
        setIsScrollAfterScaled(false);
    }

}
