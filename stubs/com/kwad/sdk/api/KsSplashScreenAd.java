package com.kwad.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK splash ad, as a view or as a fragment: the placeholder reports show start when on
 * screen and show end five seconds later, or at once after a tap (the click).
 */
public class KsSplashScreenAd {

    /** Stand-in for the Kuaishou splash callbacks. */
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private static final long SHOW_MILLIS = 5000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean shown;

    KsSplashScreenAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        final boolean[] ended = new boolean[1];
        final Runnable end = () -> {
            if (!ended[0]) {
                ended[0] = true;
                listener.onAdShowEnd();
            }
        };
        View view = AdPlaceholder.create(context, () -> {
            listener.onAdClicked();
            end.run();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShowStart();
                    main.postDelayed(end, SHOW_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        fragment.listener = listener;
        return fragment;
    }

    /** The fragment form of the splash: it holds the placeholder view. */
    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;
        SplashScreenAdInteractionListener listener;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            if (ad == null) {
                return new View(inflater.getContext());
            }
            return ad.getView(inflater.getContext(), listener);
        }
    }
}
