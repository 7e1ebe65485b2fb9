package com.solnevia.xuesitang.biz.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.TestBackend;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Shared by the account tests: the backend stand-in (TestBackend) with the app pointed at it,
 * screens driven through Robolectric, and a few direct calls to the backend to prepare accounts
 * (as another device of the same user would).
 */
public abstract class AccountTestSupport {
    protected static BackendServer server;
    private static final AtomicLong PHONES = new AtomicLong(13800000000L + (System.nanoTime() % 100000) * 1000);
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // the one backend of the test run, with the app's settings pointed at it
        server = TestBackend.start();
    }

    @Before
    public void agreedAndLoggedOut() {
        SettingUtils.getInstance().clearAll();
        SettingUtils.getInstance().setAppAgreement(true);
        LoginPhoneActivity.agreementChecked = true;
    }

    @After
    public void closeScreens() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        // FileProvider keeps each authority's roots for the process, found in the folders of the
        // test that used it first; each test's application has folders of its own
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        controllers.add(c);
        c.setup();
        settle();
        return c.get();
    }

    /** The controller of a screen that open() made, to apply a configuration change to it. */
    protected ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) return c;
        }
        throw new AssertionError("not opened here: " + a);
    }

    /** Opens the screen the given one started last, with its intent, after checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = awaitStarted(from, type);
        return open(type, next);
    }

    protected Intent awaitStarted(Activity from, Class<?> type) {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        }, type.getSimpleName() + " started from " + from.getClass().getSimpleName());
        return found[0];
    }

    /** Runs what is due on the main looper, frames included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Lets the requests a screen makes on opening come back before the test goes on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; HTTP replies arrive from other threads. */
    protected static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(lastToast()), "toast \"" + text + "\"");
    }

    /** The text of the toast shown last (the app's toasts carry their own text view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
        idle();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the tip dialog shown last. */
    protected static String lastTip() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        TextView message = d.findViewById(R.id.message_content);
        return message == null ? null : message.getText().toString();
    }

    protected static void assertLoggedIn(String phone) {
        assertTrue(SettingUtils.getInstance().isLoggedIn());
        assertTrue(phone.equals(SettingUtils.getInstance().getPhone()));
    }

    // ---- direct calls to the backend, to prepare accounts and companies

    protected static JSONObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    protected static int sendCode(String phone, int type) throws Exception {
        call("POST", "/api/account/pauth", null, "{\"phone\":\"" + phone + "\",\"type\":" + type + ",\"region\":\"86\"}");
        return Integer.parseInt(server.lastCode(phone));
    }

    /** A user registered on the backend with the given password (null: none); returns its token. */
    protected static String registerUser(String phone, String name, String password) throws Exception {
        int code = sendCode(phone, 0);
        JSONObject user = call("POST", "/api/account/register", null, "{\"phone\":\"" + phone + "\",\"code\":" + code
                + ",\"name\":\"" + name + "\",\"region\":\"86\",\"password\":\"" + (password == null ? "" : md5(password)) + "\"}");
        return user.getString("token");
    }

    /** Lower-case hex MD5, as the backend keeps passwords (worked out here, not by the app). */
    protected static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    protected static JSONObject createCorp(String token, String name, String shortName) throws Exception {
        return call("POST", "/api/account/corp/application", token,
                "{\"category\":2,\"corp_name\":\"" + name + "\",\"short_name\":\"" + shortName + "\"}");
    }
}
