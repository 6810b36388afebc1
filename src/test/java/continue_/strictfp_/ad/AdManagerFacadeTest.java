package continue_.strictfp_.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.LruCache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevio.cleaner.function.ad.AdDisplay;
import com.lanlevio.cleaner.function.ad.AdLoadListener;
import com.lanlevio.cleaner.function.ad.RewardVideoLoader;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;
import com.to.base.common.SpHelper;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;

import adstub.AdStubActivity;
import app.common.base.prefs.AdConfigHelper;
import app.ad.config.RewardConfig;
import app.melsarel.view.ViewActionHandler;
import continue_.strictfp_.for_.banner.BannerAd;
import continue_.strictfp_.for_.banner.BannerAdHost;
import continue_.strictfp_.for_.interstitial.InterstitialAdPresenter;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each ad format as the app's screens ask for it, through AdManagerFacade, with the scene's ad ids
 * in the store AdConfigHelper reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerFacadeTest {

    private Activity activity;

    @Before
    public void setUp() {
        startSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK start as the Application makes it, with the statement agreed before. */
    public static void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        SdkLauncher.init(app, new SdkConfig2.Builder().setAppId("test-app").setSensorsEnable(false)
                .setPrimaryAndSecondaryKey("topon-app", "topon-key").build());
        idle();
    }

    /** One ad id of the scene, on the given platform ("1" TopOn, "2" Kuaishou, "3" GDT, "5" Pangle). */
    public static void putSceneAdIds(String scene, String platform) {
        SpHelper.getInstance("sp_name_tosdk_ad_config").putStringSync(scene,
                "[{\"id\":\"1\",\"adsPlatform\":\"" + platform + "\",\"newUserAdsId\":\"" + Math.abs(scene.hashCode())
                        + "\",\"oldUserAdsId\":\"\",\"b1\":\"5001\",\"b2\":\"Cleaner\",\"b3\":\"\","
                        + "\"b4\":\"\",\"b5\":\"\",\"extra\":\"\"}]");
    }

    /**
     * No scene has ad ids, as before the backend's plans arrive: the plans an earlier test's SDK start fetched stay in
     * the process (the store's prefs are held by SpHelper, the lists by AdConfigHelper's cache).
     */
    public static void clearSceneAdIds() throws Exception {
        SpHelper.getInstance("sp_name_tosdk_ad_config").clearSync();
        Field cache = AdConfigHelper.class.getDeclaredField("adsCache");
        cache.setAccessible(true);
        ((LruCache<?, ?>) cache.get(AdConfigHelper.getInstance())).evictAll();
    }

    static AdRequestConfig request(String scene) {
        return new AdRequestConfig.AdRequestConfigBuilder().setPlacementId(scene).setAdSlotId("test")
                .setSize(320, 240).setAdCount(6).build();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoLoadsAndShowsThePlaceholderPage() {
        putSceneAdIds("reward_scene", "5");
        final List<RewardVideoPresenter> results = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        AdManagerFacade.getInstance().loadAdWithListener(activity, request("reward_scene"), new RewardListenerAdapter() {
            @Override
            public void onResult(RewardVideoPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {
                results.add(presenter);
            }

            @Override
            public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                events.add("error " + errorInfo);
            }
        });
        idle();
        assertEquals(events.toString(), 1, results.size());

        results.get(0).show(activity);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AdStubActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rewardLoaderReportsTheShowWhenTheAdShows() {
        putSceneAdIds("loader_reward_scene", "5");
        RewardConfig.parse("{\"funcUseRewardAd\":1}");
        final List<String> events = new ArrayList<>();
        final List<AdDisplay> ads = new ArrayList<>();
        RewardVideoLoader.create().load(activity, null, request("loader_reward_scene"), new AdLoadListener() {
            @Override
            public void showAd(AdDisplay adDisplay, AdReportInfo adInfo) {
                events.add("ready");
                ads.add(adDisplay);
            }

            @Override
            public void onAdShown(AdReportInfo adInfo) {
                // the speed-up, cooling and network pages send the purchase event here
                events.add("shown");
            }

            @Override
            public void onAdClosed(AdReportInfo adInfo) {
            }
        });
        idle();
        assertEquals(Collections.singletonList("ready"), events);

        ads.get(0).show(activity);
        Robolectric.buildActivity(AdStubActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        assertEquals(Arrays.asList("ready", "shown"), events);
        RewardConfig.parse("");
    }

    @Test
    public void interstitialLoadsAndShowsThePlaceholderPage() {
        putSceneAdIds("interstitial_scene", "3");
        final List<InterstitialAdPresenter> results = new ArrayList<>();
        AdManagerFacade.getInstance().showAdWithListener(activity, request("interstitial_scene"), new InterstitialListenerAdapter() {
            @Override
            public void onResult(InterstitialAdPresenter presenter, AdReportInfo reportInfo, boolean fromCache) {
                results.add(presenter);
            }
        });
        idle();
        assertEquals(1, results.size());

        assertTrue(results.get(0).show(activity));
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AdStubActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void nativeTemplateRendersThePlaceholder() {
        putSceneAdIds("native_scene", "1");
        final List<NativeAd2> results = new ArrayList<>();
        final List<View> rendered = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        AdManagerFacade.getInstance().showAdWithCallback(activity, request("native_scene"), new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                rendered.add(view);
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                errors.add(errorInfo.getCode() + " " + errorInfo.getDesc());
            }

            @Override
            public void onAdRendered(NativeAd2 ad, AdReportInfo reportInfo, boolean fromCache) {
                results.add(ad);
            }
        });
        idle();
        assertEquals(errors.toString(), 1, results.size());

        results.get(0).show(activity);
        idle();
        assertEquals(1, rendered.size());
        assertTrue(containsPlaceholder(rendered.get(0)));
    }

    @Test
    public void bannerShowsThePlaceholderInItsParent() {
        putSceneAdIds("banner_scene", "1");
        final List<BannerAd> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        AdManagerFacade.getInstance().showRewardAd(activity, request("banner_scene"), new BannerAdHost() {
            @Override
            public void onBannerReady(BannerAd ad, AdReportInfo reportInfo, boolean fromCache) {
                results.add(ad);
            }

            @Override
            public void onBannerError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                errors.add(errorInfo.getCode() + " " + errorInfo.getDesc());
            }
        });
        idle();
        assertEquals(errors.toString(), 1, results.size());

        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Each shown banner starts loading its replacement (BannerAd.refreshBanner), so the main
        // looper is not run to idle here.
        results.get(0).show(parent);
        assertTrue(containsPlaceholder(parent));
    }

    @Test
    public void drawVideoHandsOverThePlaceholderView() {
        putSceneAdIds("draw_scene", "2");
        final List<View> shown = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        AdManagerFacade.getInstance().loadNativeAd(activity, request("draw_scene"), new ViewActionHandler() {
            @Override
            public void onViewShown(View view) {
                shown.add(view);
            }

            @Override
            public void onViewHidden(View view) {
            }

            @Override
            public void onActivityBound(AdErrorInfo error) {
                shown.add(null);
                errors.add(error.getCode() + " " + error.getDesc());
            }
        });
        idle();
        assertEquals(errors.toString(), 1, shown.size());
        assertTrue(containsPlaceholder(shown.get(0)));
    }

    @Test
    public void splashShowsThePlaceholderInTheContainer() {
        putSceneAdIds("splash_scene", "5");
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdSlot2 slot = new AdSlot2.Builder("10").setUserAgent("splash_scene").setPriority(1080)
                .setAdType(1920).setSlotId("splash").build();
        AdManager.getInstance().showBanner(activity, slot, container, new SplashCallback() {
            @Override
            public void onAdRequest(AdReportInfo adInfo) {
            }

            @Override
            public void onAdLoaded(SplashAdWrap adWrap, AdReportInfo info) {
                events.add("loaded");
                adWrap.show(activity, container);
            }

            @Override
            public void onAdClose(AdReportInfo adInfo) {
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo, AdReportInfo adInfo) {
                events.add("error " + adErrorInfo.getCode());
            }

            @Override
            public void onAdShow(AdReportInfo adInfo) {
                events.add("shown");
            }

            @Override
            public void onAdClick(AdReportInfo adInfo) {
            }
        });
        idle();
        assertTrue(events.toString(), events.contains("loaded"));
        assertTrue(containsPlaceholder(container));
    }

    @Test
    public void sceneWithoutAdIdsReportsNoConfig() {
        final List<String> codes = new ArrayList<>();
        AdManagerFacade.getInstance().loadAdWithListener(activity, request("scene_without_ids"), new RewardListenerAdapter() {
            @Override
            public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                codes.add(errorInfo.getCode());
            }
        });
        idle();
        assertEquals(Collections.singletonList("-9998"), codes);
    }

    @Test
    public void twoLoadsOfAFailingSlotBothGetTheError() {
        // A GDT entry with no ad id: the stand-in's load fails on the main thread.
        SpHelper.getInstance("sp_name_tosdk_ad_config").putStringSync("failing_scene",
                "[{\"id\":\"1\",\"adsPlatform\":\"3\",\"newUserAdsId\":\"\",\"oldUserAdsId\":\"\","
                        + "\"b1\":\"5001\",\"b2\":\"Cleaner\",\"b3\":\"\",\"b4\":\"\",\"b5\":\"\",\"extra\":\"\"}]");
        final List<String> errors = new ArrayList<>();
        for (final String caller : new String[]{"first", "second"}) {
            AdManagerFacade.getInstance().loadAdWithListener(activity, request("failing_scene"), new RewardListenerAdapter() {
                @Override
                public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                    errors.add(caller);
                }
            });
        }
        idle();
        assertEquals(Arrays.asList("first", "second"), errors);
    }

    /** The stand-in networks show a block with the word "Ad". */
    public static boolean containsPlaceholder(View view) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsPlaceholder(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
