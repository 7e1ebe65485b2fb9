/*
 * A second participant for tests: static helpers make JSON API calls straight to the backend at
 * the host system property, and each instance is a WebSocket client that queues incoming JSON
 * frames. The socket thread fills the queue in onMessage, and the test thread drains it through
 * next, waiting for a frame that matches.
 */
package com.solnevia.xuesitang.utils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Another participant, as a second device would be: a guest account made straight at the backend
 * stand-in, and a WebSocket of its own (to /ws or /im) whose frames the test reads.
 */
public class BackendPeer extends WebSocketClient {
    /**
     * Passes frames from the socket's callback thread to the test thread; a blocking queue lets
     * next wait for them.
     */
    private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

    public BackendPeer(String url) {
        super(URI.create(url));
    }

    /** One API call; returns the reply's data (or the reply itself when it carries none). */
    public static JSONObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("host") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
        // A missing code reads as 0 through optInt, so only a non-zero code fails, naming the path
        // and the whole reply.
        if (reply.optInt("code") != 0) {
            throw new AssertionError(path + " -> " + reply);
        }
        // A data field that is not a JSON object makes getJSONObject throw.
        return reply.has("data") ? reply.getJSONObject("data") : reply;
    }

    /** A new guest account: {user_id, token, ...}. */
    public static JSONObject guest(String name) throws Exception {
        return call("POST", "/api/account/guest", null,
                new JSONObject().put("guid", UUID.randomUUID().toString()).put("name", name).toString());
    }

    public static String createRoom(String token, String title) throws Exception {
        return call("POST", "/api/conference/room", token, new JSONObject().put("title", title).toString())
                .getString("room_code");
    }

    /** The first frame (from now on) that matches, within 10 s. */
    public JSONObject next(Predicate<JSONObject> match) throws InterruptedException {
        // One 10-second deadline covers every poll. Frames that do not match are dropped, so a
        // later call cannot see them. Once the time left is zero or less, poll returns null at
        // once and the error is thrown.
        long end = System.currentTimeMillis() + 10_000;
        for (JSONObject f; (f = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (match.test(f)) {
                return f;
            }
        }
        throw new AssertionError("no matching frame");
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        try {
            // A frame that is not a JSON object is never queued; the exception is raised on the
            // socket's thread.
            frames.add(new JSONObject(message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
