package app.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.to.base.common.SpHelper;
import com.to.base.network2.AdIds;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import app.common.base.prefs.AdConfigHelper;
import backend.BackendServer;

/**
 * Remote config and scene ad ids, fetched from the backend stand-in started here at the SDK start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    private BackendServer server;

    @Before
    public void startServerAndSdk() throws Exception {
        server = new BackendServer(0, "", BackendServer.DEFAULT_DATA);
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_is_app_statement_agreed", true).commit();
        SdkLauncher.init(RuntimeEnvironment.getApplication(),
                new SdkConfig2.Builder().setAppId("app-test").setSensorsEnable(false).build());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    private static void await(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void configIsFetchedStoredAndHandedOnParsed() throws Exception {
        final Object[] loaded = new Object[1];
        AdConfigManager.loadConfig("", new AdConfigManager.ConfigListener() {
            @Override
            public void onLoaded(app.ad.config.SdkConfig2 config) {
                loaded[0] = config;
            }

            @Override
            public void onError() {
                loaded[0] = "error";
            }
        });
        await(loaded);

        assertNotNull("no answer", loaded[0]);
        app.ad.config.SdkConfig2 config = (app.ad.config.SdkConfig2) loaded[0];
        // process_upload_interval_minutes of the stand-in's client config
        assertEquals(30, config.timeoutSeconds);
        assertEquals(30, SpHelper.getInstance("to_sdk_sp_name_ad_config")
                .getIntOrMinusOne("sp_key_process_upload_interval_minutes"));
    }

    @Test
    public void sceneAdIdsArriveFromTheSdkStart() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (AdConfigHelper.getInstance().getAdConfigList("159395a31551") == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        LinkedList<AdIds> adIds = AdConfigHelper.getInstance().getAdConfigList("159395a31551");
        assertNotNull(adIds);
        assertFalse(adIds.isEmpty());
        assertEquals("1", adIds.getFirst().getAdsPlatform());
    }

    @Test
    public void aRewardHookWithoutScenesHooksNoScene() {
        RewardHookConfig hook = RewardHookConfig.parse("{}");
        hook.enabled = true;
        hook.hookHours = 1;
        assertEquals(null, hook.matchHookScene("reward_scene"));
    }
}
