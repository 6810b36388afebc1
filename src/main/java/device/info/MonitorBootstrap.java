/*
 * Wires the call registry at startup. Fixed ids map to info handlers, and three network ids share
 * one HTTP client chosen by a feature flag. Two monitoring ids share one monitor, which is also
 * installed as MonitorBase's instance. A separate helper copies bundled assets to the file system.
 */
package device.info;

import android.content.Context;

import com.bytedance.mobsec.matrix.net.BaseHttpClient;
import com.bytedance.mobsec.matrix.net.DefaultHttpClient;
import com.bytedance.mobsec.matrix.net.TTNetHttpClient;

import java.io.File;

public final class MonitorBootstrap {
    // Binds each call id to the handler that serves it
    public static void registerHandlers() {
        CallRegistry.register(65537, new AppInfoHandler());
        CallRegistry.register(65538, new ConfigHandler());
        CallRegistry.register(65539, new DeviceHandler());
        CallRegistry.register(65540, new ResourceHandler());

        BaseHttpClient httpClient;
        // Only one client instance is created, so ids 196609 to 196611 all reach the same object.
        if (FeatureFlags.useTtNet()) {
            httpClient = new TTNetHttpClient();
        } else {
            httpClient = new DefaultHttpClient();
        }
        CallRegistry.register(196609, httpClient);
        CallRegistry.register(196610, httpClient);
        CallRegistry.register(196611, httpClient);

        MonitorBase monitor;
        if (FeatureFlags.useSdkMonitor()) {
            monitor = new SdkMonitorImpl();
        } else {
            monitor = new NoopMonitor();
        }
        // The same monitor object serves both the static instance read by Span and the two
        // registered ids.
        MonitorBase.setInstance(monitor);
        CallRegistry.register(131073, monitor);
        CallRegistry.register(131074, monitor);
    }

    // Copies an asset file, or an asset directory recursively, to the target path
    static boolean copyAssets(Context context, String assetPath, String targetPath) {
        try {
            // AssetManager.list returns the children of a directory path and an empty array for a
            // plain file, which is how the two cases are told apart.
            String[] children = context.getAssets().list(assetPath);
            if (children.length > 0) {
                new File(targetPath).mkdirs();
                for (String child : children) {
                    // Child paths are joined with a LookupStrings separator on both the asset side
                    // and the target side. A child that fails to copy does not change the true
                    // result.
                    copyAssets(context, assetPath + ((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{})) + child, targetPath + ((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{})) + child);
                }
                return true;
            }

            // The file is streamed in 1024-byte chunks until read returns -1.
            java.io.InputStream in = context.getAssets().open(assetPath);
            java.io.FileOutputStream out = new java.io.FileOutputStream(new File(targetPath));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            out.close();
            return true;
        }
        catch (Exception ignored) {
        }
        String jsAPI = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
        // Any exception, such as opening a missing asset or writing to an unwritable target, ends
        // here with false.
        return false;
    }
}
