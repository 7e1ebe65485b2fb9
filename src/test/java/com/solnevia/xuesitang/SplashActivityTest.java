/*
 * Checks that SplashActivity stops at its integrity check: with the backend running, it shows a
 * toast and starts no further activity.
 */
package com.solnevia.xuesitang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the integrity check stays in force, as nothing serves its validate.json. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theIntegrityCheckStopsTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The check's reply comes from a network thread, so await pumps the looper until some
        // toast exists, or fails after ten seconds.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("应用不完整", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
