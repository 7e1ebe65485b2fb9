/*
 * Gives boolean access to SettingUtils' preferences through one eagerly created shared instance.
 */
package com.solnevia.xuesitang.utils;

import com.solnevia.libs.util.SettingUtils;

/**
 * Flags kept in the app's settings file (SettingUtils' preferences).
 */
public class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil get() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SettingUtils.getInstance().getPrefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() makes the value readable at once and writes it to disk in the background.
        SettingUtils.getInstance().getPrefs().edit().putBoolean(key, value).apply();
    }
}
