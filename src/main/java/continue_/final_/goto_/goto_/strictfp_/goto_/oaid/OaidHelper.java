/*
 * Reads the device's OAID through a vendor identifier content provider, with a lazily created
 * shared OaidHelper instance and an OaidSupplier that adapts it to the IdSupplier2 callback
 * interface. OaidHelper checks a system property once, when it is built, to decide whether the ID
 * is supported; getOaid returns null without touching the provider unless that flag is set.
 * OaidSupplier calls OaidHelper.getInstance for each request, so every supplier shares that one
 * helper and its cached flag.
 */
package continue_.final_.goto_.goto_.strictfp_.goto_.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yxcorp.kuaishou.addfp.android.util.ExceptionReporter;

import java.lang.reflect.Method;

public class OaidHelper {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built helper
     * to other threads.
     */
    private static volatile OaidHelper instance;
    private Context context;
    private boolean supported = false;     // 是否支持OAID

    private OaidHelper(Context context) {
        this.context = context;
        // The flag is read once here and never refreshed; a missing property, or any reflection
        // failure, falls back to "0" and so to unsupported.
        supported = "1".equals(getSystemProperty("persist.sys.identifierid.supported", "0"));
    }

    /**
     * Only the first caller's context is stored; contexts passed on later calls are ignored once
     * the instance exists.
     */
    public static OaidHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if(instance == null){
                    instance = new OaidHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Asks for the OAID row (provider type 0); any Throwable is reported and null is returned
     * instead of propagating.
     */
    private String queryOaid(int type, String packname) {
        try {
            return queryProvider(context, 0, null);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return null;
    }

    /**
     * Builds a provider URI from the type (0 OAID, 1 VAID, 2 AAID with the package name appended),
     * reads the "value" column of the first row, and returns null if there is no cursor, no row or
     * an error.
     */
    private static String queryProvider(Context context, int type, String packagename) {
        String value = null;
        Cursor cursor = null;
        try {
            Uri uri = null;
            switch (type) {
                case 0:
                    uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    break;
                case 1:
                    uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + packagename);
                    break;
                case 2:
                    uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + packagename);
                    break;
            }
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return value;
            }
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        } finally {
            // The cursor is closed on every path, including the early return when there is no row
            // and after a reported exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) through reflection; any
     * failure is swallowed and the given default returned.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            @SuppressLint("PrivateApi") Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method getMethod = spClz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(spClz, key, defaultValue);
        } catch (Throwable e) {
            // return defaultValue
        }
        return defaultValue;
    }

    public final String getOaid() {
        if (!supported) {
            return null;
        }
        return queryOaid(0, null);
    }

    public final boolean isSupported() {
        return supported;
    }

}
