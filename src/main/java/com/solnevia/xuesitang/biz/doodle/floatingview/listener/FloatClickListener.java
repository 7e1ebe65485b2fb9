/*
 * Callback fired when a FloatRootView is clicked.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview.listener;

import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;

public interface FloatClickListener {
   void onFloatClick(FloatRootView rootView);
}
