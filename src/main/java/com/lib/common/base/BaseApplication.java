package com.lib.common.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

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

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
