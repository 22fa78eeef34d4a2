/*
 * Tests the infrastructure helpers: log levels, the task executor, an NTP-synced clock, the cache
 * cleaner and the message hub. The clock test runs a one-shot loopback UDP server that answers the
 * clock's request with a time a fixed amount ahead. It then polls until the clock marks itself
 * synced and checks its offset. The executor and clock tests wait on real threads with a latch and
 * sleeps, while the message hub test drains the Robolectric main looper.
 */
package app.config.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.notice.common.task.MessageHub;
import app.task.Task;
import app.task.TaskExecutor;
import app.task.TaskListener;

@RunWith(RobolectricTestRunner.class)
public class InfraCoreTest {

    @Test
    public void logsAtTheLevelEachMethodNames() {
        LogUtils.error("InfraE", "boom", new RuntimeException("x"));
        LogUtils.warn("InfraW", "careful");
        LogUtils.info("InfraI", "note");
        // ShadowLog keeps every android.util.Log call, and each tag is used once, so the first
        // entry holds the level of that one call.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("InfraE").get(0).type);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("InfraW").get(0).type);
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("InfraI").get(0).type);
    }

    @Test
    public void taskExecutorRunsTasksWithListenersAndDelays() throws Exception {
        // Thread-safe list, so callbacks can append from whichever thread the executor uses while
        // the test reads it.
        List<String> seen = new CopyOnWriteArrayList<>();
        // Counts down once for the task's finish, once for the posted runnable and once for the
        // delayed one.
        CountDownLatch done = new CountDownLatch(3);
        Task task = new Task() {
            @Override
            public void doWork() {
                seen.add("work");
            }
        };
        task.listener = new TaskListener() {
            @Override
            public void onTaskStarted(Task t) {
                seen.add("started");
            }

            @Override
            public void onTaskFinished(Task t) {
                seen.add("finished");
                done.countDown();
            }
        };
        TaskExecutor.getInstance().executeOn(task, 1);
        TaskExecutor.getInstance().post(done::countDown);
        // Taken before postDelayed is called, so the measured wait can only be longer than the
        // real delay.
        long start = System.nanoTime();
        long[] ranAfter = new long[1];
        TaskExecutor.getInstance().postDelayed(() -> {
            ranAfter[0] = System.nanoTime() - start;
            done.countDown();
        }, 200);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("started", "work", "finished"), seen);
        assertTrue(ranAfter[0] >= TimeUnit.MILLISECONDS.toNanos(200));
    }

    @Test
    public void ntpSyncedClockFollowsTheServer() throws Exception {
        long serverAhead = 10_000;
        // Binding port 0 on loopback picks a free port, read back below for the clock's host list;
        // try-with-resources closes the socket when the test ends.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            Thread thread = new Thread(() -> {
                try {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    server.receive(request);
                    byte[] reply = new byte[48];
                    // Leap indicator 0, version 3 in bits 3 to 5 and mode 4 in the low three bits:
                    // 24 + 4 = 28.
                    reply[0] = 3 << 3 | 4; // version 3, server mode
                    reply[1] = 1;
                    // Copies the client's transmit timestamp (request bytes 40 to 47) into the
                    // reply's originate timestamp at 24, as NTP replies echo it.
                    System.arraycopy(buf, 40, reply, 24, 8);
                    long now = System.currentTimeMillis() + serverAhead;
                    putNtpTime(reply, 32, now);
                    // Receive (32) and transmit (40) timestamps both read serverAhead ms past the
                    // local clock, so the offset the client computes is about serverAhead.
                    putNtpTime(reply, 40, now);
                    server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            thread.start();
            ElapsedTimeUtils clock = ElapsedTimeUtils.getInstance();
            clock.hosts = new String[]{"127.0.0.1:" + server.getLocalPort()};
            clock.syncTime();
            // Polls up to 100 × 50 ms = 5 s for the sync to land.
            for (int i = 0; i < 100 && !clock.synced; i++) {
                Thread.sleep(50);
            }
            assertTrue(clock.synced);
            long ahead = clock.getNow().getTime() - System.currentTimeMillis();
            // Allows 1 s either way for the round trip and timing jitter.
            assertTrue("clock is " + ahead + " ms ahead", Math.abs(ahead - serverAhead) < 1000);
        }
    }

    private static void putNtpTime(byte[] b, int at, long millis) {
        // Adds the offset between the Unix and NTP epochs; the fraction scales milliseconds to a
        // 32-bit binary fraction, so 500 ms gives 500 × 2^32 / 1000 = 2^31.
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Writes both 32-bit fields big-endian, most significant byte first.
            b[at + i] = (byte) (seconds >> (24 - 8 * i));
            b[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Test
    public void cacheCleanerWipesAppData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "c.txt");
        File kept = new File(context.getFilesDir(), "sub/f.txt");
        File extraDir = new File(context.getDataDir(), "extra");
        File extra = new File(extraDir, "e.txt");
        for (File f : new File[]{cached, kept, extra}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        // The extra directory's path is passed alongside the app's own directories, and the
        // directory itself must go, not just its file.
        CacheCleaner.clearAll(context, extraDir.getPath());
        assertFalse(cached.exists());
        assertFalse(kept.exists());
        assertFalse(extraDir.exists());
    }

    @Test
    public void messageHubHandsMessagesToIntCallbacks() {
        List<Integer> got = new CopyOnWriteArrayList<>();
        MessageHub.getInstance().addIntCallback(got::add);
        MessageHub.getInstance().sendEmptyMessage(7);
        // The main looper runs queued messages only when idled, so the callback sees 7 only after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), got);
    }
}
