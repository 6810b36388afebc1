package com.fanjun.keeplive.do_;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for KeepLive's (com.fanjun.keeplive, not served by any registry) one-pixel activity, under the name the
 * app's code uses: {@link com.fanjun.keeplive.service.LocalService} shows it while the screen is off, which keeps the
 * process in the foreground, and closes it when the screen comes on.
 */
public class continue__2 extends Activity {

    private static continue__2 current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Closes the one-pixel activity if it is shown. */
    public static void close() {
        if (current != null) {
            current.finish();
        }
    }
}
