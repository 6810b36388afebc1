/*
 * Base for full-screen splash screens. onCreate hides the status and navigation bars and re-hides
 * them whenever the system reports them fully visible again, then registers a receiver for
 * system-dialog-close broadcasts. Such a broadcast is sent, for example, when Home or the
 * recent-apps key is pressed. Each one is reported as an analytics event carrying the broadcast's
 * reason, the concrete subclass name and whether the subclass says an ad has shown. onDestroy
 * unregisters the receiver, so registration lasts one create/destroy cycle.
 */
package continue_.strictfp_.for_.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import continue_.strictfp_.umeng.UmengEventBuilder;

public abstract class BaseSplashActivity extends AppCompatActivity {

    private HomeKeyReceiver mHomeReceiver;

    private void hideNavigationBar() {
        // The flags are applied only on API 19 and above; on older devices the bars are left as
        // they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    private void registerHomeKeyReceiver() {
        mHomeReceiver = new HomeKeyReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver() {
        // The null check makes a repeated call, or a call before registration, do nothing.
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hideNavigationBar();
        // IMMERSIVE_STICKY lets a swipe bring the bars back; when visibility returns to exactly
        // SYSTEM_UI_FLAG_VISIBLE (0) the flags are applied again, while partial states are left
        // alone.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            hideNavigationBar();
                        }
                    }
                });
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        private static final String EXTRA_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                // adShown is sent as "1" or "0" from the subclass's isAdShown, and "from" is the
                // runtime subclass name, e.g. ExitSplashActivity.
                UmengEventBuilder.forEvent("click_home_or_task_on_splash")
                        .putParam("reason", reason)
                        .putParam("from", BaseSplashActivity.this.getClass().getSimpleName())
                        .putParam("adShown", isAdShown() ? "1" : "0")
                        .report();
            }
        }
    }

    /**
     * Supplies the adShown value sent with the home/recents event.
     */
    protected abstract boolean isAdShown();
}
