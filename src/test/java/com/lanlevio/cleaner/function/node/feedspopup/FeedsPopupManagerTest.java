package com.lanlevio.cleaner.function.node.feedspopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.node.NodeDownloader;

import app.ad.config.AdConfigManager;
import continue_.strictfp_.strictfp_.config.transient_.FeedItem;
import continue_.strictfp_.strictfp_.config.transient_.FeedsConfigParser;
import withdraw.WithdrawBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedsPopupManagerTest {

    @Test
    public void popupOverTheNewsPageAfterEnoughTriggers() {
        FeedsConfigParser.parse("{\"nodes\":\"[{\\\"id\\\":1,\\\"title\\\":\\\"Weather\\\",\\\"subtitle\\\":\\\"Forecast\\\",\\\"url\\\":\\\"http://127.0.0.1:9/w.apk\\\"}]\","
                + "\"feeds_popup\":\"{\\\"sw\\\":1,\\\"time_interval\\\":0,\\\"trigger_interval\\\":2,\\\"count\\\":5,\\\"nodes\\\":[1]}\"}");
        Activity page = Robolectric.buildActivity(AppActivity.class).setup().get();
        FeedsPopupManager manager = FeedsPopupManager.getInstance();

        // The first trigger only counts; the second shows the popup 1.5 s later over the page
        assertFalse(manager.tryShow());
        assertTrue(manager.tryShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        TextView title = page.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("Weather", title.getText().toString());

        page.findViewById(R.id.iv_close).performClick();
        assertNull(page.findViewById(R.id.fl_container));
        // The show restarted the trigger count
        assertFalse(manager.tryShow());
    }

    @Test
    public void popupDownloadsFromTheBackendThenAsksTheInstaller() throws Exception {
        WithdrawBackend backend = new WithdrawBackend();
        try {
            // The feeds config as the app fetches it, then the manager as a fresh process has it
            AdConfigManager.initConfig();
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
            WithdrawBackend.until(() -> loaded[0] != null);
            assertTrue(loaded[0] instanceof app.ad.config.SdkConfig2);
            FeedsPopupManager manager = FeedsPopupManager.getInstance();
            for (String name : new String[]{"sceneConfig", "downloader"}) {
                java.lang.reflect.Field f = FeedsPopupManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(manager, null);
            }
            // FileProvider keeps the roots of the first test's files dir; each test has its own
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            FeedItem item = FeedsConfigParser.getFeedItems().get(0);
            assertEquals("http://127.0.0.1:" + backend.server.port() + "/download/node_wifi.apk", item.url);
            Activity page = Robolectric.buildActivity(AppActivity.class).setup().get();

            // Two triggers show the popup over the page; its button starts the download
            assertFalse(manager.tryShow());
            assertTrue(manager.tryShow());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            page.findViewById(R.id.tv_action).performClick();
            NodeDownloader downloader = new NodeDownloader(item);
            WithdrawBackend.until(downloader::hasDownloaded);
            byte[] apk = Files.readAllBytes(new File(downloader.getFilePath()).toPath());
            assertEquals('P', apk[0]);
            assertEquals('K', apk[1]);

            // The next popup's button asks the installer for the downloaded file
            assertFalse(manager.tryShow());
            assertTrue(manager.tryShow());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            page.findViewById(R.id.tv_action).performClick();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            backend.stop();
        }
    }
}
