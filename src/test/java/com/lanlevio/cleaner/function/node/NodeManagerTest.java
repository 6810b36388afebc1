package com.lanlevio.cleaner.function.node;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlevio.cleaner.function.event.StateHolder;
import com.lanlevio.cleaner.function.node.impl.manager.NodeManager;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

/**
 * A recommended app as MainNodesFragment starts it: a click downloads its package, and each state
 * change reaches the list as a StateHolder.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeManagerTest {
    private HttpServer server;
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onState(StateHolder holder) {
        synchronized (states) {
            states.add(holder.state.status);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.stop(0);
        }
    }

    private int lastState() {
        synchronized (states) {
            return states.isEmpty() ? Integer.MIN_VALUE : states.get(states.size() - 1);
        }
    }

    @Test
    public void clickDownloadsThePackageAndReportsEachState() throws Exception {
        final byte[] apk = new byte[64 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wifi.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        EventBus.getDefault().register(this);
        FeedItem item = new FeedItem(1001, "WiFi", "Faster WiFi",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/wifi.apk");
        NodeDownloader downloader = new NodeDownloader(item);
        assertFalse(downloader.hasDownloaded());

        NodeManager.getInstance().clickNode(item);
        await(() -> lastState() == 100);

        assertTrue(downloader.hasDownloaded());
        assertArrayEquals(apk, Files.readAllBytes(new File(downloader.getFilePath()).toPath()));
        // Progress came before the downloaded state.
        assertTrue(states.size() > 1);
        assertTrue(states.get(0) >= 0 && states.get(0) < 100);
        // Then the package installer is opened on it.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        EventBus.getDefault().register(this);
        FeedItem item = new FeedItem(1002, "Big font", "", "http://127.0.0.1:9/missing.apk");

        NodeManager.getInstance().clickNode(item);
        await(() -> lastState() == -99);

        assertFalse(new NodeDownloader(item).hasDownloaded());
        assertEquals(-99, item.status);
    }
}
