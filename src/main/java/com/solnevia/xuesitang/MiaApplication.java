/*
 * Central application object: onCreate sets the static `instance`, then initialises settings,
 * config, networking, the crash handlers, toasts and the image loader, and finally fires an
 * upgrade check whose result lands in the static `updateInfo`. It also holds process-wide state
 * that other code reads: clock values for `getElapsedTime`, the set of live activities, foreground
 * flags and the `apkMd5` value written by the splash screen. `exitApp` tears all of that down in
 * order: finish activities, clear settings, log out of TimUtils, cancel notifications, optionally
 * stop the websocket service and kill the process. It also turns network errors and join error
 * codes into toasts.
 */
package com.solnevia.xuesitang;

import com.solnevia.xuesitang.service.LogService;
import com.solnevia.xuesitang.utils.CWCrashHandler;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.RetrofitRequest;
import com.solnevia.libs.net.error.AuthFailureError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.NetworkError;
import com.solnevia.libs.net.error.ParseError;
import com.solnevia.libs.net.error.RequestError;
import com.solnevia.libs.net.error.ResponseStatusError;
import com.solnevia.libs.net.error.ServerError;
import com.solnevia.libs.net.error.TimeoutError;
import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.bean.UpdateVersionBean;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.common.ImageLoader;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.MiaToastBlackStyle;
import com.solnevia.xuesitang.utils.ServiceHelper;
import com.tencent.trtc.TRTCCloud;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 程序Application类
 */
public class MiaApplication extends Application {
    public static final String TAG = MiaApplication.class.getSimpleName();
    public static MiaApplication instance;
    /**
     * Reference point on the SystemClock.elapsedRealtime scale; `getElapsedTime` subtracts it, so
     * it must come from that same clock.
     */
    public static long elapsedBase; // in milliseconds
    /**
     * Added to the elapsed interval, which lets the measured time start from a value other than
     * zero.
     */
    public static long timeOffset; // in milliseconds
    public AccountModel accountModel;

    public static void setElapsedBase(long elapsedBase) {
        MiaApplication.elapsedBase = elapsedBase;
    }

    public static void setTimeOffset(long timeOffset) {
        MiaApplication.timeOffset = timeOffset;
    }

    /**
     * Activities registered through addActivity; a HashSet keeps no order, so activities are
     * finished in no particular order.
     */
    public Set<Activity> activities = new HashSet<>();
    public boolean foreground = true;
    /**
     * Captured once, when the class is loaded, in wall-clock milliseconds.
     */
    public static long startTime = System.currentTimeMillis(); //应用时间

    public boolean exiting; //退出应用中
    /**
     * Filled by the upgrade request started in onCreate; it stays null until that request
     * succeeds, and also after any failure.
     */
    public static UpdateVersionBean updateInfo = null;
    /**
     * Written by SplashActivity from the entry in the validation list that matches the installed
     * version.
     */
    public static String apkMd5 = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * 提供app运行时间数据
     */
    public static double getElapsedSeconds() {
        // in seconds
        return getElapsedTime() / 1000.0;
    }

    public static MiaApplication getInstance() {
        return instance;
    }

