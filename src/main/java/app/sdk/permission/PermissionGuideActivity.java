/*
 * Shows a tips banner as a small activity pinned to the top of the screen while the activity below
 * stays usable. show starts it after a short delay when the app config enables top tips. The
 * window flags let touches pass through to the activity below, and a touch outside the banner
 * closes it.
 */
package app.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.network2.AppConfig;
import com.to.tosdk.R;

import app.common.base.prefs.PermissionConfig;

public class PermissionGuideActivity extends Activity {

    private static final String TAG = "PermissionGuideActivity";
    private static final String ARG_TIPS_KEY = "ARG_TIPS";

    /**
     * Does nothing when PermissionConfig.appConfig is null or top tips are off. Otherwise it posts
     * to the main thread with a 200 ms delay and starts the activity only if the caller is still
     * neither finishing nor destroyed, so a caller that closes within those 200 ms gets no banner.
     */
    public static void show(Activity activity, String tips) {
        AppConfig appConfig = PermissionConfig.appConfig;
        if (appConfig != null && appConfig.isPermissionTopTipsEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent(activity, PermissionGuideActivity.class);
                        intent.putExtra(ARG_TIPS_KEY, tips);
                        activity.startActivity(intent);
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.log(TAG, "dispatchTouchEvent", ev.getAction());
        // ACTION_OUTSIDE arrives only because onCreate sets FLAG_WATCH_OUTSIDE_TOUCH; it marks a
        // touch outside this window.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait on every version except Android 8.0 (API 26), where the orientation is
        // left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, and
        // NOT_TOUCHABLE makes the banner itself ignore touches. WATCH_OUTSIDE_TOUCH still reports
        // outside touches so that dispatchTouchEvent can close the banner.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
        // Full width, content height and anchored at top centre, so the banner covers only a strip
        // of the screen.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wmlp);
        setContentView(R.layout.to_layout_permission_guide);
        // Without the extra, the layout's own text stays.
        if (getIntent() != null && getIntent().hasExtra(ARG_TIPS_KEY)) {
            TextView tv = findViewById(R.id.tips);
            tv.setText(getIntent().getStringExtra(ARG_TIPS_KEY));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
    }
}
