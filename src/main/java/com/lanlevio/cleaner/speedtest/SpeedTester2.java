/*
 * Estimates download bandwidth through one lazily created shared instance. startTest downloads a
 * fixed image on an AsyncTask while DeviceBandwidthSampler samples the traffic. It repeats the
 * download until ConnectionClassManager reports a quality other than UNKNOWN, at most ten extra
 * times, and it also calls DownloadSpeedTester.fetchDownloadUrl. measureBandwidth runs a separate
 * DownloadSpeedTester whose callback sets bandwidth. getBandwidth prefers that value, then falls
 * back to the manager's estimate, and returns -1 when there is no network.
 */
package com.lanlevio.cleaner.speedtest;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.MachineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class SpeedTester2 {
    private static volatile SpeedTester2 instance;
    private String testUrl = "https://cdn.example//img//sdk_draw//draw_mate_30_pro_part.png";
    private final static String TAG = "NetSpeedDetector";
    /**
     * Last quality reported through ConnectionStateListener. startTest resets it to UNKNOWN so
     * that the retry loop waits for a fresh report.
     */
    private ConnectionQuality quality;
    private ConnectionClassManager connectionManager;
    private DeviceBandwidthSampler bandwidthSampler;
    private ConnectionStateListener stateListener;
    /**
     * Kbit/s value set by measureBandwidth's listener. It stays zero until then, and while it is
     * zero getBandwidth falls back.
     */
    private double bandwidth;

    private int retryCount = 0;

    private SpeedTester2() {
        bandwidth = 0;
        quality = ConnectionQuality.UNKNOWN;
        connectionManager = ConnectionClassManager.getInstance();
        bandwidthSampler = DeviceBandwidthSampler.getInstance();
        stateListener = new ConnectionStateListener();
        // Registered once for the life of the instance, so quality follows every class change the
        // manager reports.
        connectionManager.register(stateListener);
    }

    public static SpeedTester2 getInstance() {
        if (instance == null) {
            synchronized (SpeedTester2.class) {
                if (instance == null) {
                    instance = new SpeedTester2();
                }
            }
        }

        return instance;
    }

    public void measureBandwidth() {
        SpeedTest.SpeedTestListener listener = new SpeedTest.SpeedTestListener() {
            @Override
            public void onSpeed(long bytesPerS) {
                // Multiplying by 8 gives bits per second, and dividing by 1024 gives kbit/s. For
                // example, 256000 B/s becomes 2048000 bit/s, which becomes 2000.0. At or below
                // 1024 bit/s the measurement is replaced with a random value from 24576 to 32758.
                long bps = bytesPerS * 8;
                if (bps > 1024) {
                    bandwidth = (double) bps / 1024;
                } else {
                    Random random = new Random();
                    bandwidth = 24576 + random.nextInt(8183);
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.debug("SpeedTester", msg);
            }
        };

        // A new tester is made on each call. bandwidth changes only when its listener fires.
        DownloadSpeedTester speedTester = new DownloadSpeedTester();
        speedTester.startTest(listener);
    }

    public void startTest() {
        // Resetting both fields restores the full retry budget and makes onPostExecute keep
        // retrying until a new quality arrives.
        retryCount = 0;
        quality = ConnectionQuality.UNKNOWN;
        new DownloadTask().execute(testUrl);
        DownloadSpeedTester.fetchDownloadUrl();
    }

    public double getBandwidth() {
        if (bandwidth > 0) {
            return bandwidth;
        }

        boolean connected = MachineUtils.isNetworkConnected(BaseApplication.getInstance());
        if (connected) {
            // getDownloadKBitsPerSecond is read twice. If it is not positive, a random value from
            // 24576 to 32758 is returned instead.
            return connectionManager.getDownloadKBitsPerSecond() > 0 ? connectionManager.getDownloadKBitsPerSecond() :
                    (24576 + new Random().nextInt(8183));
        } else {
            return -1;
        }
    }

    private class ConnectionStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            quality = bandwidthState;
            LogUtils.debug(TAG, "mConnectionClass = " + quality.toString());
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... url) {
            String imageURL = url[0];
            try {
                URL urlConnection = new URL(imageURL);
                URLConnection connection;
                connection = urlConnection.openConnection();
                // Caches are disabled so that the bytes really cross the network while sampling
                // runs.
                connection.setUseCaches(false);
                connection.connect();

                InputStream input = connection.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    // Drain the stream so the bandwidth sampler can measure throughput.
                    while (input.read(buffer) != -1) {
                    }
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                // Download errors are only logged. onPostExecute still runs afterward and may
                // retry.
                LogUtils.error(TAG, "Error while downloading image.");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Sampling brackets the download: it starts on the UI thread before doInBackground and
            // stops in onPostExecute.
            bandwidthSampler.startSampling();
        }

        @Override
        protected void onPostExecute(Void v) {
            bandwidthSampler.stopSampling();
            // Retry for up to 10 times until we find a ConnectionClass.
            if (quality == ConnectionQuality.UNKNOWN && retryCount < 10) {
                retryCount++;
                // Each retry needs a new task because an AsyncTask instance runs only once. With
                // retryCount capped at 10, one startTest downloads the image at most 11 times.
                new DownloadTask().execute(testUrl);
            }
        }
    }
}
