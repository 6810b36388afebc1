/*
 * Shared base for the attribution providers: holds the config and the initialized flag that each
 * subclass's init checks and sets. reportResult wraps an outcome in an ActionReport built from the
 * config and hands it to ToSdkLogger.
 */
package app.feedback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.common.base.ActivityStack;
import app.sdk.core.ToSdkLogger;
import app.feedback.status.ActionReport;

public abstract class BaseSdkProvider implements SdkEventTracker {

    boolean enabled = false;
    boolean initialized = false;
    ActionConfig config;

    public BaseSdkProvider(ActionConfig config) {
        this.config = config;
    }

    public void reportResult(boolean success, String msg) {
        ActionReport actionReport = new ActionReport(config);
        actionReport.success = success;
        actionReport.errorMsg = msg;
        ToSdkLogger.log(actionReport);
    }

    public boolean hasPhoneStatePermission() {
        // Before Android M, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        int granted = ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.READ_PHONE_STATE);
        return granted == PackageManager.PERMISSION_GRANTED;
    }
}
