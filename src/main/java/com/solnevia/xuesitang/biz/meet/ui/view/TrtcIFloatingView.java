/*
 * Contract for a floating-view controller: setters and visibility calls return TrtcFloatingManage
 * for chaining, and getView exposes the TrtcFloatView.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import androidx.annotation.DrawableRes;

public interface TrtcIFloatingView {
    TrtcFloatingManage setVisibility(int visibility);
    TrtcFloatView getView();
    boolean isVisible();
    TrtcFloatingManage setIconRes(@DrawableRes int icon);
    TrtcFloatingManage setTag(String tag);
    TrtcFloatingManage remove();
    TrtcFloatingManage hide();
}
