/*
 * Shows a banner ad inside a caller-supplied ViewGroup and keeps it refreshed until closed. The
 * constructor binds the first BannerAdWrap; show attaches an event callback and, on the main
 * thread, asks the wrap to render, then puts the rendered view in a full-size FrameLayout added to
 * the parent. Each show event from the wrap runs refreshBanner, which requests a replacement
 * through AdManager and swaps it into the same container. The closed flag, set once by destroy, is
 * checked by the render and refresh callbacks so late results add no views after teardown.
 */
package continue_.strictfp_.for_.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.to.adsdk.AdEventReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.final_.base.AdLoadListener;
import com.to.adsdk.char_.banner.BannerAdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtil;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;

public class BannerAd {

    private static final String TAG = "ToBannerAd";
    /**
     * Slot reused for every refresh request; its user agent is set to a new trace id before each
     * one.
     */
    private AdSlot2 adManager;
    private BannerAdWrap bannerAd;
    private BannerAdHost listener;
    private FrameLayout container;
    private View adView;
    /**
     * Set only in destroy and never cleared, so render and refresh results that arrive afterwards
     * are dropped.
     */
    private boolean closed;

    public BannerAd(AdSlot2 adManager, BannerAdWrap bannerAdWrap, BannerAdHost listener) {
        this.adManager = adManager;
        this.listener = listener;
        bindAd(bannerAdWrap);
    }

    public void show(final ViewGroup parent) {
        Logger.log("ToSdk", TAG, "show", parent);
        // A container still attached to a parent means the banner is already on screen, so a
        // second call is ignored.
        if (container != null && container.getParent() != null) {
            Logger.warn("ToSdk", TAG, "show", "had shown");
            return;
        }
        attachListener();
        if (ThreadUtil.isMainThread()) {
            addBannerView(parent);
        } else {
            // View changes must run on the UI thread, so an off-thread call is posted to the
            // parent's message queue.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    addBannerView(parent);
                }
            });
        }
    }

    private void attachListener() {
        if (bannerAd != null) {
            // A click is only logged, a close tears the banner down, and every show starts a
            // refresh.
            bannerAd.setAdCallback(new BannerAdWrap.AdEventCallback() {
                @Override
                public void onAdClick(AdReportInfo reportInfo) {
                    Logger.log("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("ToSdk", TAG, "onBannerClose");
                    destroy();
                }

                @Override
                public void onAdShow(AdReportInfo reportInfo) {
                    Logger.log("ToSdk", TAG, "onBannerClicked");
                    refreshBanner();
                }
            });
        }
    }

    /**
     * Relies on the container created by the first render, whose context is used for the request.
     * Error and request callbacks do nothing, so a failed refresh leaves the current banner in
     * place.
     */
    private void refreshBanner() {
        Logger.log("ToSdk", TAG, "refreshBanner");
        Context context = container.getContext();
        adManager.setUserAgent(AdEventReporter.generateTraceId());
        AdManager.getInstance().requestAd(context, adManager, new AdLoadListener<BannerAdWrap>() {
            @Override
            public void onAdLoaded(BannerAdWrap ad, AdReportInfo report, boolean fromCache) {
                // A result arriving after destroy is destroyed at once instead of shown.
                if (closed) {
                    ad.destroy2();
                    return;
                }
                // bindAd destroys the previous wrap, the new one gets its own callback, and
                // removePre clears the old view from the container.
                bindAd(ad);
                attachListener();
                addAdView(ad.getAdView(), true);
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {

            }

            @Override
            public void onAdRequest(AdReportInfo reportInfo) {

            }
        });
    }

    private void addBannerView(final ViewGroup parent) {
        // 展示广告
        bannerAd.showAd(new BannerAdWrap.OnRenderListener() {

            @Override
            public void onRender(View v) {
                // Rendering can finish after destroy; returning here keeps a closed banner from
                // being attached.
                if (closed) {
                    return;
                }
                adView = v;
                // The container fills the parent; addAdView places the ad view at its bottom
                // centre.
                container = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                parent.addView(container, params);
                addAdView(adView, false);
            }
        });
    }

    /**
     * removePre clears the container first, for a refreshed ad replacing the old one.
     */
    private void addAdView(final View view, boolean removePre) {
        if (view == null) {
            return;
        }
        if (removePre) {
            container.removeAllViews();
        }
        // The wrap's getAdType value serves as the height and getSlotType as the width; a height
        // of 0 or less falls back to WRAP_CONTENT.
        int type = bannerAd.getAdType();
        if (type <= 0) {
            type = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(bannerAd.getSlotType(), type);
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(view, flp);
        // Configured height used below to scale the view down once it has been laid out.
        final int configHeight = bannerAd.getAdType();
        // 调整广告view尺寸
        ViewTreeObserver vto2 = view.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                int height = view.getHeight();
                Logger.log("ToSdk", TAG, "BannerView size", width, height);
                // Waits for a real measured size: the listener stays registered through layouts of
                // 0 or 1 pixel and removes itself after the first larger one.
                if (width > 1 && height > 1) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Only shrinks, never enlarges: with a configured 100 and a measured height of
                    // 150 the ratio is about 0.667 on both axes, and the bottom-centre pivot keeps
                    // the view on the container's bottom edge. Scaling leaves the layout size
                    // unchanged.
                    if (configHeight > 0 && configHeight < height) {
                        float ratio = (configHeight * 1.0f) / height;
                        Logger.log("ToSdk", TAG, "ratio", ratio);
                        view.setPivotX(width / 2f);
                        view.setPivotY(height);
                        view.setScaleX(ratio);
                        view.setScaleY(ratio);
                    }
                }
            }
        });
    }

    /**
     * Destroys the old wrap only when a different one is bound, so rebinding the same instance
     * just sets the host listener again.
     */
    private void bindAd(BannerAdWrap bannerAdWrap) {
        if (bannerAd != null && bannerAd != bannerAdWrap) {
            bannerAd.destroy2();
        }
        bannerAd = bannerAdWrap;
        bannerAd.setListener(listener);
    }

    /**
     * Has no effect before the first render, because the container is created then.
     */
    public void setVisibility(int visibility) {
        Logger.log("ToSdk", TAG, "setVisibility", visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    // 销毁Banner广告
    public void destroy() {
        // The closed flag makes teardown run once; later calls return immediately.
        if (closed) {
            return;
        }
        closed = true;
        if (ThreadUtil.isMainThread()) {
            destroyView();
        } else {
            // Off the main thread, teardown is posted to the main thread, even if nothing has
            // rendered yet.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    destroyView();
                }
            });
        }
    }

    /**
     * Destroys the wrap, then detaches the container, skipping that when the container was never
     * created or is already detached.
     */
    private void destroyView() {
        if (bannerAd != null) {
            bannerAd.destroy2();
        }
        if (container != null && container.getParent() != null) {
            ViewGroup parent = ((ViewGroup) container.getParent());
            parent.removeView(container);
        }
    }
}
