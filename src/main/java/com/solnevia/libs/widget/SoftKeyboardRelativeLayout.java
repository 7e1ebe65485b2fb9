/*
 * Reports the soft keyboard opening and closing by comparing each measured height of this
 * RelativeLayout with the tallest height seen at the same width. When the height falls to
 * DETECT_ON_SIZE_PERCENT of that maximum or below, or rises back above it, isKeyboardShown flips
 * and every registered listener is called. This happens during onMeasure, before RelativeLayout
 * does its own measuring.
 */
package com.solnevia.libs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承相对布局，重写onmeasure ，获取layout的大小，与之前侧的大小进行比较。如果大小特比明显小了拍定是键盘出来了
 */
public class SoftKeyboardRelativeLayout extends RelativeLayout {


    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();
        void onSoftKeyboardHide();
    }

    /**
     * Holds the last reported state, so each show or hide event fires once per transition.
     */
    public boolean isKeyboardShown = false;

    public List<SoftKeyboardLsner> lsners = new ArrayList<>();


    /**
     * 键盘出现或消失的判断大小百分比
     */
    public static final float DETECT_ON_SIZE_PERCENT = 0.8f;

    /**
     * 缓存最大的layout的高度
     */
    public float layoutMaxH = 0;

    /**
     * 上次测量的宽度，宽度变化时重置layoutMaxH
     */
    private int lastMeasuredWidth = -1;


    public SoftKeyboardRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.add(lsner);
    }

    public void removeSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.remove(lsner);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = MeasureSpec.getSize(heightMeasureSpec);
        // lastMeasuredWidth starts at -1, so the first measure always counts as a width change and
        // takes its own height as the reference.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // layoutMaxH is reset when the width changes, otherwise the ratio is taken against the
        // tallest height seen.
        if (width != lastMeasuredWidth) {
            lastMeasuredWidth = width;
            layoutMaxH = height;
        } else if(height>layoutMaxH){
            layoutMaxH=height;
        }
        // 不为0，避免除零
        if (layoutMaxH != 0) {
            // Example: with layoutMaxH of 1920, a height of 1200 gives 0.625, which is at most
            // 0.8, so a hidden keyboard becomes shown; returning to 1920 gives 1.0 and it becomes
            // hidden.
            float dtSize = height / layoutMaxH;
            // 键盘判断的逻辑只需要处理键盘呼起和收起
            if (!isKeyboardShown && dtSize <= DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = true;
                //呼出keyboard
                    for (SoftKeyboardLsner l : lsners) {
                        l.onSoftKeyboardShow();
                    }
            } else if (isKeyboardShown && dtSize > DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = false;
                //键盘隐藏
                for (SoftKeyboardLsner l : lsners) {
                        l.onSoftKeyboardHide();
                    }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
