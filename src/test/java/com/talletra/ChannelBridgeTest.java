/*
 * Robolectric tests drive XiaomiSdkBridge through setup (isAvailable), paying (showAd), order
 * reports, login with its heartbeat, the exit runnable and the banner. A pay result is written
 * onto the ConfigReader order and also passed to PayLogger's callback, which fills results. setUp
 * builds a fresh bridge, clears the orders that MiCommplatform has recorded and makes the default
 * pay answer a failure. tearDown stops both executors of the bridge and clears the callback, so no
 * thread or callback outlives a test. Pay answers are delivered through the main looper, so tests
 * call idle before reading them.
 */
package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.payment.PayLogger;
import com.xiaomi.gamecenter.sdk.MiCode;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.ui.dialog.ConfigReader;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.PayPlugin;
import sdk.channel.service.support.ProfileManager;

@RunWith(RobolectricTestRunner.class)
public class ChannelBridgeTest {
    private Activity activity;
    private XiaomiSdkBridge bridge;
    /**
     * Every order passed to PayLogger's pay-result callback is appended here, in arrival order.
     */
    private final List<ConfigReader> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new XiaomiSdkBridge();
        PayLogger.setPayResultCallback(results::add);
        MiCommplatform.getInstance().reportedOrders.clear();
        // The default answer is a failure, so tests that expect success or cancellation must call
        // answerPayWith before showAd.
        MiCommplatform.getInstance().answerPayWith(MiCode.MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE);
    }

    @After
    public void tearDown() {
        // Each bridge owns its own heartbeat and banner executors, so both are stopped after every
        // test.
        bridge.stopHeartbeat();
        bridge.bannerScheduler.shutdownNow();
        PayLogger.setPayResultCallback(null);
    }

    /**
     * The product code is copied from the pay-type configuration, so the bridge has a real code to
     * send.
     */
    private ConfigReader order(String id) {
        ConfigReader order = new ConfigReader();
        order.setOrderId(id);
        order.setProductCode(PayPlugin.getPayType().getAdInfo(106).getAdRequest().getItem(1).getCode());
        return order;
    }

    /**
     * Runs every task posted to the main looper; showAd delivers its answer there.
     */
    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAgreesAndHandsTheExitDialogToThePayCore() {
        // Besides returning true, setup records the user's agreement on MiCommplatform and sets
        // the pay core's isExitGame flag.
        assertTrue(bridge.isAvailable(activity));
        assertTrue(MiCommplatform.getInstance().userAgreed);
        assertTrue(PayPlugin.getPayType().isExitGame());
    }

    @Test
    public void isAvailableRegistersItsCallbacksOnce() {
        // initSdk always fails here, yet only one banner task is queued after two calls, so the
        // bridge registers its callbacks and schedules only on the first call.
        XiaomiSdkBridge failing = new XiaomiSdkBridge() {
            @Override
            public boolean initSdk(android.content.Context context) {
                return false;
            }
        };
        assertFalse(failing.isAvailable(activity));
        assertFalse(failing.isAvailable(activity));
        assertEquals(1, ((ScheduledThreadPoolExecutor) failing.bannerScheduler).getQueue().size());
        failing.bannerScheduler.shutdownNow();
    }

    @Test
    public void payIsUnpaidByDefault() {
        bridge.isAvailable(activity);
        ConfigReader order = order("o1");
        bridge.showAd(activity, order);
        idle();
        // With the failure answer the order gets result 1 and one callback, and no order is
        // reported as delivered.
        assertEquals(1, order.getResult());
        assertEquals(1, results.size());
        assertTrue(MiCommplatform.getInstance().reportedOrders.isEmpty());
    }

    @Test
    public void orderPayOfAShippedItemReachesTheBillingSdkWithItsProductCode() {
        // Goes through OrderPayManager alone, not the bridge: item 2 arrives with code gems_330
        // and amount 3000.
        OrderPayManager.getInstance().orderPay(2);
        idle();
        ConfigReader heard = results.get(0);
        assertEquals("gems_330", heard.getProductCode());
        assertEquals(3000, heard.getAmount());
        assertEquals(1, heard.getResult()); // the billing stand-in's unpaid answer
    }

    @Test
    public void paidOrderIsReportedDelivered() {
        MiCommplatform.getInstance().answerPayWith(MiCode.MI_XIAOMI_PAYMENT_SUCCESS);
        bridge.isAvailable(activity);
        ConfigReader order = order("o2");
        bridge.showAd(activity, order);
        idle();
        // A success answer gives result 0 and a report carrying the order id with delivery true.
        assertEquals(0, order.getResult());
        MiReportOrder report = MiCommplatform.getInstance().reportedOrders.get(0);
        assertEquals("o2", report.cpOrderId);
        assertTrue(report.delivery);
    }

    @Test
    public void cancelledPayAnswersTwo() {
        // The code -18004 maps to result 2.
        MiCommplatform.getInstance().answerPayWith(-18004);
        bridge.isAvailable(activity);
        ConfigReader order = order("o3");
        bridge.showAd(activity, order);
        idle();
        assertEquals(2, order.getResult());
    }

    @Test
    public void payWithoutProductCodeOrSetupFails() {
        // Before setup, showAd answers -2 at once; after setup, a null product code answers -3, so
        // the setup check comes first.
        ConfigReader order = order("o4");
        bridge.showAd(activity, order);
        assertEquals(-2, order.getResult());
        bridge.isAvailable(activity);
        order.setProductCode(null);
        bridge.showAd(activity, order);
        assertEquals(-3, order.getResult());
    }

    @Test
    public void loginSavesTheProfileAndStartsOneHeartbeat() {
        final String[] success = new String[1];
        bridge.loginFlow(activity, new XiaomiSdkBridge.ResultCallback() {
            @Override
            public void onSuccess(String s) {
                success[0] = s;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        idle();
        // onSuccess receives an empty string, and the uid is also saved into ProfileManager's
        // profile.
        assertEquals("", success[0]);
        assertTrue(XiaomiSdkBridge.isLoginRequested(bridge));
        assertNotNull(bridge.uid);
        assertEquals(bridge.uid, ProfileManager.getInstance().getProfile().getUid());
        // startHeartbeat queues exactly one task, and stopHeartbeat shuts the executor down rather
        // than only cancelling that task.
        bridge.startHeartbeat();
        assertEquals(1, ((ScheduledThreadPoolExecutor) bridge.heartbeatScheduler).getQueue().size());
        bridge.stopHeartbeat();
        assertTrue(bridge.heartbeatScheduler.isShutdown());
    }

    @Test
    public void loginIsLeftAloneOutsideTheMainScreen() {
        // With a plain Activity, verifyAndLogin neither shows the banner nor requests a login.
        bridge.verifyAndLogin(activity);
        idle();
        assertFalse(bridge.bannerVisible);
        assertFalse(XiaomiSdkBridge.isLoginRequested(bridge));
    }

    @Test
    public void exitOfALoggedInPlayerRunsTheGameExit() {
        final boolean[] exited = new boolean[1];
        PayPlugin.getPayType().setGameExitCallback(() -> exited[0] = true);
        // A null callback is accepted; once logged in, the exit runnable calls the game-exit
        // callback and shuts the heartbeat executor down.
        bridge.loginFlow(activity, null);
        bridge.exitRunnable.run();
        assertTrue(exited[0]);
        assertTrue(bridge.heartbeatScheduler.isShutdown());
        PayPlugin.getPayType().setGameExitCallback(null);
    }

    @Test
    public void exitBeforeLoginClosesTheScreenAndKillsTheProcess() {
        // Without a login, exit finishes the screen and kills the process; ShadowProcess only
        // records the kill.
        bridge.exitRunnable.run();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bannerIsShownInTheScreenAndHidden() {
        // The banner view is added at once, but hideBanner removes it through the main looper and
        // then sets the container to GONE.
        bridge.showBanner();
        assertEquals(1, bridge.bannerContainer.getChildCount());
        bridge.hideBanner();
        idle();
        assertEquals(0, bridge.bannerContainer.getChildCount());
        assertEquals(View.GONE, bridge.bannerContainer.getVisibility());
    }
}
