package com.solnevia.xuesitang.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

/**
 * Geometry helpers of the whiteboard items, and the window helper of its full-screen dialogs.
 */
public final class DrawUtil {

    private DrawUtil() {
    }

    /**
     * Rotates (x, y) by degree about (px, py) and writes the result into out (a new point when
     * out is null).
     */
    public static PointF rotatePoint(PointF out, int degree, float x, float y, float px, float py) {
        if (out == null) {
            out = new PointF();
        }
        double radian = Math.toRadians(degree);
        float dx = x - px;
        float dy = y - py;
        float cos = (float) Math.cos(radian);
        float sin = (float) Math.sin(radian);
        out.x = dx * cos - dy * sin + px;
        out.y = dx * sin + dy * cos + py;
        return out;
    }

    /**
     * Scales the rect about (px, py).
     */
    public static void scaleRect(Rect rect, float scale, float px, float py) {
        rect.left = (int) (px - scale * (px - rect.left) + 0.5f);
        rect.right = (int) (px - scale * (px - rect.right) + 0.5f);
        rect.top = (int) (py - scale * (py - rect.top) + 0.5f);
        rect.bottom = (int) (py - scale * (py - rect.bottom) + 0.5f);
    }

    /**
     * Lets a full-screen dialog window resize above the soft keyboard, so its input stays in view.
     */
    public static void assistActivity(Window window) {
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
