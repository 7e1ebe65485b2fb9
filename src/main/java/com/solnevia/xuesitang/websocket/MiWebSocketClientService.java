package com.solnevia.xuesitang.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.xuesitang.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Holds the app's WebSocket (Java-WebSocket) to the `websocket.url` setting. WebSocketUtils binds
 * it in the app's own process and drives it through the binder; the socket's events reach its
 * listener on the socket's thread.
 */
public class MiWebSocketClientService extends Service {
    public static final String DEFAULT_URL = "ws://127.0.0.1:8091/ws";
    private static final String CHANNEL_ID = "websocket";
    private static final int NOTIFICATION_ID = 1001;

    public WebSocketClient client;
    public MiWebSocketClientBinder binder = new MiWebSocketClientBinder();
    public OnMiWebSocketClientServiceListener listener;

    public class MiWebSocketClientBinder extends Binder {
        public MiWebSocketClientService getService() {
            return MiWebSocketClientService.this;
        }
    }

    public interface OnMiWebSocketClientServiceListener {
        void onOpen();

        void onMessage(String message);

        void onClose();

        void onErr();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Started with startForegroundService on API 26+, so it goes to the foreground at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.websocket_channel), NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(getString(R.string.websocket_channel))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    public void setMiWebSocketClientServiceListener(OnMiWebSocketClientServiceListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return client != null && client.isOpen();
    }

    /**
     * Drops any earlier socket and opens a new one; onOpen, or onErr and onClose, follow.
     */
    public void initSocketClient() {
        closeConnect();
        String url = ConfigUtils.getInstance().getString("websocket.url");
        client = new WebSocketClient(URI.create(url != null && !url.isEmpty() ? url : DEFAULT_URL)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (client == this && listener != null) {
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(String message) {
                if (client == this && listener != null) {
                    listener.onMessage(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (client == this && listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (client == this && listener != null) {
                    listener.onErr();
                }
            }
        };
        client.connect();
    }

    /**
     * A socket closed meanwhile (by its own thread, or replaced by a reconnect) takes nothing: the
     * request then times out in WebSocketUtils like any unanswered one.
     */
    public void sendMsg(String json) {
        WebSocketClient c = client;
        if (c != null && c.isOpen()) {
            try {
                c.send(json);
            } catch (WebsocketNotConnectedException e) {
                // closed between the check and the send
            }
        }
    }

    /**
     * Closes without reporting: the socket is dropped before its close arrives.
     */
    public void closeConnect() {
        WebSocketClient old = client;
        client = null;
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }
}
