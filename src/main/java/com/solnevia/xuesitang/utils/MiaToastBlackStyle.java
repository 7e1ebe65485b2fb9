/*
 * Supplies fixed colours and sizes to the toast library's style interface. Only the corner radius
 * and padding depend on the screen, converted from dp to pixels.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.util.TypedValue;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast: white text on a translucent black rounded box.
 */
public class MiaToastBlackStyle implements IToastStyle {
    private final Context context;

    public MiaToastBlackStyle(Context context) {
        this.context = context;
    }

    private int dp(float value) {
        // The int cast truncates: at density 1.5, 6 dp is 9 px and 12 dp is 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getBackgroundColor() {
        // Alpha 0xCC is 204 of 255, about 80% opaque.
        return 0xCC000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14;
    }

    @Override
    public int getCornerRadius() {
        return dp(6);
    }

    @Override
    public int getPadding() {
        return dp(12);
    }
}
