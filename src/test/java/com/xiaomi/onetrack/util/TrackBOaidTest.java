/*
 * Robolectric tests check how OaidManager gets an ad id by binding to an installed service that
 * IdBinder answers, and that the privacy limit stops the lookup. They also cover the two AIDL
 * proxies, AesUtil answering null when it fails, and HashUtils' hex and digest helpers. tearDown
 * resets the static privacy and debug flags, which tests change.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidInfo;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidTrackingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// The ad-id service's package, action and interface token are hidden strings ("" here): the test's
// service is installed and bound under those names.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackBOaidTest {
    /** Answers code 1 with an id string and code 2 with an int, as the remote id services do. */
    static class IdBinder extends Binder {
        /**
         * Every reply begins with writeNoException so a proxy's exception check passes; code 1
         * then gets the id string, and any other code gets flag.
         */
        final String id;
        final int flag;

        IdBinder(String id, int flag) {
            this.id = id;
            this.flag = flag;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            if (code == 1) {
                reply.writeString(id);
            } else {
                reply.writeInt(flag);
            }
            return true;
        }
    }

    @After
    public void tearDown() {
        SystemUtils.setPrivacyLimited(false);
        Logger2.DEBUG = false;
    }

    @Test
    public void oaidComesFromTheAdIdServiceOffMiui() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("").setPackage(""), new ComponentName("", ""), new IdBinder("gaid-1", 0));
        // getOaid runs on a worker thread because the service connection is delivered on the main
        // looper, which the loop keeps idling until the future completes.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<String> oaid = worker.submit(() -> OaidManager.getInstance().getOaid(app));
        while (!oaid.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.shutdown();
        assertEquals("gaid-1", oaid.get());
        // The id found is also what DeviceUtil.getGaid returns afterwards.
        assertEquals("gaid-1", DeviceUtil.getGaid(app));
    }

    @Test
    public void privacyLimitStopsTheOaid() {
        // With the privacy limit set, getOaid answers "" normally but throws IllegalStateException
        // once DEBUG is on.
        SystemUtils.setPrivacyLimited(true);
        assertEquals("", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
        Logger2.DEBUG = true;
        try {
            new OaidManager().getOaid(RuntimeEnvironment.getApplication());
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void vendorProxiesSendTheirOwnCodes() {
        IBinder remote = new IdBinder("oaid-2", 0);
        // The stub's own getOaid returns null, so "oaid-2" shows that asInterface gave back a
        // proxy that calls the remote binder.
        IOaidInfo info = new IOaidInfo.Stub() {
            @Override
            public String getOaid() {
                return null;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }.asInterface(remote);
        assertEquals("oaid-2", info.getOaid());
        IOaidTrackingService tracking = new IOaidTrackingService.OaidTrackingProxy(remote);
        assertEquals("oaid-2", tracking.getOaid());
        // Flag 0 from the binder reads as tracking enabled.
        assertTrue(tracking.isTrackingEnabled());
    }

    @Test
    public void failedDecryptAnswersNull() {
        // One-byte inputs cannot be a whole AES block, so decryption fails, and null is returned
        // instead of an exception.
        assertNull(AesUtil.decryptFromHex("00", "key"));
        assertNull(AesUtil.decryptFromBase64("AA", "key"));
    }

    @Test
    public void hexFollowsTheAskedCase() {
        // true asks for lower-case hex digits, false for upper case.
        assertEquals("01ab", HashUtils.encodeHex(new byte[]{1, (byte) 0xAB}, true));
        assertEquals("01AB", HashUtils.encodeHex(new byte[]{1, (byte) 0xAB}, false));
        // A SHA-256 digest is 32 bytes; an unknown algorithm name surfaces as a RuntimeException.
        assertEquals(32, HashUtils.getDigest("SHA-256").digest(new byte[0]).length);
        try {
            HashUtils.getDigest("nope");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
