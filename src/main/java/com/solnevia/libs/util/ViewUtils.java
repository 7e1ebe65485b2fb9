package com.solnevia.libs.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size, from the context's display metrics.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dip2px(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static float dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Rounded to whole pixels, for view sizes and paddings. */
    public static int dp2px(Context context, float dp) {
        return (int) (dip2px(context, dp) + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The screen width in pixels, as the pickers divide it between their wheels. */
    public static int f(Context context) {
        return getScreenWidth(context);
    }
}
