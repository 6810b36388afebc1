package com.fanjun.keeplive.service;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fanjun.keeplive.KeepLive;

/**
 * Stand-in for KeepLive's (com.fanjun.keeplive, not served by any registry) live wallpaper: draws the picture given
 * to the wallpaper keep-alive start across the screen; while it is the wallpaper, the system keeps the app's process
 * bound.
 */
public class LiveWallPaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new PictureEngine();
    }

    private class PictureEngine extends Engine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            KeepLive.onWallpaperRunning();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();
                draw(holder, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
            }
        }

        private void draw(SurfaceHolder holder, int width, int height) {
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                int res = KeepLive.wallpaperRes(LiveWallPaper.this);
                if (res != 0) {
                    Drawable picture = getResources().getDrawable(res, null);
                    picture.setBounds(0, 0, width, height);
                    picture.draw(canvas);
                }
            } catch (Resources.NotFoundException ignored) {
                // The picture is gone (another build): the wallpaper stays black.
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
