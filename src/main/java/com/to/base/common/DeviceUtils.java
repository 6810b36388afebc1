/*
 * Static helpers that read device, app and network facts, plus small parsing and formatting
 * conversions. Version name and version code are cached in static fields after the first
 * successful lookup. lastCallTime backs a 500 ms debounce. One shared SimpleDateFormat has its
 * pattern changed under a lock by formatCurrentTime, which getCurrentDateTime and getDateAsInt go
 * through. getMacAddress picks one of three MAC readers by API level, and many lookups catch
 * failures and return an empty string, null or 0 instead of throwing.
 */
package com.to.base.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
	
	/**
	 * Time of the last call that isDebounced let through; it starts at 0, so the first call is
	 * always let through.
	 */
	private static long lastCallTime;
	/**
	 * Its initializer can name DATE_TIME_MILLIS_FORMAT before that line because the constant is a
	 * compile-time String and is inlined; every use must hold this object's lock, because
	 * formatCurrentTime changes its pattern.
	 */
	private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(DeviceUtils.DATE_TIME_MILLIS_FORMAT, Locale.US);
	
	/**
	 * An empty string counts as not cached, so a lookup that failed and stored "" is retried on
	 * the next call.
	 */
	private static String cachedVersionName;

	/**
	 * Several values appear twice in this table, which makes pickRandomValue return them twice as
	 * often as the others.
	 */
	private static final int[] RANDOM_NUMBERS = {
			0xB9,0xBA,0xbb,0xbc,
			0xbd,0xb4, // 185 186 187 188 189 180
			0x8B,0x8A,0x89,0x88,
			0x87,0x86, // 139,138,137,136,135,134
			0x9f,0x9e,0x9d,
			0x98,0x97,0x96, // 159,158,157,152,151,150
			0xBC,0xBB,0x82,
			0x83,0x84,0x9B,0x9C, // 188,187,130,131,132,155,156
			0xBA,0xB9,0x85,0x99,0xbd,0xb4,
	}; // 186 185 133 153 189 180

	public static int pickRandomValue() {
		// randomInt includes its max, so length - 1 keeps the index inside the array.
		return RANDOM_NUMBERS[randomInt(0, RANDOM_NUMBERS.length - 1)];
	}

	public static String getLocaleTag() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		// Only the language zh gets a region, giving tags such as zh-CN or zh-TW; every other
		// language returns just its code, such as "en".
		if ("zh".equalsIgnoreCase(lang)) {
			lang += "-" + locale.getCountry();
		}
		return lang;
	}

	public static String md5(String string) {
		byte[] hash = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] bytes = string.getBytes();
			md5.update(bytes);
			hash = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			Logger.e("ToSdk", "getMD5 (NoSuchAlgorithmException)", e);
		}

		// Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so the loop
		// pads back to 32 hex digits; a digest whose first byte is 0x0a gives 31 digits before
		// padding.
		BigInteger bi = new BigInteger(1, hash);
		StringBuilder sb = new StringBuilder(bi.toString(16));
		while (sb.length() < 32) {
			sb.insert(0, "0");
		}
		return sb.toString();
	}

	public static String getImei(Context context) {
		if (context == null) return "";
		try {
			// Without READ_PHONE_STATE the method returns "" and never touches the telephony
			// service.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				return tm.getDeviceId();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	public static String getInstalledAppsJson(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		try {
			JSONArray installedAppList = new JSONArray();

			for (PackageInfo info : packageInfos) {
				JSONObject app = new JSONObject();
				String name = info.applicationInfo.loadLabel(packageManager).toString();
				String pkg = info.packageName;

				// Each installed package becomes one object with its loaded label under "mName"
				// and its package name under "mPackage".
				app.put("mName", name);
				app.put("mPackage", pkg);

				installedAppList.put(app);
			}

			return installedAppList.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only when a JSON put throws.
		return null;
	}
	
	public static String getDeviceModelInfo() {
        return Build.BRAND + " " + Build.MODEL + " " + "(Android " + Build.VERSION.RELEASE + ")";
	}
	
	public static String getAndroidId(Context context) {
	    return context != null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
	}
	
	public static String getVersionName(Context context) {
	    if (!TextUtils.isEmpty(cachedVersionName)) return cachedVersionName;
	    if (context == null) return "";
	    try {
	        cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        cachedVersionName = "";
	    }
	    return cachedVersionName;
	}

	public static String getSimCountry(Context context) {
		String country = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// On any error, or when the SIM value is empty, the code falls back to the default
				// locale's country, also lower-cased; that fallback can itself be empty.
				country = telephonyManager.getSimCountryIso().toLowerCase();
			}
		} catch (Throwable e) {
		}
		if (country == null || country.equals("")) {
			country = Locale.getDefault().getCountry().toLowerCase();
		}

		return country;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 0 means not read yet; a failed lookup leaves it at 0, so the next call tries again.
	 */
	private static int cachedVersionCode;
	
	public static boolean isDebounced() {
		// A call more than 500 ms after the last accepted one returns false and becomes the new
		// reference; calls inside the window return true and leave it unchanged. With calls 300 ms
		// and 600 ms after an accepted call, the first returns true and the second false.
		if (System.currentTimeMillis() - lastCallTime > 500) {
			lastCallTime = System.currentTimeMillis();
			return false;
		}
		return true;
	}
	
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * Yields eight digits, which getDateAsInt parses into a value that fits in an int.
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";
	
	public static String getCurrentDateTime() {
		return formatCurrentTime(DATE_TIME_FORMAT);
	}

	public static String getMacAddress(Context context) {
		// Below API 23 the MAC comes from WifiInfo, on API 23 from the wlan0 sysfs file, and from
		// API 24 from the interface that holds the first non-loopback IPv4 address.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return getWifiMacAddress(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return getWlanMacFromSys();
		} else {
			return getMacFromInterface();
		}
	}

    public static int randomInt(int min, int max) {

        Random random = new Random();
        // Both bounds are inclusive, so randomInt(0, 2) calls nextInt(3) and yields 0, 1 or 2; max
        // below min makes the bound zero or negative, and nextInt then throws
        // IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
	
	public static String getWifiMacAddress(final Context context) {
		if (context == null) return "";
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null here but "" for a null context, so callers must handle both.
		if (info == null) return null;
		String mac = info.getMacAddress();
		if (!TextUtils.isEmpty(mac)) {
			// The ENGLISH locale keeps the hex letters from being changed by locale-specific case
			// rules.
			mac = mac.toUpperCase(Locale.ENGLISH);
		}
		return mac;
	}
	
	public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}
	
	public static int getVersionCode(Context context) {
	    if (cachedVersionCode != 0) return cachedVersionCode;
	    if (context == null) return 0;
	    try {
	        cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return cachedVersionCode;
	}
	
	public static Drawable getAppIcon(Context context) {
		ApplicationInfo info = null;
		PackageManager pm = null;
		try {
		    pm = context.getApplicationContext().getPackageManager();
		    info = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException ignored) {}
		// Null when the application info lookup failed.
		return info != null ? pm.getApplicationIcon(info) : null;
	}
	
	public static String formatCurrentTime(String format) {
		Date date = new Date();
		// The lock covers both applyPattern and format, so another thread cannot switch the
		// pattern between the two calls.
		synchronized (DATE_FORMATTER) {
			DATE_FORMATTER.applyPattern(format);
			return DATE_FORMATTER.format(date);
		}
	}

	static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		Enumeration<NetworkInterface> en_netInterface = null;
		try {
			en_netInterface = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The outer loop returns the first address on any interface that is not loopback and
		// contains no colon, that is, the first IPv4 address, or null if none qualifies.
		while (en_netInterface.hasMoreElements()) {// 遍历所有的网络接口
			NetworkInterface ni = en_netInterface.nextElement();// 得到每一个网络接口绑定的所有ip
			Enumeration<InetAddress> en_ip = ni.getInetAddresses();
			while (en_ip.hasMoreElements()) {
				ip = en_ip.nextElement();
				// Resetting ip to null when a candidate fails makes an interface with no match
				// leave null behind, so the outer loop moves on to the next interface.
				if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) break;
				else ip = null;
			}
			if (ip != null) {
				break;
			}
		}
		return ip;
	}

    public static boolean isRooted() {
		try {
			// Each PATH directory is searched for an entry named su; any exception during the scan
			// gives false.
			String PATH = System.getenv("PATH");
			if (TextUtils.isEmpty(PATH))
				return false;
			String[] paths = PATH.split(":");
			for (String path : paths) {
				File directory = new File(path);
				if (directory.exists() && directory.isDirectory()) {
					File[] files = directory.listFiles();
					if (files == null)
						continue;
					for (File file : files) {
						if (TextUtils.equals(file.getName(), "su")) {
							return true;
						}
					}
				}
			}
		} catch (Exception ignored) {}
		return false;
    }

	/**
	 * wifi mac
	 */
	public static String getWlanMacFromSys() {
		String str = "";
		String macSerial = null;
		try {
			// Takes the first line printed by cat and trims it; if cat prints nothing or reading
			// fails, the result is null.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != str; ) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return macSerial;

	}

	public static String getMacFromInterface() {
		try {
				// Any failure here, including having no IPv4 address to look up, is swallowed and
				// gives null.
				byte[] mac = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					if (i != 0) {
						buf.append(':');
					}
					String str = Integer.toHexString(mac[i] & 0xFF);
					// mac[i] & 0xFF turns a signed byte such as -1 into 255 ("ff"), and 0 + str
					// pads single digits, so 0x0A becomes "0a" and then "0A" after the final
					// upper-casing.
					buf.append(str.length() == 1 ? 0 + str : str);
				}
				return buf.toString().toUpperCase();
		} catch (Exception e) {
		}
		return null;
	}
	
	public static float toFloatOrZero(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double toDoubleOrZero(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int toIntOrZero(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// Unparsable text gives 0, as do null, for which parseInt throws
			// NumberFormatException, and values outside the int range.
			return 0;
		}
	}

	public static boolean isSystemApp(PackageInfo pInfo) {
		// FLAG_SYSTEM has the bit value 1, so the test is true whenever that flag is set; an
		// updated system app also counts.
		boolean isSysApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
		boolean isSysUpd = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
		return isSysApp || isSysUpd;
	}

	public static String getWifiSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo != null ? wifiInfo.getSSID() : null;
	}

	public static int getDateAsInt() {
		return Integer.parseInt(formatCurrentTime(DATE_FORMAT));
	}

	// The ROM checks for pinning a home-screen widget.

	public static boolean isRestrictedDevice() {
		// Each of these three methods returns one RomUtils check unchanged.
		return RomUtils.isStockRom();
	}

	public static boolean isLegacyDevice() {
		return RomUtils.isEmui();
	}

	public static boolean isSpecialDevice() {
		return RomUtils.isOppo();
	}

	public static String getAppName(Context context) {
		try{
			PackageManager packageManager=context.getPackageManager();
			PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(),0);
			int labelRes=packageInfo.applicationInfo.labelRes;
			// The label is resolved through the app's resources; a label with no resource id
			// (labelRes 0) makes getString throw, and that exception is caught and returned as
			// null.
			return context.getResources().getString(labelRes);
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
