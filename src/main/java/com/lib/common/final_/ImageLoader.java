/*
 * A lazily created singleton that forwards loads to a replaceable GlideLoader, with direct view
 * and target variants and an RxJava Observable variant. The Observable variant wraps a custom
 * ImageViewTarget whose callbacks feed the subscriber's emitter. Because it goes through
 * GlideLoader.loadTarget, a rejected context means no item, completion or error is ever emitted.
 */
package com.lib.common.final_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Image loader based on Glide.
 */
public class ImageLoader {

    private GlideLoader loader;

    private ImageLoader() {
        setLoader(new GlideLoader());
    }

    /**
     * The holder class is initialized on first getInstance call, and class initialization gives
     * one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces the loader for every user of the shared instance.
     */
    public void setLoader(GlideLoader loader) {
        this.loader = loader;
    }

    public void loadIntoView(Context context, String url, RequestOptions transformation, ImageView view) {
        loader.load2(context, url, transformation, view);
    }

    public void loadIntoTarget(Context context, String url, RequestOptions transformation, Target<Bitmap> target) {
        loader.loadTarget(context, url, transformation, target);
    }

    public Observable<Bitmap> loadInto(Context context, String url, RequestOptions transformation, ImageView view) {
        // subscribeOn the main thread makes subscribe, and so Glide's into call, run there.
        return Observable.create(new LoadObservable(context, url, transformation, view))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * A non-static inner class, so subscribe can reach the enclosing instance's loader field.
     */
    class LoadObservable implements ObservableOnSubscribe<Bitmap> {
        ObservableEmitter<Bitmap> emitter;
        ImageViewTarget<Bitmap> target;
        private Context context;
        private String url;
        private RequestOptions transformation;

        public LoadObservable(final Context context, String url, RequestOptions transformation, final ImageView view) {
            this.context = context;
            this.url = url;
            this.transformation = transformation;
            target = new ImageViewTarget<Bitmap>(view) {
                @Override
                protected void setResource(@Nullable Bitmap bitmap) {
                    // Guards against callbacks that arrive before subscribe has stored an emitter,
                    // or after disposal.
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // The override replaces the view update that ImageViewTarget would otherwise
                    // do, so it sets the bitmap itself; null results are ignored.
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // super shows the error drawable on the view before the error is emitted.
                    super.onLoadFailed(errorDrawable);
                    if (emitter == null || emitter.isDisposed()) {
                        return;
                    }
                    // Every load failure, whatever its cause, reaches the subscriber as a
                    // NetworkErrorException.
                    emitter.onError(new NetworkErrorException());
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
            // The emitter must be stored before the load starts, so a quick callback finds it; a
            // second subscription overwrites it.
            this.emitter = emitter;
            loader.loadTarget(context, url, transformation, target);
        }
    }
}
