package com.lib.common.base;

import android.app.Application;

/**
 * The app's Application: keeps the instance that {@link #getInstance()} returns from its creation on.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
