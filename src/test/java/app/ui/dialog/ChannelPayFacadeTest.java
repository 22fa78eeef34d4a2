/*
 * Tests the order-pay facade against a fake plugin registered for type 300. Orders flow through
 * OrderPayManager to the plugin and come back through the PayLogger result callback into results.
 * Setup initialises the preference store, creates an activity, prepares the plugin with it and
 * registers it. Teardown clears the callbacks and registers a fresh, unprepared plugin for the
 * type. Shared singletons such as the manager, Dispatcher and the game-exit callback are reset
 * inside the tests that change them.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.payment.PayLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.host.PreferenceStore;
import gamesdk.core.common.support.ui.Dispatcher;
import gamesdk.core.common.support.ui.dialog.AuthDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayFacadeTest {
    private static final int TYPE = 300;
    private ChannelFakePlugin plugin;
    private Activity activity;
    private final List<ConfigReader> results = new ArrayList<>();

    @Before
    public void setUp() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new ChannelFakePlugin(TYPE);
        // The plugin is prepared with the activity before it is registered; the teardown's fresh
        // plugin skips this step.
        plugin.isAvailable(activity);
        PayPlugin.getPayType().register(plugin);
        // Every order the core reports is appended here, in the order it was reported.
        PayLogger.setPayResultCallback(results::add);
    }

    @After
    public void tearDown() {
        PayLogger.setPayResultCallback(null);
        PayLogger.setTradeIdListener(null);
        PayPlugin.getPayType().register(new ChannelFakePlugin(TYPE)); // not set up: the start's default comes back
    }

    private OrderPayManager manager() {
        return OrderPayManager.getInstance();
    }

    @Test
    public void orderPayFormsReachThePluginOfThePayType() {
        // item 1 of the shipped fee table, loaded as the plugin joins the pay core
        manager().orderPay(1);
        manager().orderPay(5, 700, TYPE, "desc", "ex");
        assertEquals(2, plugin.orders.size());
        ConfigReader fromTable = plugin.orders.get(0);
        // Item 1 of the table gives an amount of 600, the name "60 gems" and the code "gems_60",
        // and it is routed to the default type 300.
        assertEquals(600, fromTable.getAmount());
        assertEquals(TYPE, fromTable.getPayType());
        assertEquals("60 gems", fromTable.getProductName());
        assertEquals("gems_60", fromTable.getProductCode());
        ConfigReader given = plugin.orders.get(1);
        assertEquals(700, given.getAmount());
        assertEquals("ex", given.getExtra());
        // The second order's report carries the plugin's default answer 0.
        assertEquals(0, results.get(1).getResult());
    }

    @Test
    public void fullOrderPayKeepsItsPriceAndStoresTheOrderInfoUnderTheTradeId() {
        manager().orderPay(5, 900, TYPE, "gem", "a gem", 3, "tag", "user", "desc", "ex");
        ConfigReader order = plugin.orders.get(0);
        assertEquals(900, order.getAmount());
        assertEquals("ex", order.getExtra());
        // With false, the info comes from this manager's memory; a new manager finds nothing that
        // way, but with true it reads the copy stored under the trade id.
        HashMap<String, String> info = manager().getPayGiftParam(order.getOrderTag(), false);
        assertNotNull(info);
        // a new manager reads the stored info back
        assertEquals(info, new OrderPayManager().getPayGiftParam(order.getOrderTag(), true));
        assertNull(new OrderPayManager().getPayGiftParam(order.getOrderTag(), false));
    }

    @Test
    public void feeQueriesAndFeaturesGoToThePayCore() {
        assertEquals(TYPE, manager().getDefaultPayType());
        // The fee info for a type is the registered plugin's own request object; a type with no
        // plugin gives null.
        assertEquals(plugin.getAdRequest(), manager().getFeeInfo(TYPE));
        assertNull(manager().getFeeInfo(1));
        final boolean[] exited = new boolean[1];
        manager().setOpenExitGameCallback(null);
        // With no open-exit callback set, openExitGame falls through to the game-exit callback.
        manager().setGameExitCallback(() -> exited[0] = true);
        assertFalse(manager().isExitGame());
        manager().openExitGame();
        assertTrue(exited[0]);
        // The callback is cleared because the manager is a shared singleton.
        manager().setGameExitCallback(null);
    }

    @Test
    public void lifecycleModuleForwardsToThePlugins() {
        LifecycleServiceImpl module = new LifecycleServiceImpl();
        module.activityOnCreate(activity);
        module.activityOnResume(activity);
        module.activityOnPause(activity);
        assertEquals("[create, resume, pause]", plugin.calls.toString());
    }

    @Test
    public void paidOrdersAreListedAsUnshippedAndFoundById() throws Exception {
        manager().orderPay(5, 100, TYPE, "", "");
        ConfigReader order = plugin.orders.get(0);
        // the lookup's keys are one hidden key, whose last value (the order's unset channel key) removes it
        assertEquals("{}", manager().consumeOrderLocked(order.getOrderId()));
        // An unknown order id gives an empty string rather than null.
        assertEquals("", manager().consumeOrderLocked("none"));
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {-2};
        final String[] listed = new String[1];
        manager().setUnshippedCallback((c, json) -> {
            code[0] = c;
            listed[0] = json;
            done.countDown();
        });
        // The list is built off the calling thread, so the latch waits up to 5 s for the callback,
        // which reports code 1.
        manager().getUnshippedOrderListInThread();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, code[0]);
        // the list and each item hold one hidden key: the items, each with its order's time
        JSONArray items = new JSONObject(listed[0]).getJSONArray("");
        assertEquals(String.valueOf(order.getTime()), items.getJSONObject(items.length() - 1).getString(""));
        // The synchronous getter returns the same JSON that the threaded call delivered.
        assertEquals(listed[0], manager().getUnshippedOrderList());
    }

    @Test
    public void marketTypeAndPayOperatorComeFromTheMetaData() {
        Bundle meta = new Bundle();
        meta.putInt("market_type", 3);
        meta.putInt("pay_operator", 2);
        Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        assertEquals(3, manager().getMarketType());
        assertEquals(2, manager().getPayOperator());
    }

    @Test
    public void marketAndAppraiseOpenTheMarketPage() {
        assertTrue(manager().openMarket("other.game"));
        assertEquals("market://details?id=other.game", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(manager().openAppraise());
        assertEquals("market://details?id=" + activity.getPackageName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedPayWithNoOtherPayTypeIsClosedAndReported() {
        plugin.answer = 1;
        manager().orderPay(5, 100, TYPE, "", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // With no other pay type to retry on, the failed order is reported once with status 2 and
        // result 1.
        assertEquals(2, results.get(0).getStatus());
        assertEquals(1, results.get(0).getResult());
    }

    @Test
    public void failedPayWithOneOtherPayTypeIsRetriedOnceThenReported() {
        plugin.answer = 1;
        ChannelFakePlugin other = new ChannelFakePlugin(11);
        other.isAvailable(activity);
        other.answer = 1;
        PayPlugin.getPayType().register(other);
        try {
            // The failed order is retried exactly once on type 11; that attempt also fails, and
            // the single report names type 11.
            manager().orderPay(1, 100, TYPE, "", "");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, other.orders.size());
            assertEquals(1, results.size());
            assertEquals(11, results.get(0).getPayType());
            assertEquals(1, results.get(0).getResult());
        } finally {
            // A fresh, unprepared plugin replaces the one for type 11, so later tests do not retry
            // on it.
            PayPlugin.getPayType().register(new ChannelFakePlugin(11));
        }
    }

    @Test
    public void unknownPayTypeAnswersMinusTwo() {
        manager().orderPay(5, 100, 12345, "", "");
        // An unregistered pay type is reported with result -2 right away, without idling the
        // looper.
        assertEquals(-2, results.get(0).getResult());
    }

    @Test
    public void approveDialogIsShownWhenOneIsPending() {
        AuthDialog dialog = new AuthDialog(activity);
        // The pending dialog is a static field, so it is cleared after use.
        Dispatcher.pendingDialog = dialog;
        manager().showApproveCommonDialog();
        assertTrue(dialog.isShowing());
        Dispatcher.pendingDialog = null;
    }

    @Test
    public void articleParserReadsTheFileThenTheAssets() throws Exception {
        // The file goes to app-private storage, which the parser reads before anything else.
        FileOutputStream out = activity.openFileOutput("channel_article.xml", 0);
        out.write("<config><title>hello</title></config>".getBytes());
        out.close();
        ArticleParser parser = new ArticleParser();
        parser.parse(activity, "channel_article.xml");
        assertEquals("hello", parser.attributes.get("title"));
        assertEquals(0, parser.getItemCount());
        ArticleParser missing = new ArticleParser();
        missing.parse(activity, "channel_none.xml");
        // With neither a file nor an asset of that name, the content is null and the attributes
        // are empty.
        assertNull(missing.getXmlContent());
        assertTrue(missing.attributes.isEmpty());
    }
}
