/*
 * Returns the absolute path of a subdirectory inside the app's internal files directory, creating
 * it when absent; the subdirectory name comes from LookupStrings.
 */
package device.info;

import android.content.Context;

import java.io.File;

import device.info.CallRegistry.ActionHandler;

final class FilesDirReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        File dir = new File(context.getFilesDir(), (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not the
            // directory now exists.
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

}
