package com.solnevia.xuesitang;

import android.os.Looper;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * The backend stand-in for tests: started once on free loopback ports, with the app's settings
 * (System properties win over res/raw/app_config) pointed at it. Call start() in @BeforeClass,
 * before the application is created.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0, 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            String http = "http://127.0.0.1:" + server.httpPort();
            String ws = "ws://127.0.0.1:" + server.wsPort();
            System.setProperty("host", http);
            System.setProperty("oss.endpoint", "http://localhost:" + server.httpPort());
            System.setProperty("websocket.url", ws + "/ws");
            System.setProperty("im.url", ws + "/im");
        }
        return server;
    }

    /** Runs the main looper (and real time, for the network threads) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
