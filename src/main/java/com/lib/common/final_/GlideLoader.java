/*
 * Starts Glide bitmap loads into an ImageView or a custom Target, but only after checking that the
 * Context can still host a load. A null context, or an Activity that is destroyed or finishing, is
 * logged and skipped, and nothing is reported to the caller. The options, when given, are applied
 * before the load starts.
 */
package com.lib.common.final_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Contexts that are not an Activity pass whenever they are non-null.
     */
    private boolean canLoad(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        }
        if (context instanceof Activity) {
            // isDestroyed is only available from API 17, so older devices fall back to the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    Log.e(TAG, "You cannot start a load for a destroyed activity");
                    return false;
                }
            }
            if (((Activity) context).isFinishing()) {
                Log.e(TAG, "You cannot start a load for a finishing activity");
                return false;
            }
        }
        return true;
    }

    public void load2(Context context, String url, RequestOptions transformation, ImageView view) {
        if (!canLoad(context)) return;
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        // A null options argument loads with Glide's defaults.
        if (transformation != null) request.apply(transformation);
        request.into(view);
    }

    public void loadTarget(Context context, String url, RequestOptions transformation, Target<Bitmap> target) {
        if (!canLoad(context)) return;
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        if (transformation != null) request.apply(transformation);
        request.into(target);
    }
}
