package com.galnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.lang.reflect.Proxy;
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
    /** Names of the event-listener callbacks reached, in order. */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The view the last onRenderSuccess handed over. */
    private View rendered;
    /** What getCustomRender answers. */
    private TANativeAdRender render;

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

    /** An event listener of the given type that records each callback by name. */
    private <L> L recorder(Class<L> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            if (method.getName().equals("onRenderSuccess")) {
                rendered = (View) args[0];
            }
            return method.getName().equals("getCustomRender") ? render : null;
        }));
    }

    /** Records the load result; the test waits for one. */
    private static final class Load implements TAAdLoadListener {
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

    /** Opens the full-screen page a stand-in started for an ad (what Android would do) and waits for the show. */
    private ActivityController<AdStubActivity> openStartedPage() throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<AdStubActivity> page = Robolectric.buildActivity(AdStubActivity.class, intent).setup();
        waitUntil(() -> events.contains("onAdShow"));
        return page;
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

        splash.setAdEventListener(recorder(TASplashAdEventListener.class));
        splash.show(activity, container);
        waitUntil(() -> events.contains("onAdShow"));
        assertEquals(1, container.getChildCount());

        // request, load success and show go to the backend in one doToAdsEvent batch
        waitUntil(() -> {
            synchronized (server) {
                for (Map<String, Object> e : server.events) {
                    String logs = String.valueOf(e.get("logList"));
                    if ("adEvents".equals(e.get("kind")) && logs.contains("8000000004")) {
                        return logs.contains("p-splash");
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

        reward.setAdEventListener(recorder(TARewardVideoAdEventListener.class));
        reward.show(activity);
        close(openStartedPage());
        waitUntil(() -> events.contains("onAdClosed"));
        assertTrue(events.contains("onAdReward"));
        assertFalse(events.contains("onRewardVideoError"));
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        Load load = new Load();
        TAInterstitialAd interstitial = new TAInterstitialAd(activity, "p-interstitial", load);
        interstitial.loadAd();
        load.await();

        interstitial.setAdEventListener(recorder(TAInterstitialAdEventListener.class));
        interstitial.show(activity);
        close(openStartedPage());
        waitUntil(() -> events.contains("onAdClosed"));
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

        nativeAd.setAdEventListener(recorder(TANativeAdEventListener.class));
        nativeAd.show(activity);
        waitUntil(() -> rendered != null);
        activity.setContentView(rendered);
        waitUntil(() -> events.contains("onAdShow"));
    }

    @Test
    public void nativeSelfRenderBuildsTheAppsViewFromTheAdData() throws Exception {
        Load load = new Load();
        TANativeAd nativeAd = new TANativeAd(activity, "p-native-self", load);
        nativeAd.loadAd();
        load.await();

        final TextView title = new TextView(activity);
        render = new TANativeAdRender() {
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
        nativeAd.setAdEventListener(recorder(TANativeAdEventListener.class));
        nativeAd.show(activity);
        waitUntil(() -> rendered != null);
        assertSame(title.getParent(), rendered);
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void bannerRendersItsView() throws Exception {
        Load load = new Load();
        TABannerAd banner = new TABannerAd(activity, "p-banner", load);
        banner.loadAd();
        load.await();

        banner.setAdEventListener(recorder(TABannerAdEventListener.class));
        banner.show(activity);
        waitUntil(() -> rendered != null);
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
