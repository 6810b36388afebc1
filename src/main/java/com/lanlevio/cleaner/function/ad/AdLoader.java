package com.lanlevio.cleaner.function.ad;

import android.app.Activity;

import continue_.strictfp_.ad.AdRequestConfig;

/**
 * Every call receives both configs, and the implementation picks which one to use.
 */
public interface AdLoader {
    public void load(Activity activity, AdRequestConfig fallbackConfig,
                     AdRequestConfig rewardConfig,
                     AdLoadListener listener);

    public void releaseLoader();

}
