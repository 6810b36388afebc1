package com.to.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacadeTest;
import continue_.strictfp_.ad.AdReportInfo;
import withdraw.WithdrawBackend;

/**
 * A shown splash ad reaches the backend stand-in as a dot action with the show event id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, "", BackendServer.DEFAULT_DATA);
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        WithdrawBackend.resetLogin();
        AdManagerFacadeTest.startSdk();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    private boolean dotReported(String eventId) {
        synchronized (server) {
            for (Map<String, Object> e : server.events) {
                if ("dot".equals(e.get("kind")) && eventId.equals(e.get("eventId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aShownSplashIsReportedToTheBackend() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        // Stored just before the slot reads them: the scene config the SDK start asked the backend
        // for replaces the stored ids when its answer reaches the main looper.
        AdManagerFacadeTest.putSceneAdIds("report_splash", "5");
        AdSlot2 slot = new AdSlot2.Builder("10").setUserAgent("report_splash").setPriority(1080)
                .setAdType(1920).setSlotId("splash").build();
        AdManager.getInstance().showBanner(activity, slot, container, new SplashCallback() {
            @Override
            public void onAdRequest(AdReportInfo adInfo) {
            }

            @Override
            public void onAdLoaded(SplashAdWrap adWrap, AdReportInfo info) {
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
        long end = System.currentTimeMillis() + 10000;
        while (!dotReported("9000000041") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(events.toString(), events.contains("shown"));
        assertTrue("no dot action", dotReported("9000000041"));
    }
}
