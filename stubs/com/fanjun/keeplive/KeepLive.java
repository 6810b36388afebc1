package com.fanjun.keeplive;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.strictfp_.goto__2;

/**
 * Stand-in for KeepLive (com.fanjun.keeplive, not served by any registry): keeps the app's process alive with a
 * foreground {@link LocalService} and a live wallpaper ({@link LiveWallPaper}) that shows a picture of the app's
 * choosing. The members keep the names the app's code calls them by.
 */
public final class KeepLive {

    static final String TAG = "KeepLive";
    private static final String PREFS = "keeplive";
    private static final String KEY_WALLPAPER = "wallpaper_res";

    /** Waits for the user to set the wallpaper from the picker. */
    private static for__2 pendingWallpaperCallback;

    private KeepLive() {
    }

    /** (Re)starts the foreground keep-alive service. */
    public static void goto__6(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i(TAG, "start LocalService");
        ContextCompat.startForegroundService(app, new Intent(app, LocalService.class));
    }

    /**
     * Starts the keep-alive service and the wallpaper keep-alive: the live wallpaper shows the drawable
     * {@code wallpaperRes}. If it is not the current wallpaper yet, the system picker is opened on it; the callback
     * hears when it is in place, or that the picker could not be opened.
     */
    public static void goto__7(Context context, int wallpaperRes, for__2 callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_WALLPAPER, wallpaperRes).apply();
        goto__6(app);
        if (isWallpaperSet(app)) {
            if (callback != null) {
                callback.for__4();
            }
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(app, LiveWallPaper.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            pendingWallpaperCallback = callback;
            app.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "wallpaper picker not available", e);
            pendingWallpaperCallback = null;
            if (callback != null) {
                callback.goto__5();
            }
        }
    }

    /** The drawable the wallpaper shows (0 if none was given). */
    public static int wallpaperRes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_WALLPAPER, 0);
    }

    /** Called by the wallpaper once it runs: tells a start that waited for the picker. */
    public static void onWallpaperRunning() {
        for__2 callback = pendingWallpaperCallback;
        pendingWallpaperCallback = null;
        if (callback != null) {
            callback.for__4();
        }
    }

    /** The system keeps the current live wallpaper's service running. */
    private static boolean isWallpaperSet(Context context) {
        return goto__2.for__4(context, LiveWallPaper.class.getName());
    }
}
