/*
 * Starts the test backend once, and before each test waits for the settings load and clears the
 * token. Each case then runs a real GET through HttpRequest and blocks until the listener fires.
 * Assertions check the kind of outcome: a ResultSupport for a JSON object, or a particular
 * NetError subclass for a server error code, a non-JSON body, an HTTP status, an empty URL and no
 * active network.
 */
package com.solnevia.libs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.HttpStatusError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.NetworkError;
import com.solnevia.libs.net.error.ParseError;
import com.solnevia.libs.net.error.RequestError;
import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.TestBackend;
import com.solnevia.xuesitang.utils.ServiceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * How a request's outcome reaches the listener, through HttpRequest as the app calls it against
 * the backend stand-in: the response rules of DataBuilder and the failure mapping of
 * RetrofitRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestErrorTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void waitForSettings() {
        // Blocks until the settings file has reached ConfigUtils, judged by one of its keys being
        // present.
        TestBackend.await(() -> ConfigUtils.getInstance().properties.getProperty("api.get.config") != null);
        // Requests go out without a token; the corplist case depends on this.
        SettingUtils.getInstance().setToken(null);
    }

    /** Runs one GET and returns what the listener got: a ResultSupport or a NetError. */
    private Object get(String url, Map<String, String> params) {
        // The callback may run on another thread, so the outcome goes through an AtomicReference
        // that await polls.
        AtomicReference<Object> outcome = new AtomicReference<>();
        HttpRequest.get(RuntimeEnvironment.getApplication(), url, params, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                outcome.set(result);
            }

            @Override
            public void onError(NetError error) {
                outcome.set(error);
            }
        });
        TestBackend.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aJsonObjectArrivesAsAResultCarryingTheWholeBody() {
        ResultSupport result = (ResultSupport) get(ServiceHelper.buildUrl("api.account.getareacode"), null);
        assertEquals(0, result.getCode());
        assertEquals("success", result.getMsg());
        // The body's data is a JSON object holding the region list.
        assertTrue(result.getData().has("region_list"));
    }

    @Test
    public void failuresAreMappedToTheirErrorKinds() {
        // No token: the server answers code 1003.
        assertTrue(get(ServiceHelper.buildUrl("api.account.corplist"), null) instanceof AuthFailureError);
        // An image is not a JSON object.
        Map<String, String> qr = new HashMap<>();
        qr.put("page", "pages/joinMeeting/share");
        qr.put("width", "240");
        qr.put("query", "123456");
        assertTrue(get(ServiceHelper.buildUrl("api.account.wechat.qr"), qr) instanceof ParseError);
        // Built from the bare host instead of a configured key, so the server answers 404.
        Object missing = get(ServiceHelper.getHost() + "/no/such/object", null);
        assertTrue(missing instanceof HttpStatusError);
        // mCode holds the HTTP status of the failed response.
        assertEquals(404, ((HttpStatusError) missing).mCode);
        // An empty URL yields a RequestError, not an HTTP or network error.
        assertTrue(get("", null) instanceof RequestError);
    }

    @Test
    public void offlineIsReportedWithoutARequest() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager reports no active network for this test only.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(get(ServiceHelper.buildUrl("api.get.config"), null) instanceof NetworkError);
    }
}
