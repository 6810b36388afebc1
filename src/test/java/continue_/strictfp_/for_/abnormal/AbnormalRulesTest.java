package continue_.strictfp_.for_.abnormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.ad.config.AdConfigManager;
import backend.BackendServer;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacadeTest;
import continue_.strictfp_.ad.AdReportInfo;
import withdraw.WithdrawBackend;

/**
 * The backend's abnormal-user rule (one click a day) fetched at the config request: after a click on
 * a shown splash ad the user counts as abnormal and the next ad is refused with -9990.
 */
@RunWith(RobolectricTestRunner.class)
public class AbnormalRulesTest {

    private BackendServer server;
    private File data;

    @Before
    public void setUp() throws Exception {
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        json.add("abnormalRules", JsonParser.parseString(
                "{\"abnormalUser\":false,\"ruleList\":[{\"ruleField\":\"click\",\"ruleValue\":1}]}"));
        data = File.createTempFile("backend-abnormal", ".json");
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        server = new BackendServer(0, "", data.getPath());
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        WithdrawBackend.resetLogin();
        // Today's ad counts are process-wide too: earlier tests' shows and clicks must not count here.
        com.to.base.common.DailyCache.saveToday("sp_key_ad_abnormal_show_count", 0);
        com.to.base.common.DailyCache.saveToday("sp_key_ad_abnormal_click_count", 0);
        AdManagerFacadeTest.startSdk();
    }

    @After
    public void tearDown() {
        // The rules are process-wide: leave none for later tests.
        AbnormalRules.getInstance().parseRules("{\"ruleList\":[]}");
        server.stop();
        System.clearProperty("backend.base.url");
        data.delete();
    }

    private static List<String> showSplash(final Activity activity, final FrameLayout container) {
        final List<String> events = new ArrayList<>();
        // Stored just before the slot reads them: the scene config the SDK start asked the backend
        // for replaces the stored ids when its answer reaches the main looper.
        AdManagerFacadeTest.putSceneAdIds("abnormal_splash", "5");
        AdSlot2 slot = new AdSlot2.Builder("10").setUserAgent("abnormal_splash").setPriority(1080)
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
            }

            @Override
            public void onAdClick(AdReportInfo adInfo) {
                events.add("clicked");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    private static View placeholder(View view) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = placeholder(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aClickOverTheRuleRefusesTheNextAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = showSplash(activity, container);
        assertTrue(events.toString(), events.contains("loaded"));
        placeholder(container).performClick();
        assertTrue(events.toString(), events.contains("clicked"));

        AdConfigManager.requestAdConfig();
        long end = System.currentTimeMillis() + 10000;
        while (!AbnormalRules.getInstance().isAbnormal() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("rules not applied", AbnormalRules.getInstance().isAbnormal());

        FrameLayout again = new FrameLayout(activity);
        activity.setContentView(again);
        assertEquals("[error -9990]", showSplash(activity, again).toString());
    }
}
