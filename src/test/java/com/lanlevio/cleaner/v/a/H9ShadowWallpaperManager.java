package com.lanlevio.cleaner.v.a;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow names a class of a later Android (WallpaperDescription)
 * and fails to load on SDK 35; this one answers the one call the app makes: no live wallpaper set.
 */
@Implements(WallpaperManager.class)
public class H9ShadowWallpaperManager {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
