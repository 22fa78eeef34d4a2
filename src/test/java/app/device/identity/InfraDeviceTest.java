/*
 * Robolectric tests for several device and config helpers: the device id, the signed query, the
 * session timer, the text table, manifest metadata and screen size, and an image loader. The image
 * test serves a PNG from a local HTTP server and counts requests to show that the second load
 * comes from the cache. Several tests touch process-wide singletons, so each one either sets up
 * what it reads or removes what it added.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.host.ConfigLoader;
import app.config.host.DeviceInfo;
import app.config.host.IntPair;
import app.config.host.KvStore;
import app.config.host.RemoteConfig;
import app.config.host.SessionTimer;
import app.config.ini.SignatureBuilder;
import app.sdk.core.utils.device.DeviceUtil;

@RunWith(RobolectricTestRunner.class)
public class InfraDeviceTest {

    @Test
    public void usableIdIsHashed() {
        // The expected id is a name-based UUID of the raw bytes, so the same input string always
        // gives the same stored id.
        DeviceIdManager.getInstance().updateId("abcdef0123");
        // the id is hashed; storing it under its hidden key is a hidden-value spot (README)
        assertEquals(UUID.nameUUIDFromBytes("abcdef0123".getBytes()).toString(), DeviceIdManager.getInstance().deviceId);
    }

    @Test
    public void signatureReachesTheCallersParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "v");
        // The assertion reads the caller's own map afterwards, so it only holds if the method
        // changes that map in place: the value "v" is replaced by one starting with "vvvvvv".
        SignatureBuilder.buildSignedQuery(params);
        assertTrue(params.get("").startsWith("vvvvvv"));
    }

    @Test
    public void sessionTimerStartsAtInit() {
        // The store is initialised before the shared timer is fetched; the timer is then expected
        // to report zero elapsed seconds and a start time within the last five seconds.
        KvStore.init(RuntimeEnvironment.getApplication());
        SessionTimer timer = SessionTimer.shared();
        assertEquals(0, timer.getSecondsSinceStart());
        assertTrue(timer.sessionStartTime > System.currentTimeMillis() - 5000);
    }

    @Test
    public void textTableFallsBackToTheKey() {
        ConfigLoader loader = ConfigLoader.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("title", loader.resolve("title"));
        // String.split keeps a leading empty segment but drops trailing ones, so a path that
        // starts with '/' counts that empty first piece among the three.
        assertEquals(3, loader.buildFilePath("en").split("/").length);
    }

    @Test
    public void deviceFactsAndManifestUrls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("", "http://127.0.0.1:9/api");
        // The bundle is set on the shadow's package info, so both DeviceUtil.getMetaData and
        // RemoteConfig.getServerUrl read this same metadata.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("http://127.0.0.1:9/api", DeviceUtil.getMetaData(context, ""));
        assertEquals("http://127.0.0.1:9/api", RemoteConfig.getServerUrl(context));
        // A delta of 0 means the quotient must be exactly the double 0.33, that is 1/3 rounded to
        // two places.
        assertEquals(0.33, DeviceUtil.divide(1, 3, 2), 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntPair size = DeviceInfo.getScreenSize(activity);
        assertTrue(size.first > 0 && size.second > 0);
    }

    @Test
    public void imageIsFetchedThenLoadedFromTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is encoded once, and every request gets these same bytes; the width check
        // later proves the bitmap was decoded.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the OS pick a free port, and the URL reads it back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            // The same URL is loaded twice. The request counter must still be 1 after the second
            // pass, so the second bitmap comes from the cache and not from the server.
            for (int n = 1; n <= 2; n++) {
                Bitmap[] got = new Bitmap[1];
                app.cache.image.loader.bitmap.RemoteConfig.getInstance().load(RuntimeEnvironment.getApplication(), url,
                        new app.cache.image.loader.bitmap.RemoteConfig.AppointEventListener() {
                    @Override
                    public void onSuccess(String u, Bitmap bitmap) {
                        got[0] = bitmap;
                    }

                    @Override
                    public void onFailure(String u, String message) {
                    }
                });
                // This polls for up to 250 × 20 ms, about 5 s, and idles the main looper on each
                // round, because a callback posted there only runs when Robolectric idles it.
                for (int i = 0; i < 250 && got[0] == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(4, got[0].getWidth());
                assertEquals(1, requests.get());
            }
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void removedCacheFileIsReportedOnTheMainThread() throws Exception {
        app.cache.image.loader.bitmap.RemoteConfig loader = app.cache.image.loader.bitmap.RemoteConfig.getInstance();
        // The cache entry points to a file that was never created, so loadCached has to take its
        // failure path.
        loader.cachedPaths.put("gone", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        loader.loadCached("gone", new app.cache.image.loader.bitmap.RemoteConfig.AppointEventListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
            }

            @Override
            public void onFailure(String u, String message) {
                failedOn.set(Thread.currentThread());
            }
        });
        for (int i = 0; i < 250 && failedOn.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The entry is removed from the shared singleton so it cannot affect later tests.
        loader.cachedPaths.remove("gone");
        // The failure callback must run on the main looper's thread, not on whatever thread read
        // the cache.
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
    }
}
