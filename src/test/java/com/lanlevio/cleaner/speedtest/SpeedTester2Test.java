package com.lanlevio.cleaner.speedtest;

import static com.lanlevio.cleaner.function.scan3.ScanViewModelTest.await;
import static org.junit.Assert.assertTrue;

import com.lib.common.utils.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The network speed test as NetOptimizeActivity reads it: a download from the address the setting
 * names (here a server on this machine) gives the bandwidth.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTester2Test {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void measuredDownloadGivesTheBandwidth() throws Exception {
        final byte[] body = new byte[4 * 1024 * 1024];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/speedtest.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        SharedPrefs.open("cleaner_cache").putStringSync("sp_key_speed_test_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest.bin");

        final SpeedTester2 tester = SpeedTester2.getInstance();
        tester.measureBandwidth();
        // Without a measurement the estimate stays within 24-32 Mbit/s; a loopback download of
        // 4 MB is far faster.
        await(() -> tester.getBandwidth() > 100000);
        assertTrue(tester.getBandwidth() > 100000);
    }
}
