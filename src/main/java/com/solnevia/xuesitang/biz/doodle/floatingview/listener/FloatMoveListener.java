/*
 * Callback fired when a FloatRootView is dragged; FloatingManage uses it to drop its label.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview.listener;

import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;

public interface FloatMoveListener {
   void onFloatMove(FloatRootView rootView);
}
