/*
 * Shows a suspension notice dialog while the loaded app config has its notice enabled.
 * showIfNeeded checks that flag and posts the dialog on the top started activity's UI thread.
 * register makes every later activity start repeat the check, so the notice comes back when the
 * user opens another screen.
 */
package app.common.base.prefs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.common.base.ActivityStack;

import com.to.tosdk.statement.ServiceSuspensionDialog;

public class ServiceSuspensionHelper {

    /**
     * False until PermissionConfig holds a config.
     */
    public static boolean isSuspensionEnabled() {
        return PermissionConfig.appConfig != null
                && PermissionConfig.appConfig.isNoticeEnabled();
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                showIfNeeded();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Returns true when the dialog was posted, not when it appeared. Nothing is shown if the top
     * activity is missing or is not a FragmentActivity, since the dialog needs its support
     * FragmentManager. Posting through runOnUiThread lets this run from a network callback thread.
     */
    public static boolean showIfNeeded() {
        if (isSuspensionEnabled()) {
            Activity activity = ActivityStack.getInstance().getTopStartedActivity();

            if (activity instanceof FragmentActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceSuspensionDialog.show4(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                });

                return true;
            }
        }

        return false;
    }
}
