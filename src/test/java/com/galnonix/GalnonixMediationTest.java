package com.galnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnonix.api.GALNONIX;
import com.galnonix.api.GalnoNixConfig;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.banner.TABannerAd;
import com.galnonix.api.banner.TABannerAdEventListener;
import com.galnonix.api.interstitial.TAInterstitialAd;
import com.galnonix.api.interstitial.TAInterstitialAdEventListener;
import com.galnonix.api.nativead.TANativeAd;
import com.galnonix.api.nativead.TANativeAdData;
import com.galnonix.api.nativead.TANativeAdEventListener;
import com.galnonix.api.nativead.TANativeAdRender;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.galnonix.api.rewardvideo.TARewardVideoAdEventListener;
import com.galnonix.api.splash.TASplashAd;
import com.galnonix.api.splash.TASplashAdEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adstub.AdStubActivity;
import backend.BackendServer;

/**
 * The GALNONIX mediation as the app's loader uses it: init fetches the ad sources from the backend stand-in, each
 * format loads through the waterfall and its network adapter (the Pangle and GDT stand-ins) and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GalnonixMediationTest {

    private BackendServer server;
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, "", "src/test/resources/galnonix/backend-data.json");
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        GALNONIX.init(RuntimeEnvironment.getApplication(), new GalnoNixConfig.Builder()
                .appId("app-test").appUserId("user-1").channel("test").logEnable(true).build());
        waitUntil(() -> AdSourceRegistry.getInstance().getConfig("p-fall-through") != null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.base.url");
        server.stop();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Records the load result; the test waits for one. */
    private final class Load implements TAAdLoadListener {
        TAAdInfo info;
        TAAdError error;

        @Override
        public void onAdLoaded(TAAdInfo adInfo) {
            info = adInfo;
        }

        @Override
        public void onAdError(TAAdError adError) {
            error = adError;
        }

        TAAdInfo await() throws InterruptedException {
            waitUntil(() -> info != null || error != null);
            assertNull("load error " + error, error);
            return info;
        }
    }

    /** Opens the full-screen page a stand-in started for an ad (what Android would do). */
    private ActivityController<AdStubActivity> openStartedPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(AdStubActivity.class, intent).setup();
    }

    /** The user closes the page. */
    private static void close(ActivityController<AdStubActivity> page) {
        page.get().finish();
        page.pause().stop().destroy();
    }

    @Test
    public void splashShowsInContainerAndReportsTheShow() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Load load = new Load();
        TASplashAd splash = new TASplashAd(activity, "p-splash", load);
        Map<String, Object> extra = new HashMap<>();
        extra.put("size_width", 1080);
        extra.put("size_height", 1920);
        splash.setExtra(extra);
        splash.loadAd();
        assertEquals("tt-splash", load.await().getAdSlotId());

        splash.setAdEventListener(new TASplashAdEventListener() {
            @Override
            public void onAdDismiss(TAAdInfo adInfo) {
                events.add("dismiss");
            }

            @Override
            public void onAdShow(TAAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdClick(TAAdInfo adInfo) {
                events.add("click");
            }
        });
        splash.show(activity, container);
        waitUntil(() -> events.contains("show"));
        assertEquals(1, container.getChildCount());

        // request, load success and show go to the backend in one doToAdsEvent batch
        waitUntil(() -> {
            synchronized (server) {
                for (Map<String, Object> e : server.events) {
                    if ("adEvents".equals(e.get("kind")) && String.valueOf(e.get("logList")).contains("8000000004")) {
                        return String.valueOf(e.get("logList")).contains("p-splash");
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void rewardVideoPlaysAndRewards() throws Exception {
        Load load = new Load();
        TARewardVideoAd reward = new TARewardVideoAd(activity, "p-reward", load);
        reward.loadAd();
        load.await();
        assertTrue(reward.isAdReady());

        reward.setAdEventListener(new TARewardVideoAdEventListener() {
            @Override
            public void onAdClosed(TAAdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onAdReward(TAAdInfo adInfo) {
                events.add("reward");
            }

            @Override
            public void onRewardVideoError(TAAdInfo adInfo, TAAdError adError) {
                events.add("error");
            }

            @Override
            public void onRewardVideoPlayEnd(TAAdInfo adInfo) {
                events.add("end");
            }

            @Override
            public void onAdClick(TAAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdShow(TAAdInfo adInfo) {
                events.add("show");
            }
        });
        reward.show(activity);
        ActivityController<AdStubActivity> page = openStartedPage();
        waitUntil(() -> events.contains("show"));
        close(page);
        waitUntil(() -> events.contains("closed"));
        assertTrue(events.contains("reward"));
        assertFalse(events.contains("error"));
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        Load load = new Load();
        TAInterstitialAd interstitial = new TAInterstitialAd(activity, "p-interstitial", load);
        interstitial.loadAd();
        load.await();

        interstitial.setAdEventListener(new TAInterstitialAdEventListener() {
            @Override
            public void onVideoPlayEnd(TAAdInfo adInfo) {
            }

            @Override
            public void onAdClosed(TAAdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onAdShow(TAAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdClick(TAAdInfo adInfo) {
            }
        });
        interstitial.show(activity);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<AdStubActivity> page = openStartedPage();
        waitUntil(() -> events.contains("show"));
        close(page);
        waitUntil(() -> events.contains("closed"));
    }

    /** Native listener that records render results and hands out the given renderer. */
    private class NativeEvents implements TANativeAdEventListener {
        final TANativeAdRender render;
        View rendered;

        NativeEvents(TANativeAdRender render) {
            this.render = render;
        }

        @Override
        public TANativeAdRender getCustomRender(TAAdInfo adInfo) {
            return render;
        }

        @Override
        public void onRenderSuccess(View view, TAAdInfo adInfo) {
            rendered = view;
        }

        @Override
        public void onRenderFail(TAAdInfo adInfo, TAAdError adError) {
            events.add("renderFail");
        }

        @Override
        public void onAdClosed(TAAdInfo adInfo) {
        }

        @Override
        public void onAdClick(TAAdInfo adInfo) {
        }

        @Override
        public void onAdShow(TAAdInfo adInfo) {
            events.add("show");
        }
    }

    @Test
    public void nativeExpressRendersItsView() throws Exception {
        Load load = new Load();
        TANativeAd nativeAd = new TANativeAd(activity, "p-native", load);
        Map<String, Object> extra = new HashMap<>();
        extra.put("size_width", 1080);
        extra.put("size_height", 600);
        nativeAd.setExtra(extra);
        nativeAd.loadAd();
        load.await();

        NativeEvents listener = new NativeEvents(null);
        nativeAd.setAdEventListener(listener);
        nativeAd.show(activity);
        waitUntil(() -> listener.rendered != null);
        activity.setContentView(listener.rendered);
        waitUntil(() -> events.contains("show"));
    }

    @Test
    public void nativeSelfRenderBuildsTheAppsViewFromTheAdData() throws Exception {
        Load load = new Load();
        TANativeAd nativeAd = new TANativeAd(activity, "p-native-self", load);
        nativeAd.loadAd();
        load.await();

        final TextView title = new TextView(activity);
        TANativeAdRender render = new TANativeAdRender() {
            @Override
            public ViewGroup onRenderView(Context context, TANativeAdData adData) {
                FrameLayout root = new FrameLayout(context);
                title.setText(adData.getTitle());
                root.addView(title);
                return root;
            }

            @Override
            public List<View> getClickViews() {
                return Collections.singletonList(title);
            }

            @Override
            public TextView getCtaView() {
                return null;
            }

            @Override
            public View getDislikeView() {
                return null;
            }
        };
        NativeEvents listener = new NativeEvents(render);
        nativeAd.setAdEventListener(listener);
        nativeAd.show(activity);
        waitUntil(() -> listener.rendered != null);
        assertSame(title.getParent(), listener.rendered);
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void bannerRendersItsView() throws Exception {
        Load load = new Load();
        TABannerAd banner = new TABannerAd(activity, "p-banner", load);
        banner.loadAd();
        load.await();

        final View[] rendered = new View[1];
        banner.setAdEventListener(new TABannerAdEventListener() {
            @Override
            public void onRenderSuccess(View view, TAAdInfo adInfo) {
                rendered[0] = view;
            }

            @Override
            public void onRenderFail(TAAdInfo adInfo, TAAdError adError) {
            }

            @Override
            public void onAdClosed(TAAdInfo adInfo) {
            }

            @Override
            public void onAdShow(TAAdInfo adInfo) {
            }

            @Override
            public void onAdClick(TAAdInfo adInfo) {
            }
        });
        banner.show(activity);
        waitUntil(() -> rendered[0] != null);
    }

    @Test
    public void theHigherEcpmWinsBetweenBiddingAndWaterfall() throws Exception {
        // the GDT stand-in bids 1 yuan: below a waterfall source configured at 5, above one at 0
        Load low = new Load();
        new TASplashAd(activity, "p-waterfall-wins", low).loadAd();
        TAAdInfo waterfall = low.await();
        assertEquals("toutiao", waterfall.getSourceType());
        assertFalse(waterfall.isBidding());

        Load high = new Load();
        new TASplashAd(activity, "p-bidding-wins", high).loadAd();
        TAAdInfo bidding = high.await();
        assertEquals("gdt", bidding.getSourceType());
        assertTrue(bidding.isBidding());
        assertEquals(1.0, bidding.getEcpm(), 0.001);
    }

    @Test
    public void aFailedSourceFallsThroughToTheNextLevel() throws Exception {
        Load load = new Load();
        new TASplashAd(activity, "p-fall-through", load).loadAd();
        assertEquals("tt-fall-second", load.await().getAdSlotId());
    }

    @Test
    public void aPlacementWithoutConfigFailsWithNoConfig() throws Exception {
        Load load = new Load();
        new TASplashAd(activity, "p-unknown", load).loadAd();
        waitUntil(() -> load.error != null);
        assertEquals("50001", load.error.getAdPlacementErrorCode());
    }
}