    // timeOffset plus the time elapsed since elapsedBase
    public static long getElapsedTime() {
        // Example: timeOffset 5000, elapsedRealtime 12000 and elapsedBase 10000 give 7000 ms,
        // which getElapsedSeconds reports as 7.0.
        return timeOffset + SystemClock.elapsedRealtime() - elapsedBase;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because the upgrade request below and code elsewhere reach the
        // application through getInstance().
        instance = this;

        SettingUtils.getInstance().init(this);
        ConfigUtils.getInstance().loadConfig(this, R.raw.app_config);
        RetrofitRequest.getInstance().init(this);//获取网络模块+网络请求
        // Must follow SettingUtils init, since the host type used to build service URLs is read
        // from those settings.
        ServiceHelper.setHttpConfig(SettingUtils.getInstance().getMhostType());
        initOptional();

        ToastUtils.init(this);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.initStyle(new MiaToastBlackStyle(this));

        TRTCCloud.setConsoleEnabled(false);
        //设置图片加载框架
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.image_placeholder);
                // Loads every image as a bitmap, centre-cropped, caching both source and result on
                // disk and showing the placeholder while it loads.
                Glide.with(context).asBitmap().centerCrop().apply(options).load(path).into(imageView);
            }
        });
        // Upgrade check: on success the response data is parsed into an UpdateVersionBean, stored
        // in updateInfo and posted on EventBus so subscribers can react; errors are ignored.
        HttpRequest.get(instance, ServiceHelper.buildUrl("api.app.upgrade"), null, new ResultListener() {
            @Override
            public void onError(NetError error) {

            }

            @Override
            public void onSuccess(ResultSupport result) {
                Gson gson = GsonUtils.getGson();
                Type type = new TypeToken<UpdateVersionBean>() {
                }.getType();
                UpdateVersionBean bean = gson.fromJson(result.getData().toString(), type);
                updateInfo = bean;
                EventBus.getDefault().post(new onUpdataApkEvent(bean));
            }
        });

    }

    private void initOptional() {
        // Crashes: the app's handler first, then CWCrashHandler in front of it to leave a report.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());
        // CWCrashHandler is initialised before it is installed, so it is ready by the time the
        // second setDefaultUncaughtExceptionHandler call makes it the default.
        CWCrashHandler.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(CWCrashHandler.getInstance());
        // Collects the log to its files for the whole run.
        startService(new Intent(this, LogService.class));
    }

    private void initPending() {

    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isAppForeground() {
        // Stays false unless a running process carries this package name and foreground
        // importance; a null process list also returns false.
        boolean isTopAsApp = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isTopAsApp;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isTopAsApp = true;
                break;
            }
        }
        return isTopAsApp;
    }

    public void addActivity(Activity act) {
        activities.add(act);
    }

    public void finishAllActivities() {
        // Copies the set and clears it before finishing anything, so the loop walks a separate
        // stack and changes to `activities` while activities finish cannot disturb the iteration.
        Stack<Activity> tempActivity = new Stack<>();
        for (Activity activity : activities) {
            tempActivity.push(activity);
        }
        activities.clear();
        while (!tempActivity.isEmpty()) {
            Activity activity = tempActivity.pop();
            // Skips activities that are already finishing, so none receives a second finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void removeActivity(Activity act) {
        if (activities.contains(act)) {
            activities.remove(act);
        }
    }

    public void exitApp(boolean killProcess, boolean killService) {
        // Lets other code tell a deliberate exit from ordinary activity shutdown.
        exiting = true;
        finishAllActivities();
        SettingUtils.getInstance().clearAll();
        TimUtils.getInstance().logout(null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        if (killService) {
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Services are matched by the name of the process they run in, which is the package
            // name followed by this suffix.
            String serviceName = getPackageName() + ":websocket.MiWebSocketClientService";
            // Only the first 50 running services returned are examined.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(50)) {
                if (serviceName.equals(service.process)) {
                    ComponentName component = service.service;
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    this.stopService(intent);
                }
            }
        }
        if (killProcess) {
            // killProcess normally ends the process immediately; System.exit is a second call that
            // also ends it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void showErrorToast(int errCode) {
        String msg = ErrorCode.getInstance().getMsg(errCode);
        ToastUtils.show(msg);
    }

    /**
     * 加入会议 失败处理
     *
     * @param errCode
     */
    public void showJoinError(int errCode, boolean isCourse) {
        // Each listed code maps to one message, with 2026 and 2028 sharing one; isCourse picks
        // course wording over meeting wording, and any other code gets the generic cannot-join
        // message.
        if (errCode == 2012) {
            ToastUtils.show(isCourse ? "课程未开始，请稍后再试" : "会议未开始，请稍后再试");
        } else if (errCode == 2000) {
            ToastUtils.show(isCourse ? "课程不存在" : "会议不存在");

        } else if (errCode == 2001) {
            ToastUtils.show(isCourse ? "课程已加锁，请联系老师申请加入" : "会议已加锁，请联系主持人申请加入");
        } else if (errCode == 2009) {
            ToastUtils.show(isCourse ? "没有权限进入课程" : "没有权限进入会议");

        } else if (errCode == 2013) {
            ToastUtils.show(isCourse ? "该课程参加人数达到上限" : "该会议参加人数达到上限");
        } else if (errCode == 2026 || errCode == 2028) {
            ToastUtils.show(isCourse ? "老师设置了访问权限，你无权访问该课程。如有疑问，请联系老师" : "主持人设置了访问权限，你无权访问该会议。如有疑问，请联系主持人");
        } else {
            ToastUtils.show(isCourse ? "无法加入课程" : "无法加入会议");
        }

    }

    // 用来捕捉全局异常
    public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Returns true for null and for any other throwable, so uncaughtException always goes on
         * to exit.
         */
        private boolean handleThrowable(Throwable ex) {
            if (ex == null) {
                return true;
            }
            getTag();
            return true;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (!handleThrowable(ex)) {
                return;
            }
            try {
                // Waits one second before exiting; an interruption only prints its trace and the
                // exit still happens.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Passes true for both flags, so the websocket service is stopped and the process is
            // killed.
            MiaApplication.this.exitApp(true, true);
        }
    }

    /**
     * 网络请求   异常判断
     */
    public boolean handleNetError(Context context, NetError error) {
        // Passes an empty hint, so the toast shows the bare error text.
        return handleNetErrorWithHint(context, error, "");
    }

    /**
     * 网络请求   异常判断
     */
    public boolean handleNetErrorWithHint(Context context, NetError error, String hint) {
        // Returns true only for AuthFailureError, after showing the login-expired text and
        // clearing stored settings; a null error shows nothing, and every other error shows a
        // toast and returns false.
        if (error == null) {
            return false;
        }
        if (error instanceof AuthFailureError) {
            // The hint is appended directly, with no separator, unlike the ": " used for the other
            // errors.
            ToastUtils.show(getString(R.string.login_expire) + hint);
            SettingUtils.getInstance().clearAll();
            return true;
        }
        String errorMsg = "";
        if (error instanceof TimeoutError) {
            errorMsg = getString(R.string.timeout_error);
        } else if (error instanceof NetworkError) {
            errorMsg = getString(R.string.no_connection_error);
        } else if (error instanceof ServerError) {
            errorMsg = getString(R.string.common_server_error);
        } else if (error instanceof ParseError) {
            errorMsg = getString(R.string.parse_error);
        } else if (error instanceof RequestError || error instanceof ResponseStatusError) {
            errorMsg = error.getMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.request_error);
            }
        } else {// 未知异常
            errorMsg = error.getMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.unknown_error);
            }
        }
        // Example: with errorMsg "timeout" and hint "upload" the toast reads "timeout: upload";
        // with an empty hint it reads just "timeout".
        ToastUtils.show(!TextUtils.isEmpty(hint) ? errorMsg + ": " + hint : errorMsg);
        String error1 = error.getMessage();

        return false;
    }
}
