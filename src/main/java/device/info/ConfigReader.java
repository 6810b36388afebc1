package device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// The app's manifest meta-data, as one string.
final class ConfigReader {
    private final String value;

    private ConfigReader(String value) {
        this.value = value;
    }

    static ConfigReader read(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return new ConfigReader(metaData == null ? "" : metaData.toString());
        } catch (Throwable e) {
            return new ConfigReader("");
        }
    }

    String value() {
        return value;
    }
}
