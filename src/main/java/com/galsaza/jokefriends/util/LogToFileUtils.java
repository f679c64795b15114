/*
 * Appends timestamped log lines to a text file for each day under the LOG_FILE folder on external
 * storage. Each write call records the time at once, then queues the formatting and file I/O on a
 * single-thread executor. Callers therefore never wait on the disk, and lines reach the file in
 * call order.
 */
package com.galsaza.jokefriends.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends app log lines to one file per day in LOG_FILE (a folder, zipped and uploaded by
 * UploadLogManager). Writing happens on a single background thread, in call order.
 */
public class LogToFileUtils {

    /** 日志目录 */
    public static final String LOG_FILE = Environment.getExternalStorageDirectory() + File.separator
            + "jokefriends" + File.separator + "log" + File.separator;

    private static final String TAG = "LogToFileUtils";
    /**
     * A single worker thread runs all writes one at a time, so lines from different callers never
     * interleave inside the file.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static void write(final String tag, final String msg) {
        // The time is taken on the caller's thread, so the stamp and the chosen day file reflect
        // when write was called, not when the queued task runs.
        final long time = System.currentTimeMillis();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(LOG_FILE);
                // If the folder is missing and cannot be created, the line is dropped without any
                // report.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                // Day and stamp come from the same captured time, so a call made at 23:59:59.999
                // goes into that day's file even if the task runs after midnight.
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
                String stamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(time));
                FileWriter fw = null;
                try {
                    // The file is opened in append mode, so earlier lines from the same day are
                    // kept; the file is opened and closed for every line.
                    fw = new FileWriter(new File(dir, "log_" + day + ".txt"), true);
                    fw.write(stamp + " " + tag + ": " + msg + "\n");
                } catch (IOException e) {
                    // On a failure the error only goes to logcat, and the line is lost.
                    Log.w(TAG, "write log failed: " + e.getMessage());
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
