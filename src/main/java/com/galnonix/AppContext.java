/*
 * Holds the process Application in a lazily created singleton, and getApplication returns null
 * until setApplication is called.
 */
package com.galnonix;

import android.app.Application;

public class AppContext {

    private Application application;
    public static AppContext getInstance() {
        return SingletonHolder.instance;
    }

    public static Application getApplication(){
        return getInstance().application;
    }

    private AppContext() {
    }

    // 静态内部类实现单例模式
    private static class SingletonHolder {
        /**
         * Created once, when SingletonHolder is first loaded by getInstance.
         */
        private static final AppContext instance = new AppContext();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

}
