/*
 * Controls one floating view: setters, show() and remove() return the FloatingManage for chaining,
 * and getView/isVisible report its current state.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview.listener;

import androidx.annotation.DrawableRes;

import com.solnevia.xuesitang.biz.doodle.floatingview.FloatView;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatingManage;

public interface IFloatingView {
   FloatView getView();
   boolean isVisible();
   FloatingManage remove();
   FloatingManage setVisibility(int visibility);
   FloatingManage setIconRes(@DrawableRes int iconResId);
   FloatingManage setText2(String text);
   FloatingManage show();
}
