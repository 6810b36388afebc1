package com.lanlevio.cleaner.speedtest;

/**
 * Callbacks of a download speed test.
 */
public interface SpeedTest {

    interface SpeedTestListener {
        void onSpeed(long bytesPerS);

        void onError(String msg);
    }
}
