package com.solnevia.xuesitang.utils;

import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.xuesitang.BuildConfig;

/**
 * Builds the API URLs from the settings (res/raw/app_config, read through ConfigUtils): the host of
 * the chosen host type followed by the path configured under the API key. Host type n reads
 * "host.n" and, where that is not set, "host".
 */
public final class ServiceHelper {
    /** 1, 2 or 3, as picked on the environment switch; SettingUtils keeps the choice. */
    private static int httpConfig = 1;

    private ServiceHelper() {
    }

    public static void setHttpConfig(int type) {
        httpConfig = type;
    }

    public static int getHttpConfig() {
        return httpConfig;
    }

    /** The release build hides the environment switch. */
    public static boolean isReleaseVersion() {
        return "release".equals(BuildConfig.BUILD_ENVIRONMENT);
    }

    public static String getHost() {
        ConfigUtils config = ConfigUtils.getInstance();
        String host = config.getString("host." + httpConfig);
        return host != null ? host : config.getString("host");
    }

    /**
     * The absolute URL for an API key, or null when the key or the host is not configured (the
     * request then fails with "request link is empty").
     */
    public static String buildUrl(String key) {
        String host = getHost();
        String path = ConfigUtils.getInstance().getString(key);
        if (host == null || path == null) {
            return null;
        }
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host + path;
    }
}
