package com.lanlevio.cleaner.speedtest;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;

import com.to.base.common.SpHelper;
import com.to.base.common.SpKeys;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The network speed test as NetOptimizeActivity reads it: a download from the address the remote
 * config stored (here a server on this machine) gives the bandwidth.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTester2Test {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // The store's preferences outlive the test (SpHelper keeps them): later starts get the default.
        SpHelper.getInstance("to_sdk_sp_name_ad_config").removeSync(SpKeys.DOWNLOAD_SPEED_TEST_URL);
    }

    @Test
    public void measuredDownloadGivesTheBandwidth() throws Exception {
        final byte[] half = new byte[256 * 1024];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/speedtest.bin", exchange -> {
            // 512 KB in no less than half a second: at most 8 Mbit/s.
            exchange.sendResponseHeaders(200, 2 * half.length);
            OutputStream out = exchange.getResponseBody();
            out.write(half);
            out.flush();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            out.write(half);
            out.close();
        });
        server.start();
        // Stored as AdConfigManager stores the remote config's address; a later start reads it.
        SpHelper.getInstance("to_sdk_sp_name_ad_config").putStringSync(SpKeys.DOWNLOAD_SPEED_TEST_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest.bin");

        final SpeedTester2 tester = SpeedTester2.getInstance();
        tester.startTest();
        tester.measureBandwidth();
        // Without a measurement the answer is -1 (offline) or an estimate of 24-32 Mbit/s.
        await(() -> tester.getBandwidth() > 0 && tester.getBandwidth() <= 8192);
    }
}
