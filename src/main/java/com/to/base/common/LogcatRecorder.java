/*
 * Copies this process's logcat output into one dated text file per day on device storage. A single
 * shared instance picks the log folder and loads the list of logged dates. start() launches a
 * thread that adds today to that list, saves it, opens today's file for appending and writes
 * matching lines until stop(). The folder is wiped once enough dates pile up without today among
 * them.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatRecorder {
    private static String logPath;

    private int processId;
    private LogcatThread writer = null;
    private Context context;
    /**
     * Comma-separated yyyy-MM-dd dates on which logging started, mirrored in shared preferences
     * under sp_key_logcat_dates and matched by substring.
     */
    private String savedDates;

    private static LogcatRecorder instance;

    private LogcatRecorder(Context context) {
        super();
        init(context);
        processId = android.os.Process.myPid();
    }

    /**
     * Creates the instance lazily on first call; later calls return it and ignore their context
     * argument.
     */
    public static LogcatRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatRecorder(context);
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The app's OBB directory is preferred; the external storage root is used only when
        // getObbDir returns null.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (this.context.getObbDir() != null) {
            rootPath = this.context.getObbDir().getAbsolutePath();
        }
        logPath = rootPath + "/ToSdk_Log";
        Logger.i("ToSdk", "logcat local path = " + logPath);
        SharedPreferences sp = context.getSharedPreferences("sp_name_common", 0);
        savedDates = sp.getString("sp_key_logcat_dates", "");
        File path = new File(logPath);
        if (!path.exists()) {
            path.mkdirs();
        } else if (!TextUtils.isEmpty(savedDates) && savedDates.contains(",")) {
            // Once at least seven dates are recorded and today is not among them, start over with an empty log folder
            String[] array = savedDates.split(",");
            // For example, seven saved dates with none of them today clear both the folder and the
            // list, so the next thread records today as the only date.
            if (array.length >= 7 && !savedDates.contains(getToday())) {
                FileUtils.deletePath(logPath);
                path.mkdirs();
                savedDates = "";
            }
        }
    }

    /**
     * Only asks the thread to end, and it finishes after its next read returns. Clearing the
     * reference lets a later start() launch a fresh thread.
     */
    public void stop() {
        if (null != writer) {
            writer.requestStop();
            writer = null;
        }
    }

    public void start() {
        if (null == writer) {
            writer = new LogcatThread(String.valueOf(processId), logPath);
            writer.start();
        }
    }

    public String getToday() {
        // Formatted in the default time zone; this string names the daily file and is the token
        // stored in savedDates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date =  new Date(System.currentTimeMillis());
        return format.format(date);
    }

    private class LogcatThread extends Thread {
        private BufferedReader reader = null;
        private Process process;
        private String tag;
        String command;
        private volatile boolean running = true;
        private FileOutputStream output = null;

        /**
         * Records and persists today's date, then opens log-<date>.txt for appending so restarts
         * on one day share a file. If opening fails, output stays null and run() writes nothing.
         */
        public LogcatThread(String tag, String path) {
            this.tag = tag;
            try {
                String date = getToday();
                if (TextUtils.isEmpty(savedDates)) {
                    savedDates = date;
                } else if (!savedDates.contains(date)) {
                    savedDates += "," + date;
                }
                SharedPreferences sp = context.getSharedPreferences("sp_name_common", 0);
                sp.edit().putString("sp_key_logcat_dates", savedDates).apply();
                File logFilePath = new File(path, "log-" + date + ".txt");
                output = new FileOutputStream(logFilePath, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The grep pattern wraps the tag, which is the process id, in parentheses; pid 1234
            // gives "(1234)".
            this.command = "logcat *:d | grep \"(" + this.tag + ")\"";
        }

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            InputStream is = null;
            try {
                process = Runtime.getRuntime().exec(command);
                is = process.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is), 1024);
                String line;
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (null == output) {
                        continue;
                    }
                    // Only lines containing the tag are written, each terminated with CRLF.
                    if (line.contains(tag)) {
                        line += "\r\n";
                        output.write(line.getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after a normal end or an IOException: kills logcat first, then closes the
                // reader and the file.
                if (process != null) {
                    process.destroy();
                    process = null;
                }

                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        }
    }
}
