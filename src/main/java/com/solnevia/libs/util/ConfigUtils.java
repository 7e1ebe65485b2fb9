/*
 * Loads key-value settings from an Android raw resource into a shared Properties on a pool thread
 * and serves typed lookups from it. loadConfig only queues the load, so lookups made before it
 * finishes see none of the file's values. Every typed lookup goes through getProperty, which
 * checks JVM system properties first, then the loaded file, then a system property named by a
 * ".fallback" entry. The lock is held only while the stream is being loaded.
 */
package com.solnevia.libs.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.util.Properties;

public class ConfigUtils {


    /**
     * Zero-length array used only as the monitor for loading.
     */
    public byte[] lock = new byte[0];
    public Properties properties = new Properties();

    public static ConfigUtils instance;

    public static synchronized ConfigUtils getInstance() {
        if (instance == null) {
            instance = new ConfigUtils();
        }

        return instance;
    }

    public void loadConfig(Context context, int id){
        ThreadPoolManager.getInstance().execute(new LoadConfigRunnable(context, id));
    }


    public int getInt(String key) {
        String value = getString(key);
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing key and an
            // unparsable value both give -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public long getLong(String key) {
        String value = getString(key);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any letter case gives true; a missing key gives false.
        return Boolean.parseBoolean(value);
    }

    public String getString(String key) {
        return getProperty(key, null);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        String value = getProperty(key, String.valueOf(defaultValue));
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = -1;
        }

        return result;
    }

    public String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // With a non-null defaultValue, a key absent from system properties returns that
            // default, so the loaded file is only read when defaultValue is null.
            value = System.getProperty(key, defaultValue);
            if (value == null) {
                value = instance.properties.getProperty(key);
            }
            if (value == null) {
                // Example: with "a.fallback=B" in the file and "a" found nowhere, the result is
                // System.getProperty("B").
                String fallback = instance.properties.getProperty(key + ".fallback");
                if (fallback != null) {
                    value = System.getProperty(fallback);
                }
            }
        } catch (AccessControlException e) {
        }
        return value;
    }

    public class LoadConfigRunnable implements Runnable {

        public Context context;
        public int resId;
        public LoadConfigRunnable(Context ctx, int id){
            context = ctx;
            resId = id;
        }

        @Override
        public void run() {
            InputStream inputStream = context.getResources().openRawResource(resId);
            try {
                loadStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ConfigUtils loadStream(InputStream inputStream) {
        try {
            synchronized (lock) {
                instance.properties.load(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
