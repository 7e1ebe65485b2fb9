/*
 * Collects the app's logs for as long as the service lives: onCreate builds a LogUtils on this
 * service, then calls init, then startCollecting.
 */
package com.solnevia.xuesitang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solnevia.xuesitang.utils.LogUtils;

public class LogService extends Service {
    public static final String TAG = "LogService";

    public static String monitorLogSizeKey = "MONITOR_LOG_SIZE";
    public static String switchLogFileKey = "SWITCH_LOG_FILE_ACTION";

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化log日志工具
        LogUtils logManager = new LogUtils(this);
        logManager.init();
        //开始日志收集
        logManager.startCollecting();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means the service can only be started, not bound.
        return null;
    }


}
