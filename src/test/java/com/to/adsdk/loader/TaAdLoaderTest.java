package com.to.adsdk.loader;

import static org.junit.Assert.assertEquals;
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

import com.galnonix.AdSourceRegistry;
import com.to.base.network2.ApiClient2;
import com.to.tosdk.R;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adstub.AdStubActivity;
import app.ad.config.AdConfigManager;
import app.common.base.prefs.AdConfigHelper;
import backend.BackendServer;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.banner.BannerAd;
import continue_.strictfp_.for_.banner.BannerAdHost;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import continue_.strictfp_.for_.splash.ExitSplashActivity;

/**
 * Each ad format of a scene served by the in-tree GALNONIX mediation (platform "7"), as the app's screens ask for it
 * through AdManagerFacade: the SDK start fetches the scenes' ad ids and the mediation's ad sources from the backend
 * stand-in, and the ad ends on screen as the ad-network stand-in's placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class TaAdLoaderTest {

    private BackendServer server;
    private Activity activity;
    /** What the load reached: the ad handed to the screen, or the error as "code desc". */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server = new BackendServer(0, "", "src/test/resources/galnonix/backend-data.json");
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        ApiClient2.traceId = "";
        SdkLauncher.init(RuntimeEnvironment.getApplication(), new SdkConfig2.Builder().setAppId("app-test")
                .setSensorsEnable(false).setGalnonixEnable(true).build());
        // the start logs in, and fetches the scenes' ad ids and the mediation's ad sources
        waitUntil(() -> !ApiClient2.traceId.isEmpty() && AdSourceRegistry.getInstance().getConfig("p-banner") != null
                && AdConfigHelper.getInstance().getAdConfigList("ta_banner_scene") != null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static AdRequestConfig request(String scene) {
        return new AdRequestConfig.AdRequestConfigBuilder().setPlacementId(scene).setAdSlotId("test").build();
    }

    private void error(AdErrorInfo errorInfo) {
        results.add(errorInfo.getCode() + " " + errorInfo.getDesc());
    }

    /** Waits for the load and answers the ad handed over, failing with the error if there was one. */
    private <T> T loaded(Class<T> type) throws InterruptedException {
        waitUntil(() -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0)), type.isInstance(results.get(0)));
        return type.cast(results.get(0));
    }

    /** A full-screen ad opens the stand-in's placeholder page. */
    private void assertPlaceholderPageStarted() throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AdStubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitSplashShowsThePlaceholderAndReportsTheShow() throws Exception {
        // the splash timeout (0: the default) and the exit splash switch come from the backend at the start; until
        // the switch is on, the facade only finishes
        waitUntil(() -> AdConfigManager.getSplashTimeoutMillis() == 0);
        waitUntil(() -> {
            AdManagerFacade.getInstance().showSplashAd(activity, null);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ExitSplashActivity splash = Robolectric.buildActivity(ExitSplashActivity.class, intent).setup().get();
        waitUntil(() -> splash.adShown);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());

        // the mediation reports the show to the backend (doToAdsEvent)
        waitUntil(() -> {
            synchronized (server) {
                return server.events.stream().anyMatch(e -> "adEvents".equals(e.get("kind")) && String.valueOf(
                        e.get("logList")).contains("\"adPlacementId\":\"p-splash\",\"eventId\":\"8000000004\""));
            }
        });
    }

    @Test
    public void rewardVideoShowsThePlaceholderPage() throws Exception {
        AdManagerFacade.getInstance().loadAdWithListener(activity, request("ta_reward_scene"), new RewardListenerAdapter() {
            @Override
            public void onResult(RewardVideoPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {
                results.add(presenter);
            }

            @Override
            public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                error(errorInfo);
            }
        });
        loaded(RewardVideoPresenter.class).show(activity);
        assertPlaceholderPageStarted();
    }

    @Test
    public void interstitialShowsThePlaceholderPage() throws Exception {
        AdManagerFacade.getInstance().showAdWithListener(activity, request("ta_interstitial_scene"),
                new InterstitialListenerAdapter() {
                    @Override
                    public void onResult(InterstitialAdPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {
                        results.add(presenter);
                    }

                    @Override
                    public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                        error(errorInfo);
                    }
                });
        loaded(InterstitialAdPresenter.class).show(activity);
        assertPlaceholderPageStarted();
    }

    @Test
    public void nativeAdRendersTheAppsViewFromTheAdData() throws Exception {
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManagerFacade.getInstance().showAdWithCallback(activity, request("ta_native_scene"), new NativeAdListener() {
            @Override
            public void onAdRendered(NativeAd2 ad, AdReportInfo reportInfo, boolean fromCache) {
                ad.show(activity);
            }

            @Override
            public void onAdLoaded(View view) {
                container.addView(view);
                results.add(view);
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                error(errorInfo);
            }
        });
        loaded(View.class);
    }

    @Test
    public void bannerPutsThePlaceholderInItsContainer() throws Exception {
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManagerFacade.getInstance().showRewardAd(activity, request("ta_banner_scene"), new BannerAdHost() {
            @Override
            public void onBannerReady(BannerAd ad, AdReportInfo reportInfo, boolean fromCache) {
                results.add(ad);
            }

            @Override
            public void onBannerError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                error(errorInfo);
            }

            @Override
            public void onBannerClick(AdReportInfo reportInfo) {
                results.add("click");
            }
        });
        loaded(BannerAd.class).show(container);
        waitUntil(() -> container.getChildCount() == 1 && ((ViewGroup) container.getChildAt(0)).getChildCount() == 1);

        // A tap on the banner reaches the host as a click.
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> results.contains("click"));
    }
}
