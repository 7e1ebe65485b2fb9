/*
 * Detects the soft keyboard from the heights this layout is measured with. onMeasure keeps the
 * tallest height seen at the current width, divides each new height by it, and flips
 * isKeyboardShown when the ratio crosses DETECT_ON_SIZE_PERCENT. Registered listeners are then
 * called in the order they were added, synchronously inside the measure pass and before the normal
 * LinearLayout measurement runs.
 */
package com.solnevia.libs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承线性布局，重写onmeasure ，获取layout的大小，与之前侧的大小进行比较。如果大小特比明显小了拍定是键盘出来了
 */
public class SoftKeyboardLinearLayout extends LinearLayout {

    /**
     * 键盘出现或消失的判断大小百分比
     */
    public static final float DETECT_ON_SIZE_PERCENT = 0.8f;

    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();
        void onSoftKeyboardHide();
    }

    /**
     * Listeners are told only when this flag changes, so repeated measures on the same side of the
     * threshold notify nobody.
     */
    public boolean isKeyboardShown = false;

    /**
     * 键盘的一些变化的监听
     */
    public List<SoftKeyboardLsner> lsners = new ArrayList<>();


    /**
     * 缓存最大的layout的高度
     */
    public float layoutMaxH = 0;

    /**
     * 上次测量的宽度，宽度变化时重新计算最大高度
     */
    private float layoutLastW = 0;

    public SoftKeyboardLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public SoftKeyboardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // layoutMaxH grows until the width changes, so each height is compared with the tallest one
        // measured so far at the current width.
        float width = MeasureSpec.getSize(widthMeasureSpec);
        // After a width change the new height becomes the reference, so the ratio is 1 and a
        // keyboard marked as shown is reported hidden.
        if(width!=layoutLastW){
            layoutLastW=width;
            layoutMaxH=height;
        }
        if(height>layoutMaxH){
            layoutMaxH=height;
        }
        // 不为0，避免除零
        if(layoutMaxH!=0){
            // Example: with a tallest height of 1000, a height of 800 gives 0.8 and counts as
            // shown, while 801 gives 0.801 and counts as hidden.
            float dtSize = height/layoutMaxH;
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
