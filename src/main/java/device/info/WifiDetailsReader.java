package device.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

// SSID and BSSID of the connected wifi, empty when there is none.
final class WifiDetailsReader {
    static String read(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            if (info == null) {
                return "";
            }
            return info.getSSID() + "," + info.getBSSID();
        } catch (Throwable e) {
            return "";
        }
    }
}
