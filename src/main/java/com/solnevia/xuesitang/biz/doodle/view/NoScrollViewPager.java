/*
 * ViewPager whose swiping can be turned off with setPagerEnabled. While disabled, both intercept
 * and touch handling return false, so this pager consumes no gesture. An IllegalArgumentException
 * thrown by the ViewPager's own handling is caught and printed, and the event is then reported as
 * not handled.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both the disabled case and a caught exception fall through to returning false.
        try {
            if (this.pagingEnabled) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.pagingEnabled) {
                return super.onTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPagerEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

}
