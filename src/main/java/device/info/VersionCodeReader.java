/*
 * Returns the app's versionCode from its own PackageInfo, or -1 when the lookup throws, including
 * when no context is available.
 */
package device.info;

import android.content.Context;

import device.info.CallRegistry.ActionHandler;

final class VersionCodeReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (Throwable ignored) {
        }
        return versionCode;
    }
}
