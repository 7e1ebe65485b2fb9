/*
 * A process-wide singleton that tracks connectivity and fans changes out to registered observers.
 * The first getInstance call builds the instance. The constructor registers it with the
 * application context and starts a Handler loop that calls updateNetworkState every second. Only a
 * change in the reported type updates the WebSocketUtils flag and notifies observers.
 * notifyWebConnected and notifyWebDisconnected do no checking of their own; other code calls them
 * to forward web link events to the same observer list.
 */
package com.solnevia.xuesitang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.libs.util.NetUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Detects connectivity by polling NetUtils once a second, not from the broadcast. onReceive is
 * empty, and the receiver registration only keeps it attached to the application context.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = 1;  //无网络
    public static final int NETWORK_WIFI = 2; //WIFI
    public static final int NETWORK_2G = 3;  //2G
    public static final int NETWORK_3G = 4;  //3G
    public static final int NETWORK_4G = 5;  //4G
    public static final int NETWORK_5G = 6;  //5G

    @Retention(RetentionPolicy.SOURCE)
    public @interface NETWORK_TYPE {
    }

    /**
     * Starts at NETWORK_NONE, so if the first poll also reports none, nothing fires; any other
     * first result sets the WebSocketUtils flag to true. That first poll runs inside the
     * constructor, before any observer can be added, so early observers only hear about later
     * changes.
     */
    public int currentNetworkType = NETWORK_NONE;

    public static NetStateChangeReceiver instance;//静态初始化的单例

    public List<NetStateChangeObserver> observers = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread must have a Looper, and every poll and observer callback runs on it.
     */
    public Handler handler = new Handler();

    /**
     * Reposts itself after each run, so the loop keeps going for the life of the process; nothing
     * in this class removes it.
     */
    public Runnable networkChecker = new Runnable() {
        @Override
        public void run() {
            updateNetworkState();
            handler.postDelayed(networkChecker,1000);
        }
    };

    public static void addObserver(NetStateChangeObserver o) {
        if (o == null) {
            return;
        }

        // Adding the same observer twice is ignored, so each observer gets one call per event.
        if (getInstance().observers.contains(o)) {
            return;
        }

        getInstance().observers.add(o);
    }

    public static void removeObserver(NetStateChangeObserver o) {
        if (o == null) {
            return;
        }

        if (getInstance().observers == null) {
            return;
        }

        getInstance().observers.remove(o);
    }

    public static NetStateChangeReceiver getInstance() {
        // Locks on every call, not only the first, so concurrent first calls cannot build two
        // receivers and register twice.
        synchronized (NetStateChangeReceiver.class) {
            if (instance == null) {
                instance = new NetStateChangeReceiver();
            }
        }
        return instance;
    }

    public NetStateChangeReceiver(){
        IntentFilter filter = new IntentFilter();
        //CONNECTIVITY_CHANGE就是系统网络变化的广播的intent的action
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Needs MiaApplication.getInstance() to be set before the first getInstance call.
        MiaApplication.getInstance().registerReceiver(this,filter);

        startNetworkMonitoring();
    }

    private void startNetworkMonitoring() {
        // Schedules the next check first and then runs one check at once, so the state is known
        // before the constructor returns.
        handler.postDelayed(networkChecker, 1000);
        updateNetworkState();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
    /**
     * 网络已连接，通知观察者
     */
    public void notifyWebConnected(boolean isLiveStream, String msg) {
        // The list is iterated directly, so an observer must not call addObserver or
        // removeObserver from inside this callback.
        for (NetStateChangeObserver o : observers) {
            o.onWebConnected(isLiveStream, msg);
        }
    }

    /**
     * 网络已断开，通知观察者
     */
    public void notifyWebDisconnected(String msg) {
        for (NetStateChangeObserver o : observers) {
            o.onWebDisconnected(msg);
        }
    }

    /**
     * 更新网络状态
     */
    private void updateNetworkState() {
        int networkType = NetUtils.getNetworkType(MiaApplication.getInstance());
        // Any change in type counts, not just connected versus disconnected. For example, a change
        // from WIFI (2) to 4G (5) calls onNetConnected again even though the device never went
        // offline.
        if (currentNetworkType == networkType) {
            return;
        }

        currentNetworkType = networkType;
        //网络断开
        if (networkType == NETWORK_NONE) {
            WebSocketUtils.getInstance().setNetworkConnected(false);
            for (NetStateChangeObserver o : observers) {
                o.onNetDisconnected();
            }
        }else{
            WebSocketUtils.getInstance().setNetworkConnected(true);
            for (NetStateChangeObserver o : observers) {
                o.onNetConnected();
            }
        }
    }
}
