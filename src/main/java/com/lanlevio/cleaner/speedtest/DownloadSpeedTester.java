package com.lanlevio.cleaner.speedtest;

import android.os.Handler;
import android.os.Looper;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.SharedPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the download speed: downloads the test file once and reports bytes per second on the
 * main thread. The file's address is the setting "sp_key_speed_test_url" (prefs "cleaner_cache"),
 * by default the string resource speed_test_url.
 */
public class DownloadSpeedTester {
    private static final String KEY_URL = "sp_key_speed_test_url";
    private static volatile String downloadUrl;

    /**
     * Reads the test file's address from the setting.
     */
    public static String fetchDownloadUrl() {
        downloadUrl = SharedPrefs.open("cleaner_cache").getString(KEY_URL,
                BaseApplication.getInstance().getString(R.string.speed_test_url));
        return downloadUrl;
    }

    public void startTest(final SpeedTest.SpeedTestListener listener) {
        final String url = downloadUrl != null ? downloadUrl : fetchDownloadUrl();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setUseCaches(false);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    long start = System.nanoTime();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[8192];
                    long bytes = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes += read;
                    }
                    in.close();
                    long nanos = Math.max(1, System.nanoTime() - start);
                    final long bytesPerS = bytes * 1000000000L / nanos;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeed(bytesPerS);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
