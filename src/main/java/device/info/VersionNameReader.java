/*
 * Returns the app's versionName from its own PackageInfo, or an empty string when the lookup
 * throws. A package without a version name can still yield null.
 */
package device.info;

import android.content.Context;

import device.info.CallRegistry.ActionHandler;

final class VersionNameReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Throwable ignored) {
        }
        return versionName;
    }
}
