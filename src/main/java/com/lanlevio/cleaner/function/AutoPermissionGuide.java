package com.lanlevio.cleaner.function;

import com.fanjun.keeplive.for__2;
import com.lanlevio.cleaner.function.free.FreeChecker;
import com.lib.common.base.BaseApplication;

/**
 * The home page's start-up step: starts the live-wallpaper keep-alive unless the launch disabled
 * it or it already runs, then lets the home page show its pages (once).
 */
public class AutoPermissionGuide {
    private final Callback2 callback;
    private boolean pageShown;

    public AutoPermissionGuide(Callback2 callback) {
        this.callback = callback;
    }

    public void showKeepAliveGuide(boolean disablePaper) {
        if (!disablePaper && !FreeChecker.isWallpaperEnabled(BaseApplication.getInstance())) {
            callback.startKeepAlive(new for__2() {
                @Override
                public void for__4() {
                }

                @Override
                public void goto__5() {
                }
            });
        }
        if (!pageShown) {
            pageShown = true;
            callback.showAccessibilityPage();
        }
    }

    public interface Callback2 {
        /**
         * Shows the home pages.
         */
        void showAccessibilityPage();

        void showAutoStartPage();

        void startKeepAlive(for__2 configuration);
    }
}
