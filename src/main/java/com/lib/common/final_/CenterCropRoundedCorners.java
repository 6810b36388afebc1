/*
 * A Glide bitmap transformation that first center-crops to the requested output size, then lets
 * the inherited RoundedCornersTransformation round that cropped bitmap. Radius, margin and corner
 * type are passed straight to the parent.
 */
package com.lib.common.final_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Priority code: centerCrop > round
 */

public class CenterCropRoundedCorners extends RoundedCornersTransformation {

    public CenterCropRoundedCorners(int radius, int margin) {
        super(radius, margin);
    }

    public CenterCropRoundedCorners(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final visible frame, not on the
        // uncropped source.
        Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, result, outWidth, outHeight);
    }
}
