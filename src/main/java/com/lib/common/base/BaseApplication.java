package com.lib.common.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.lanlevio.cleaner.function.node.feeds.FeedsBottomPopup;
import com.lanlevio.cleaner.function.node.feedspopup.FeedsPopupManager;

/**
 * The app's Application: keeps the instance that {@link #getInstance()} returns from its creation on.
 * WorkManager is initialised on demand from its configuration here (WorkManager's initializer is not merged into
 * the manifest).
 */
public class BaseApplication extends Application implements Configuration.Provider {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The feeds popups attach to the news pages they see created
        FeedsPopupManager.getInstance().register(this);
        FeedsBottomPopup.getInstance().register(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
