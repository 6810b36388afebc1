package com.to.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galnonix.AdSourceRegistry;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStubActivity;
import app.common.base.prefs.AdConfigHelper;
import backend.BackendServer;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

/**
 * A scene served by the in-tree GALNONIX mediation (platform "7"): the SDK start fetches the scene's
 * ad ids and the mediation's ad sources from the backend stand-in, and a reward video goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaAdLoaderTest {

    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    private static void waitFor(List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void rewardVideoThroughGalnonixShowsThePlaceholderPage() throws Exception {
        server = new BackendServer(0, "", "src/test/resources/h5-adlayer/backend-data.json");
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        SdkLauncher.init(RuntimeEnvironment.getApplication(), new SdkConfig2.Builder().setAppId("app-test")
                .setSensorsEnable(false).setGalnonixEnable(true).build());
        // The scene's ad ids and the mediation's ad sources both come from the backend at the start.
        long end = System.currentTimeMillis() + 10000;
        while ((AdSourceRegistry.getInstance().getConfig("p-reward") == null
                || AdConfigHelper.getInstance().getAdConfigList("ta_reward_scene") == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(AdConfigHelper.getInstance().getAdConfigList("ta_reward_scene"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        AdRequestConfig request = new AdRequestConfig.AdRequestConfigBuilder().setPlacementId("ta_reward_scene")
                .setAdSlotId("test").build();
        AdManagerFacade.getInstance().loadAdWithListener(activity, request, new RewardListenerAdapter() {
            @Override
            public void onResult(RewardVideoPresenter presenter, AdReportInfo reportInfo, boolean success) {
                results.add(presenter);
            }

            @Override
            public void onError(AdErrorInfo errorInfo, AdReportInfo reportInfo) {
                results.add(errorInfo.getCode() + " " + errorInfo.getDesc());
            }
        });
        waitFor(results);
        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof RewardVideoPresenter);

        ((RewardVideoPresenter) results.get(0)).show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AdStubActivity.class.getName(), started.getComponent().getClassName());
    }
}
