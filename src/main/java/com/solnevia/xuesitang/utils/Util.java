package com.solnevia.xuesitang.utils;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.WindowManager;

/**
 * Small screen and text helpers.
 */
public final class Util {
    private static final long DOUBLE_CLICK_MS = 800;
    private static long lastClickTime;

    private Util() {
    }

    /** A room code in groups of three digits joined by "-", e.g. 123456789 → 123-456-789. */
    public static String formatCode(String code) {
        if (code == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                sb.append('-');
            }
            sb.append(code.charAt(i));
        }
        return sb.toString();
    }

    /** Hides (true) or shows (false) the status bar. */
    public static void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The device's maker and model, e.g. "Google Pixel 4". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /** True when called again within DOUBLE_CLICK_MS of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
