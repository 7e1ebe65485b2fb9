/*
 * Drives the store through clear, set token, set user id and clear again, checking hasToken,
 * getToken and isLoggedIn after each step.
 */
package com.solnevia.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login token store: kept encoded, read back decoded, and a login needs both a user id and a
 * token.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingUtilsTokenTest {

    @Test
    public void tokenIsStoredEncodedAndLoginNeedsUserAndToken() {
        SettingUtils settings = SettingUtils.getInstance();
        // Starts empty, so no earlier test's state can leak in.
        settings.clearAll();
        assertFalse(settings.hasToken());
        assertEquals("", settings.getToken());

        // The non-ASCII character makes the encoded form round-trip through decoding.
        settings.setToken("tok-\u5b66-1");
        assertTrue(settings.hasToken());
        assertEquals("tok-\u5b66-1", settings.getToken());
        // The raw preference differs from the token, which shows it is stored encoded.
        assertNotEquals("tok-\u5b66-1", settings.getPrefs().getString(SettingUtils.tokenKey, ""));
        assertFalse(settings.isLoggedIn());

        settings.setUserId("1001");
        assertTrue(settings.isLoggedIn());
        // The stored user id string reads back as a long.
        assertEquals(1001L, settings.getUserIdAsLong());

        settings.clearAll();
        assertFalse(settings.hasToken());
        assertFalse(settings.isLoggedIn());
    }
}
