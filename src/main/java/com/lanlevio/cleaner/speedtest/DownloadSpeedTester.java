package com.lanlevio.cleaner.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.to.base.common.SpHelper;
import com.to.base.common.SpKeys;
import com.to.base.network2.ApiClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the download speed: downloads the test file once and reports bytes per second on the
 * main thread. The file's address is the one the remote config stores (SpKeys.DOWNLOAD_SPEED_TEST_URL
 * in AdConfigManager's store); while that is blank, the test file speed_test_url on the backend.
 */
public class DownloadSpeedTester {
    private static volatile String downloadUrl;

    /**
     * Reads the test file's address where AdConfigManager stores it.
     */
    public static String fetchDownloadUrl() {
        String url = SpHelper.getInstance("to_sdk_sp_name_ad_config").getString(SpKeys.DOWNLOAD_SPEED_TEST_URL);
        downloadUrl = TextUtils.isEmpty(url)
                ? ApiClient.backendUrl() + BaseApplication.getInstance().getString(R.string.speed_test_url) : url;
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
