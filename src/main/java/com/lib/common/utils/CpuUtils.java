/*
 * Reads the first line of the thermal_zone0 sysfs file as a whole number, turns it into a float
 * temperature and logs it. readFileUntil does the file access, briefly relaxing the StrictMode
 * disk-read rule for the calling thread.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * CPU工具类
 */
public class CpuUtils {
	private static final String TAG = "CpuUtils";

	public static float getCpuTemperature() {
		String cpuTemp = readFileUntil("/sys/devices/virtual/thermal/thermal_zone0/temp", '\n');
		float temperature = 0f;
		// A missing, empty or unreadable file leaves 0, and so does a non-numeric line. Above API
		// 23 the raw value is divided by 1000, so 45000 becomes 45.0.
		if (cpuTemp != null) {
			try {
				temperature = Long.parseLong(cpuTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (Build.VERSION.SDK_INT > 23) {// 需要除以1000
				temperature /= 1000.0f;
			}
		}
		LogUtils.debug(TAG, "getCpuTemperature", temperature);
		return temperature;
	}

	@SuppressLint("NewApi")
	private static String readFileUntil(String path, char delimiter) {
		String line = null;
		byte[] buffer = new byte[4096];
		int offset = 0;
		int bytesRead;
		StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
		FileInputStream is = null;
		try {
			is = new FileInputStream(path);
			// Only one read of at most 4096 bytes is made, and the text stops at the first
			// delimiter, so "45000\n" yields "45000".
			bytesRead = is.read(buffer);
			is.close();
			if (bytesRead <= 0) return null;
			while (offset < bytesRead && buffer[offset] != delimiter) {
				offset++;
			}
			line = new String(buffer, 0, offset);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			// Runs in finally, so the previous thread policy comes back even after an exception.
			StrictMode.setThreadPolicy(oldPolicy);
		}
		return line;
	}
}
