package device.info;

import android.content.Context;

import com.lib.common.base.BaseApplication;

// The application context the readers work in.
final class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();

    static AppContextProvider get() {
        return INSTANCE;
    }

    Context getContext() {
        return BaseApplication.getInstance();
    }
}
