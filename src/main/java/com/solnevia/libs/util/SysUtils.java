/*
 * Queries Android system services for process, foreground and screen state, builds a device
 * identifier from telephony and settings values, and copies text to the clipboard. Each method
 * takes a Context and looks up the service it needs on every call, caching nothing between calls.
 */
package com.solnevia.libs.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class SysUtils {
    public static final Object lock = new Object();

    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        PackageManager pm = context.getPackageManager();
        ActivityManager.RunningAppProcessInfo processInfo;
        while(iterator.hasNext()) {
            processInfo = iterator.next();
            try {
                if(processInfo.pid == pid) {
                    // getApplicationInfo throws for a process name that is not an installed
                    // package, and the catch moves on, so a process named like "pkg:remote" is
                    // never matched.
                    pm.getApplicationLabel(pm.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA));
                    return processInfo.processName;
                }
            } catch (Exception e) {
                //continue
            }
        }

        // Also returned when no running process has the given pid.
        return "";
    }

    public static String getDeviceUuid(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // String concatenation turns a null result into "null", so missing values still hash the
        // same way on each call.
        tmDevice = "" + manager.getDeviceId();
        tmSerial = "" + manager.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash, the low bits from the device id hash
        // shifted up 32 and ORed with the SIM serial hash; identical inputs always give the same
        // UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        return deviceId;
    }

    public static boolean isAppInForeground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String pn = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which counts as not in the foreground.
        if(appProcessInfoList == null) {
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo info : appProcessInfoList){
            // Only the process named exactly as the package, the main process, is checked; a
            // separate ":service" process does not count.
            if(TextUtils.equals(info.processName, pn) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }

        return false;
    }

    public static boolean isScreenOn2(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * Retrieve current process name
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Null when the current pid is absent from the running list.
        return null;
    }

    public static void copyToClipboard(Context context, CharSequence label, CharSequence text){
        // API levels above 11 use ClipData with the label; older ones use the text-only clipboard,
        // which drops the label.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
