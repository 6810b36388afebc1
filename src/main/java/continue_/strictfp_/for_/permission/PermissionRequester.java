/*
 * Asks for runtime permissions (phone state, storage, and location when the app config enables it)
 * and calls a completion callback when done. requestPermissions collects the ungranted ones into a
 * queue, then either sends them all in one request or asks one at a time. In both modes the host
 * must route the activity's permission results to onRequestPermissionsResult, which finishes a
 * batch or asks the next queued permission until the queue is empty and onComplete runs. The
 * callback is kept in a field between these calls, so a second flow on the same instance replaces
 * it.
 */
package continue_.strictfp_.for_.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.common.base.prefs.PermissionConfig;
import app.sdk.permission.PermissionGuideActivity;

import com.to.base.common.RomUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    public interface PermissionCallback {
        void onComplete();
    }

    /**
     * The request codes let onRequestPermissionsResult tell a batch reply (9001) from a
     * single-permission reply (9002).
     */
    private static final int REQUEST_CODE_ALL = 9001;
    private static final int REQUEST_CODE_PER_PERMISSION = 9002;
    /**
     * Queue of permissions still to ask, in insertion order. Only the batch request clears it, so a
     * second requestPermissions on the same instance may append to whatever is left.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    private PermissionCallback callback;

    /**
     * Pops queued permissions from the front. An already granted one is skipped by recursing at
     * once; otherwise its system dialog opens and the method waits for onRequestPermissionsResult
     * to call it again. Example: with queue [phone, storage] and storage granted meanwhile, the
     * second call removes storage, recurses, finds the queue empty and calls onComplete.
     */
    private void requestNextPermission(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String nextPermission = pendingPermissions.remove(0);
            if (ContextCompat.checkSelfPermission(activity, nextPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{nextPermission}, REQUEST_CODE_PER_PERMISSION);
                String message = null;
                if (Manifest.permission.READ_PHONE_STATE.equals(nextPermission)) {
                    message = activity.getString(R.string.to_permission_imei);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(nextPermission)) {
                    message = activity.getString(R.string.to_permission_storage);
                }
                // Only phone state and storage get a guide screen; location permissions leave
                // message null and show nothing extra.
                if (!TextUtils.isEmpty(message)) {
                    PermissionGuideActivity.show(activity, message);
                }
            } else {
                requestNextPermission(activity);
            }
        } else {
            // Reached when the queue runs out through grants, denials or skips alike, so
            // completion does not mean every permission was granted.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public void requestPermissions(FragmentActivity activity, boolean force, PermissionCallback callback) {
        // Below Android 6.0 permissions are granted at install time, so nothing is asked and
        // completion is reported at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Location is queued only when the app config exists and enables it; fine and coarse are
        // checked separately.
        if (PermissionConfig.appConfig != null && PermissionConfig.appConfig.isLocationEnabled()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        // All needed permissions are already granted, so this completes without storing the
        // callback.
        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        boolean needRequest;
        // Without force, prompting happens only when the app config allows repeated requests.
        // Otherwise the caller gets onComplete with permissions still missing, and the queue keeps
        // its entries for a later call.
        if (force || (PermissionConfig.appConfig != null && PermissionConfig.appConfig.isMultiRequest())) {
            needRequest = true;
        } else {
            needRequest = false;
        }
        if (!needRequest) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Stored only when dialogs will be shown, because completion then arrives later through
        // onRequestPermissionsResult.
        this.callback = callback;
        // A true result takes the one-at-a-time path through requestNextPermission; false goes to
        // requestBatch.
        if (isBatchRequestNeeded()) {
            requestNextPermission(activity);
        } else {
            requestBatch(activity);
        }
    }

    // True unless running Android 10 on MIUI or EMUI; there all permissions are requested at once.
    private boolean isBatchRequestNeeded() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
                || (!RomUtils.isMiui() && !RomUtils.isEmui());
    }

    /**
     * Sends the whole queue in one dialog with one combined guide text. The queue is emptied once
     * copied.
     */
    private void requestBatch(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] array = new String[pendingPermissions.size()];
            pendingPermissions.toArray(array);
            pendingPermissions.clear();
            ActivityCompat.requestPermissions(activity, array,
                    REQUEST_CODE_ALL);
            // The same combined guide string is shown whichever permissions are in the batch.
            PermissionGuideActivity.show(activity, activity.getString(R.string.to_permission_imei_storage));
        }
    }

    /**
     * Must be called from the activity's own permission-result callback; other request codes are
     * ignored. The permissions and grantResults arrays are not read, so a denial and a grant lead
     * to the same next step.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (REQUEST_CODE_ALL == requestCode) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (REQUEST_CODE_PER_PERMISSION == requestCode) {
            // Continues the queue after each single-permission reply.
            requestNextPermission(activity);
        }
    }

}
