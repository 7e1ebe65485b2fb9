package stub.backend;

// Backend stand-in (the app's own server, its file store, Alibaba OSS uploads and the IM service
// cannot be had here): one small in-memory server. HTTP on one port (the API, the OSS-compatible
// PUT, stored files, the upgrade file); WebSocket on another (/ws for the app, /im for the IM
// relay). Tests start it in-process: BackendServer.start(0, 0); the start command runs main.
//
// Paths per ServiceHelper key (app_config: key = host + path): see Http.PATHS;
// upgrade file: /app/upgrade/android-version.json (System property stub.upgrade.version, default 1.0.4).

import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackendServer {
    final Store store = new Store();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-timer");
        t.setDaemon(true);
        return t;
    });
    final Ws ws = new Ws(this);
    final Im im = new Im(store);
    private HttpServer http;
    private Sockets sockets;

    public static BackendServer start(int httpPort, int wsPort) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 64);
        s.http.createContext("/", new Http(s));
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.sockets = new Sockets(s, new InetSocketAddress("127.0.0.1", wsPort));
        s.sockets.setReuseAddr(true);
        s.sockets.start();
        try {
            if (!s.sockets.started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (s.sockets.failure != null) {
            s.http.stop(0);
            throw new IOException("WebSocket server failed", s.sockets.failure);
        }
        System.out.println("[backend] http://127.0.0.1:" + s.httpPort() + "  ws://127.0.0.1:" + s.wsPort() + "/ws  /im");
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return sockets.getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        timer.shutdownNow();
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            Integer c = store.lastCodes.get(phone);
            return c == null ? null : String.valueOf(c);
        }
    }

    public static void main(String[] args) throws IOException {
        start(8090, 8091);
    }

    /** One WebSocket port: /ws goes to the app's protocol, /im to the IM relay. */
    static class Sockets extends WebSocketServer {
        final BackendServer s;
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Sockets(BackendServer s, InetSocketAddress address) {
            super(address);
            this.s = s;
        }

        static boolean im(WebSocket conn) {
            String r = conn.getResourceDescriptor();
            return r != null && r.startsWith("/im");
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String r = conn.getResourceDescriptor();
            if (r == null || !(r.startsWith("/ws") || r.startsWith("/im"))) conn.close(1008, "no such endpoint");
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            if (im(conn)) s.im.onClose(conn);
            else s.ws.onClose(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (im(conn)) s.im.onMessage(conn, message);
            else s.ws.onMessage(conn, message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            } else ex.printStackTrace();
        }

        @Override
        public void onStart() {
            setConnectionLostTimeout(0); // clients close or reconnect themselves; no pings from here
            started.countDown();
        }
    }
}
