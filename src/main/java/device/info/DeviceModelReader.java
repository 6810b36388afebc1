package device.info;

import android.content.Context;
import android.os.Build;

// Maker, model and system version of the device.
final class DeviceModelReader {
    static String read(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }
}
