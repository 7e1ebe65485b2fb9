/*
 * Waits for the settings load, then checks lookup order by clearing and then setting the System
 * property of the same key. The property's earlier value is restored in finally, so later tests in
 * the JVM see it unchanged. It also covers a missing key and getInt on a non-numeric value.
 */
package com.solnevia.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnevia.xuesitang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings lookup the app starts with (res/raw/app_config loaded by MiaApplication): a System
 * property of the same key wins, else the file's value, else nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    private static final String KEY = "api.get.config";

    @Before
    public void waitForTheLoad() {
        TestBackend.await(() -> ConfigUtils.getInstance().properties.getProperty(KEY) != null);
    }

    @Test
    public void systemPropertyWinsOverTheFile() {
        ConfigUtils config = ConfigUtils.getInstance();
        String saved = System.getProperty(KEY);
        try {
            System.clearProperty(KEY);
            // With no System property, the file's value is returned.
            assertEquals("/api/config", config.getString(KEY));
            System.setProperty(KEY, "/elsewhere");
            assertEquals("/elsewhere", config.getString(KEY));
        } finally {
            if (saved == null) {
                System.clearProperty(KEY);
            } else {
                System.setProperty(KEY, saved);
            }
        }
        assertNull(config.getString("no.such.key"));
        // The value "/api/config" is not a number, so getInt returns -1.
        assertEquals(-1, config.getInt(KEY));
    }
}
