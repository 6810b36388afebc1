/*
 * Splash screen that reuses InternalSplashActivity with fixed scene tags and ad slot ids, and
 * notifies SplashAdHelper.listener when it is launched and when it finishes. launch() starts it
 * from another activity and remembers that caller weakly; finish() later hands the caller back to
 * the listener, or null if it has been collected.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.tosdk.helper.SplashAdHelper;

import app.feedback.ActionManager;

import continue_.strictfp_.for_.splash.InternalSplashActivity;

import java.lang.ref.WeakReference;

/**
 * 闪屏广告页
 */
public class SplashAdActivity extends InternalSplashActivity {
    private static final String TAG = "InternalSplashAdActivity";

    /**
     * Set only by launch(); weak so a finished caller can still be collected, which means finish()
     * may pass null to onActivityShown.
     */
    private static WeakReference<Activity> activityRef;

    public static void launch(Activity activity) {
        Logger.i(TAG, "startSelf");
        activity.startActivity(new Intent(activity, SplashAdActivity.class));
        // Stored after startActivity and read by finish() in the new instance, which is why the
        // reference is static.
        activityRef = new WeakReference<>(activity);

        if (SplashAdHelper.listener != null) {
            String simpleName = activity.getClass().getSimpleName();
            Logger.d(TAG, "onTrigger simpleName", simpleName);
            // The listener receives the launching activity's simple class name, e.g.
            // "MainActivity".
            SplashAdHelper.listener.onSplashEvent(simpleName);
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, so the listener is told only after the activity has started
        // closing.
        super.finish();

        if (SplashAdHelper.listener != null) {
            Activity tempActivity = activityRef != null ? activityRef.get() : null;
            SplashAdHelper.listener.onActivityShown(tempActivity);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-start action runs after the base splash setup in super.onCreate.
        ActionManager.getInstance().startApp();
    }

    @Override
    protected String getSceneTag() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getSecondSceneTag() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected String getFirstAdSlotId() {
        return "6adc94a835bb";
    }

    @Override
    protected String getSecondAdSlotId() {
        return "2dfc2eda014f";
    }

    @Override
    protected boolean isCustomSplashEnabled() {
        // Always true, so the base class treats the custom splash as enabled.
        return true;
    }
}
