/*
 * A Glide bitmap transformation that center-crops, then redraws the image through an eight-sided
 * path whose four corners are cut off at 45 degrees. The cut is either a fixed pixel size or a
 * ratio of the shorter side. key() encodes both settings and feeds the disk cache key, equals and
 * hashCode, so equal settings share cached results.
 */
package com.lib.common.final_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * Center-crops the image and cuts off its corners.
 */
public class CutCornersTransformation extends BitmapTransformation {

    private int size;
    /**
     * A ratio of 0 selects fixed-size mode; the size constructor leaves it at 0, and the ratio
     * constructor leaves size at 0.
     */
    private float ratio = 0;

    public CutCornersTransformation(int size) {
        super();
        this.size = size;
    }

    public CutCornersTransformation(float ratio) {
        super();
        this.ratio = ratio;
    }

    private String key() {
        return "CustomTransformation(size=" + size + ", ratio=" + ratio + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by key string only, which is how Glide decides that two transformations are
        // interchangeable in its caches.
        return o instanceof CutCornersTransformation && key().equals(((CutCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        /**
         * First cropCenter then cutcorner
         */
        Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = result.getWidth();
        int height = result.getHeight();
        // The pooled ARGB_8888 target has an alpha channel, so anything outside the path is not
        // painted.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP with the crop at the same size maps each path pixel to the matching source pixel.
        paint.setShader(new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawChamferedPath(canvas, paint, width, height);

        return bitmap;
    }

    private void drawChamferedPath(Canvas canvas, Paint paint, int width, int height) {
        int realSize = size;
        // In size mode the cut is capped at half the shorter side; for 200x100 with size 80,
        // realSize = min(80, 50) = 50.
        if (ratio == 0) {
            realSize = Math.min(realSize, Math.min(width, height) / 2);
        } else {
            if (ratio > 0.5f) {
                // The clamp writes back to the field, so key() reports 0.5 after the first
                // transform of a larger ratio; 0.8 on 200x100 gives (int)(100*0.5) = 50.
                ratio = 0.5f;
            }

            realSize = (int) (Math.min(width, height) * ratio);
        }

        // The path goes clockwise from the left edge, taking a diagonal of legs realSize at each
        // corner; a realSize of 0 leaves a plain rectangle.
        Path path = new Path();
        path.moveTo(0, realSize);
        path.lineTo(realSize, 0);
        path.lineTo(width - realSize, 0);
        path.lineTo(width, realSize);
        path.lineTo(width, height - realSize);
        path.lineTo(width - realSize, height);
        path.lineTo(realSize, height);
        path.lineTo(0, height - realSize);
        path.close();
        canvas.drawPath(path, paint);
    }
}
