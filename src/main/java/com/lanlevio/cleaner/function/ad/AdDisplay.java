package com.lanlevio.cleaner.function.ad;

import android.app.Activity;

/**
 * An ad that is ready and shown on demand on the given activity.
 */
public interface AdDisplay {
    public void show(Activity activity);
}
