/*
 * Splash variant with a single ad and no custom background or countdown. start stores a completion
 * callback in a static field and launches the activity; goNext calls that callback once after the
 * base flow and then clears it.
 */
package continue_.strictfp_.for_.splash;

import android.app.Activity;
import android.content.Intent;

public class ExitSplashActivity extends InternalSplashActivity {

    private static final String EXIT_TAG = "ToExitSplashAdActivity";

    /**
     * Static, so each start call overwrites the previous callback, and it outlives the launching
     * activity until goNext clears it.
     */
    private static SplashFinishCallback pendingFinishCallback;

    @Override
    protected String getSceneTag() {
        return "返回键退出-闪屏";
    }

    @Override
    protected String getSecondSceneTag() {
        return null;
    }

    @Override
    protected String getFirstAdSlotId() {
        return "YOUR_SPLASH_AD_ID";
    }

    @Override
    protected String getSecondAdSlotId() {
        return null;
    }

    @Override
    protected boolean isCustomSplashEnabled() {
        return false;
    }

    public static void start(Activity activity, SplashFinishCallback callback) {
        Intent intent = new Intent(activity, ExitSplashActivity.class);
        pendingFinishCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    protected void goNext() {
        super.goNext();
        // Runs after super.goNext returns, whether that finished the activity or only marked the
        // step pending while paused; with no second slot id, the second-ad branch never applies.
        if (pendingFinishCallback != null) {
            pendingFinishCallback.onFinished();
            pendingFinishCallback = null;
        }
    }
}
