/*
 * Records an uncaught exception and then ends the app. uncaughtException hands the throwable to
 * handleException. That method fills the shared mDeviceCrashInfo Properties with the package
 * version and the android.os.Build fields, adds the stack trace with its cause chain, and appends
 * everything to a dated .cr file under mia/log on external storage. It then walks the .cr files in
 * the app's internal files directory, passing each one to postReport and deleting it. init must
 * run first, because mApplication is used throughout.
 */
package com.solnevia.xuesitang.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Time;

import com.solnevia.xuesitang.MiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 捕获程序崩溃的一部分类，程序会异常结束时会将一部分这种在这里处理，然后退出程序
 * 1.发送异常信息到服务器
 * 2.保存异常信息到sdcard中
 */
public class CWCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 换行符
     */
    public static final String  NEW_LINE               = System.getProperty("line.separator");
    public static final boolean  DEBUG                  = true;
    public static final String  TAG                    = "crash";
    public static final long    SLEEP                  = 1000L;
    /**
     * Holds whatever handler was installed when init ran; it is called only if handleException
     * returns false.
     */
    public Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类
    public static final String  CRASH_REPORTER_EXTENSION = ".cr";
    public static final String  VERSION_NAME            = "versionName";
    public static final String  VERSION_CODE           = "versionCode";
    public static final String  STACK_TRACE            = "STACK_TRACE";

    public MiaApplication       mApplication;
    /**
     * Shared across calls, so keys from an earlier crash stay, and a new crash overwrites
     * same-named keys before the whole set is written.
     */
    public Properties           mDeviceCrashInfo       = new Properties();
    public static CWCrashHandler instance;

    /**
     * 获取CrashHandler实例
     *
     * @return
     */
    public static CWCrashHandler getInstance() {
        if (instance == null) {
            instance = new CWCrashHandler();
        }
        return instance;
    }

    public void init(MiaApplication app) {
        mApplication = app;
        // Only remembers the earlier handler; this method does not register this object as the
        // default handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true on every path, so the else branch runs: after a SLEEP (1000
        // ms) pause, the app exits through exitApp.
        if ((!handleException(ex)) && (mDefaultHandler != null)) {
            mDefaultHandler.uncaughtException(thread, ex);// 如果用户没有处理则让系统默认的异常处理器来处理
        } else {
            try {
                Thread.sleep(SLEEP);
            } catch (InterruptedException e) {
            }
            mApplication.exitApp(true, true);
        }
    }

    private boolean handleException(Throwable ex) {
        // A null throwable counts as handled, and nothing is collected or written.
        if (ex == null) {
            return true;
        }
        // Starts a separate thread that prepares its own Looper and blocks in loop, while the
        // steps below continue on the crashing thread.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();//让主线程等待保存，不然终止了
                Looper.loop();
            }
        }.start();

        ex.printStackTrace();
        // Device info is collected before the file is written, so it lands in the same Properties
        // dump as the stack trace.
        collectCrashDeviceInfo(mApplication);
        saveCrashInfoToFile(ex);
        sendCrashReportsToServer(mApplication);
        return true;
    }

    private void postReport(File file) {
    }

    private String saveCrashInfoToFile(Throwable ex) {
        StringWriter sr = new StringWriter();
        PrintWriter pr = new PrintWriter(sr);
        ex.printStackTrace(pr);
        Throwable cause = ex.getCause();
        // Walks the cause chain, appending each cause's own trace after the top-level one.
        while (null != cause) {
            cause.printStackTrace(pr);
            cause = cause.getCause();
        }
        String stackTraceString = sr.toString();
        pr.close();
        mDeviceCrashInfo.put(STACK_TRACE, stackTraceString);
        try {
            Time t = new Time("GMT+8");
            t.setToNow(); // 取得系统时间。
            // Time.month is zero-based, hence month + 1: month 2 with monthDay 5 gives
            // crash-<year>-3-5.cr, so all crashes on one day share a file.
            int month = t.month; //0-11
            int days = t.monthDay;
            int year = t.year;
            String time = "crash-" + year + "-" + (month + 1) + "-" + days + CRASH_REPORTER_EXTENSION;
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "mia"+File.separator + "log");
            System.out.println("-------------------f ="+f + " .... "+f.exists());
            File prop;
            if (!f.exists()) {
                f.mkdirs();
            }
            // If mkdirs failed, the directory still does not exist and nothing is written, yet the
            // name is still returned.
            if (f.exists()) {
                prop = new File(f, time);
                // Opened in append mode, so each crash adds another Properties block headed by a
                // timestamp comment.
                FileOutputStream os = new FileOutputStream(prop, true);
                try {
                    mDeviceCrashInfo.store(os, "-----------------" + DateUtils.timeStringLogToMillis2(System.currentTimeMillis()) + "------------------");
                    os.flush();
                } finally {
                    os.close();
                }
            }
            return time;
        } catch (Exception e) {
        }
        // Reached only when an exception was swallowed while building or writing the file.
        return null;
    }

    private String[] getCrashReportFiles(MiaApplication ctx) {
        // Lists names ending in .cr in the internal files directory; list returns null if the
        // directory cannot be read, and the caller checks for that.
        File filesDir = ctx.getFilesDir();
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_REPORTER_EXTENSION);
            }
        };
        return filesDir.list(filter);
    }

    private void sendCrashReportsToServer(MiaApplication ctx) {
        String[] crFiles = getCrashReportFiles(ctx);
        if (crFiles != null && crFiles.length > 0) {
            // TreeSet orders names as plain strings, so crash-Y-10-1.cr comes before
            // crash-Y-9-1.cr.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));

            for (String fileName : sortedFiles) {
                File cr = new File(ctx.getFilesDir(), fileName);
                postReport(cr);
                // The file is deleted right after postReport returns, whatever postReport did with
                // it.
                cr.delete();// 删除已发送的报告
            }
        }
    }

    /**
     * 在程序启动时候, 可以调用该函数来发送以前没有发送的报告
     */
    public void sendPreviousReportsToServer() {
        sendCrashReportsToServer(mApplication);
    }

    /**
     * 收集程序崩溃的设备信息
     *
     * @param ctx
     */
    public void collectCrashDeviceInfo(MiaApplication ctx) {
        // A failed package lookup leaves the version keys as they were, and collection still goes
        // on to the Build fields.
        try {
            // Class for retrieving various kinds of information related to the
            // application packages that are currently installed on the device.
            // You can find this class through getPackageManager().
            PackageManager pm = ctx.getPackageManager();
            // getPackageInfo(String packageName, int flags)
            // Retrieve overall information about an application package that is
            // installed on the system.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as "not set", and versionCode is turned into a
                // string, because Properties.store writes only string values.
                mDeviceCrashInfo.put(VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                mDeviceCrashInfo.put(VERSION_CODE, "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        // 返回 Field 对象的一个数组，这些对象反映此 Class 对象所表示的类或接口所声明的所有字段。
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Each field is read as a static through get(null); a field that cannot be read
                // throws and is skipped.
                mDeviceCrashInfo.put(field.getName(), "" + field.get(null));
                String info = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
            }
        }
    }
}
