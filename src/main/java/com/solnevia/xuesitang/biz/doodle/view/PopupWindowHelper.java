/*
 * Wraps a PopupWindow around one fixed content view and shows it at various anchors. Each show
 * method first calls initPopup, which dismisses a popup that is still showing and builds a new
 * one. The new popup has wrap-content or match-parent width, a transparent background, and outside
 * touch and focus enabled. hide and setFocusableOutside use the current popupWindow, so they need
 * a prior show call.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowHelper {
    public PopupWindow popupWindow;
    public View contentView;
    public static final int WRAP_WIDTH_MODE = 0;
    public static final int MATCH_WIDTH_MODE = 1;

    public PopupWindowHelper(View contentView) {
        this.contentView = contentView;
    }

    private int getDpMargin() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        // Converts 25dp to pixels with the system display density; e.g. density 3 gives 75.
        int marginPx = Math.round(displayMetrics.density * 25F);
        return marginPx;
    }

    public void showAtBottom(View view) {
        initPopup(MATCH_WIDTH_MODE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void showAtTop(View view) {
        showAtTopOffset(view, 0, 0);
    }

    public void showAsDropDown(View anchor) {
        initPopup(WRAP_WIDTH_MODE);
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDownOffset(View anchor, int xoff, int yoff) {
        initPopup(WRAP_WIDTH_MODE);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtTopOffset(View view, int offsetX, int offsetY) {
        initPopup(WRAP_WIDTH_MODE);
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.getMeasuredHeight();
        int[] location = new int[2];

        view.getLocationInWindow(location);

        // Shows at the top, centered horizontally, moved by the given offsets.
        popupWindow.showAtLocation(view, Gravity.TOP, offsetX, offsetY);

    }


    public void showAtTopLeft(View view) {
        initPopup(MATCH_WIDTH_MODE);
        // Full width along the top-left edge, pushed 25dp down.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, getDpMargin());
    }

    public void showAtLocation(View view, int gravity, int x, int y) {
        initPopup(WRAP_WIDTH_MODE);
        popupWindow.showAtLocation(view, gravity, x, y);
    }

    public void hide() {
        // Dismisses only a visible popup.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setFocusableOutside(boolean focusable) {
        if (focusable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }

    public void initPopup(int mode) {
        // Any popup still showing is dismissed before being replaced, so one helper never leaves
        // two windows open.
        if (popupWindow != null && popupWindow.isShowing() && (mode == WRAP_WIDTH_MODE || mode == MATCH_WIDTH_MODE)) {
            popupWindow.dismiss();
        }
        if (mode == WRAP_WIDTH_MODE) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mode == MATCH_WIDTH_MODE) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Transparent background so only the content view's own drawing shows; outside touches and
        // focus are then enabled.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusableOutside(true);
    }
}
