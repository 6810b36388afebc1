package com.galnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galnonix.api.GALNONIX;
import com.galnonix.api.GalnoNixConfig;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.splash.TASplashAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The GALNONIX mediation's choice of source, driven directly: init fetches the ad sources from the backend stand-in,
 * and a load picks among bidding and waterfall sources (the Pangle and GDT stand-ins). Each format through the app's
 * ad layer is in com.to.adsdk.loader.TaAdLoaderTest.
 */
@RunWith(RobolectricTestRunner.class)
public class GalnonixMediationTest {

    private BackendServer server;
    private Activity activity;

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
    public void theHigherPricedFillOfALevelWins() throws Exception {
        // GDT, listed first, fills first at 150; Pangle fills at 200 in the same level
        Load load = new Load();
        new TASplashAd(activity, "p-level-best", load).loadAd();
        assertEquals("tt-level-high", load.await().getAdSlotId());
    }

    @Test
    public void aSourceServedFromTheCacheReportsItsLoadUnderTheCurrentTrace() throws Exception {
        // the first load leaves the losing GDT source in the adapter cache; the second load takes it from there
        Load first = new Load();
        new TASplashAd(activity, "p-cache-reuse", first).loadAd();
        first.await();
        Load second = new Load();
        new TASplashAd(activity, "p-cache-reuse", second).loadAd();
        String loaded = "{\"adTraceId\":\"" + second.await().getAdTraceId()
                + "\",\"adPlacementId\":\"p-cache-reuse\",\"eventId\":\"8000000003\",\"sourceType\":\"gdt\"";
        waitUntil(() -> {
            synchronized (server) {
                return server.events.stream().anyMatch(e -> String.valueOf(e.get("logList")).contains(loaded));
            }
        });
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
