package com.solnevia.xuesitang.bubblepopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Speech-bubble container (the hand-up hint of the meeting room); its look comes from the
 * background the layout gives it.
 */
public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
