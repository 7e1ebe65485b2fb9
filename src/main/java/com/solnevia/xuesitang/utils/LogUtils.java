/*
 * Copies this process's logcat lines into time-named files under files/log on one daemon thread.
 * init sets logDir and prunes old files, so it must run before startCollecting, because newLogFile
 * builds each file inside logDir. collect writes line by line. When the current file grows past
 * MAX_FILE_SIZE, it closes that file, reruns init to prune, and opens a fresh one. The loop ends
 * only when logcat's output ends or a read or write fails.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Collects this process's logcat output into files under the app's files/log folder, for the
 * log service. A file is closed and a new one started once it passes MAX_FILE_SIZE; only the
 * newest MAX_FILES are kept.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * 2 MiB (2,097,152 bytes). The size is checked after a line is written, so a file can end
     * somewhat above it.
     */
    private static final long MAX_FILE_SIZE = 2L * 1024 * 1024;
    private static final int MAX_FILES = 5;

    private final Context context;
    private File logDir;
    private Thread collector;

    public LogUtils(Context context) {
        this.context = context;
    }

    /** Makes the log folder and drops the oldest files beyond MAX_FILES. */
    public void init() {
        logDir = new File(context.getFilesDir(), "log");
        if (!logDir.exists() && !logDir.mkdirs()) {
            Log.w(TAG, "cannot create " + logDir);
        }
        File[] files = logDir.listFiles();
        if (files != null && files.length > MAX_FILES) {
            // Sorting oldest first by modification time means the first length - MAX_FILES entries
            // are the ones deleted: with 7 files, the 2 oldest go.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; i < files.length - MAX_FILES; i++) {
                files[i].delete();
            }
        }
    }

    /** Starts reading logcat on a background thread; a second call while it runs does nothing. */
    public synchronized void startCollecting() {
        if (collector != null && collector.isAlive()) {
            return;
        }
        collector = new Thread(new Runnable() {
            @Override
            public void run() {
                collect();
            }
        }, "LogCollector");
        // As a daemon thread it does not hold up JVM exit while it sits blocked on logcat.
        collector.setDaemon(true);
        collector.start();
    }

    private File newLogFile() {
        // Names have one-second resolution. A file opened within the same second gets the same
        // name and, since the writer appends, continues that file.
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".log";
        return new File(logDir, name);
    }

    private void collect() {
        Process process = null;
        try {
            // --pid limits the output to this app's process, and -v time prefixes each line with
            // its date and time.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            File file = newLogFile();
            FileWriter writer = new FileWriter(file, true);
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.write('\n');
                    // The length is read from disk, so it counts only flushed text. Flushing every
                    // line in the else branch keeps the check at most about one line behind.
                    if (file.length() > MAX_FILE_SIZE) {
                        writer.close();
                        init();
                        file = newLogFile();
                        writer = new FileWriter(file, true);
                    } else {
                        writer.flush();
                    }
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "log collection stopped: " + e.getMessage());
        } finally {
            // Destroying the child process stops logcat from running on after the reader is gone.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
