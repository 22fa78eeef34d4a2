/*
 * Tests two static helpers of AdManager2: the launch-stage reporter and the URL probe. The stage
 * test resets the static level and start time, then reports levels in and out of order. The probe
 * test runs a local server that redirects, and waits on a latch because the answer arrives on
 * another thread.
 */
package app.sdk.core.splash.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.splash.bridge.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdNetFunnelTest {

    // each launch stage is reported once, in increasing order, timed from the first one
    @Test
    public void launchStagesReportedOnceInOrder() {
        AdSdkManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        // The static fields are reset so that the first report below starts the timer.
        AdManager2.reportedLevel = -1;
        AdManager2.startMillis = 0;
        AdManager2.reportLevel(1);
        long start = AdManager2.getStartMillis();
        assertTrue(start > 0);
        AdManager2.reportLevel(2);
        // A lower level after a higher one is ignored: the level stays 2 and the start time does
        // not change.
        AdManager2.reportLevel(1);
        assertEquals(2, AdManager2.reportedLevel);
        assertEquals(start, AdManager2.getStartMillis());
    }

    // the probe answers the final URL after redirects on 200, else ""
    @Test
    public void urlProbeReportsFinalUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/go", exchange -> {
            exchange.getResponseHeaders().add("Location", "/land");
            // A 302 with a relative Location; a length of -1 means the response has no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/land", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals(base + "/land", probe(base + "/go"));
            // The server has no context for /missing, so it answers 404 and the probe gives "".
            assertEquals("", probe(base + "/missing"));
        } finally {
            server.stop(0);
        }
    }

    private static String probe(String url) throws InterruptedException {
        final String[] result = new String[1];
        // The callback may run on another thread, so a latch waits for it. If no answer comes
        // within 10 s, the test fails instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        AdManager2.fetch(url, str -> {
            result[0] = str;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
