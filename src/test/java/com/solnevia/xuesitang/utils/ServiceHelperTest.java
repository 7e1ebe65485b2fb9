package com.solnevia.xuesitang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.xuesitang.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * API URLs: the configured host followed by the key's path, whatever host type is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {
    private String savedHost;

    @Before
    public void setUp() {
        savedHost = System.getProperty("host");
        TestBackend.await(() -> ConfigUtils.getInstance().properties.getProperty("api.account.login") != null);
    }

    @After
    public void tearDown() {
        if (savedHost == null) {
            System.clearProperty("host");
        } else {
            System.setProperty("host", savedHost);
        }
        ServiceHelper.setHttpConfig(1);
    }

    @Test
    public void urlsAreHostPlusPathForEveryHostType() {
        System.clearProperty("host");
        assertEquals("http://127.0.0.1:8090/api/account/login", ServiceHelper.buildUrl("api.account.login"));

        System.setProperty("host", "http://127.0.0.1:5555/");
        for (int type = 1; type <= 3; type++) {
            ServiceHelper.setHttpConfig(type);
            assertEquals("http://127.0.0.1:5555/api/conference/room/detail/", ServiceHelper.buildUrl("api.conference.detail.room"));
        }
        assertNull(ServiceHelper.buildUrl("api.not.configured"));
    }
}
