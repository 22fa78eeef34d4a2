/*
 * Runs one shared pay core. init stores the application context and registers the channel plugin
 * in a TreeMap, keyed by its priority, which also serves as its pay type. pay finds the order's
 * plugin, fills product name and code from that plugin's fee table, tells the trade-id listener
 * and starts the plugin. Results go through onPayResult: paid orders are saved in ReportManager
 * and reported. Failed orders either show the pay-fail dialog, which ends in closeDialog, or are
 * reported at once.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.device.DeviceInfo;
import com.gb.ads.BaseAd;
import com.payment.PayLogger;
import com.talletra.XiaomiSdkBridge;

import java.util.TreeMap;

import ads.splash.bridge.AdSdkManager;

/**
 * The pay core: holds the pay-channel plugins by pay type, hands them orders, keeps the
 * orders in {@link ReportManager}, passes lifecycle calls on and offers the channel's
 * features (exit dialog, market, certification).
 */
public class PayPlugin {
    private static final PayPlugin INSTANCE = new PayPlugin();
    private final TreeMap<Integer, BaseAd> plugins = new TreeMap<>();
    private Context context;
    private boolean inited;
    private CertificationListener certificationListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;

    public interface CertificationListener {
        void onCertification(boolean certified);
    }

    public interface PayCallback {
        void onFail();

        void onTradeId(ConfigReader order);
    }

    public interface PluginListener {
        void onPayResult(ConfigReader order);
    }

    public static PayPlugin getPayType() {
        return INSTANCE;
    }

    /** Adds a plugin under its pay type (its priority), with the shipped fee table. */
    public void register(BaseAd plugin) {
        // Uses the stored context, so init or an application callback must have set it first, or
        // load receives null.
        plugin.getAdRequest().load(context);
        // A plugin with the same priority replaces the one already registered.
        plugins.put(plugin.getPriority(), plugin);
    }

    public BaseAd getAdInfo(int payType) {
        return plugins.get(payType);
    }

    /** The pay type of the highest plugin that is set up, else 0. */
    public int getDefaultPayType() {
        // Walks from the highest key down: with plugins 1 and 3, where 3 is not set up, the answer
        // is 1.
        for (Integer type : plugins.descendingKeySet()) {
            if (plugins.get(type).isShown()) {
                return type;
            }
        }
        return 0;
    }

    public void init(Context context) {
        // Prefers the application context; the stored context is updated on every call, even after
        // the first.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Later calls stop here, so plugins are registered only once.
        if (inited) {
            return;
        }
        inited = true;
        register(new XiaomiSdkBridge());
        for (BaseAd plugin : plugins.values()) {
            plugin.isAvailable(this.context);
        }
    }

    /** Hands the order to the plugin of its pay type; answers -2 when there is none set up. */
    public void pay(ConfigReader order) {
        BaseAd plugin = getAdInfo(order.getPayType());
        PayCallback tradeIdListener = PayLogger.getTradeIdListener();
        // With no plugin, or one that is not set up, the order gets result -2 and goes through
        // onPayResult, which shows the fail dialog when an activity is present and mode is not 2.
        if (plugin == null || !plugin.isShown()) {
            if (tradeIdListener != null) {
                tradeIdListener.onFail();
            }
            order.setResult(-2);
            onPayResult(order);
            return;
        }
        // A caller's product name is kept and only filled in when empty, but the product code
        // always comes from the table whenever the pay id has an entry.
        FeeInfo.PayItem item = plugin.getAdRequest().getItem(order.getPayId());
        if (item != null) {
            if (order.getProductName().isEmpty()) {
                order.setProductName(item.getName());
            }
            order.setProductCode(item.getCode());
        }
        if (tradeIdListener != null) {
            tradeIdListener.onTradeId(order);
        }
        plugin.showAd(AdSdkManager.getInstance().getCurrentActivity(), order);
    }

    /** A plugin's answer: paid orders are kept as unshipped; a failed first try offers the other pay types. */
    public void onPayResult(ConfigReader order) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // Result 0 means paid: status 1 marks the order paid and not yet shipped in the store,
        // before it is reported.
        if (order.getResult() == 0) {
            order.setStatus(1);
            saveOrder(order);
        } else if (order.getMode() != 2 && activity != null) {
            OrderPayManager.getInstance().showPayFailDialog(activity, order);
            return;
        }
        report(order);
    }

    private void report(ConfigReader order) {
        PluginListener listener = PayLogger.getPayResultCallback();
        if (listener != null) {
            listener.onPayResult(order);
        }
    }

    /**
     * ReportManager does not store orders that have no order id.
     */
    public void saveOrder(ConfigReader order) {
        ReportManager.getInstance().save(order);
    }

    /** The pay-fail dialog was closed: the order ends unpaid. */
    public void closeDialog(ConfigReader order) {
        // Saves the order with whatever status it has and reports it: the two steps onPayResult
        // skipped when it showed the dialog.
        saveOrder(order);
        report(order);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
    }

    public void activityOnCreate(Activity activity) {
        for (BaseAd plugin : plugins.values()) {
            plugin.onActivityCreate(activity);
        }
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        for (BaseAd plugin : plugins.values()) {
            plugin.onActivityResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAd plugin : plugins.values()) {
            plugin.onActivityPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseAd plugin : plugins.values()) {
            plugin.onActivityDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /** The channel offers no certification of its own: the listener hears the current state. */
    public void openCertification(CertificationListener listener) {
        // A null listener keeps the one set before; with no listener stored, nothing is called.
        if (listener != null) {
            certificationListener = listener;
        }
        if (certificationListener != null) {
            // isCertificationed returns false here, so the listener always hears false.
            certificationListener.onCertification(isCertificationed());
        }
    }

    public boolean isCertificationed() {
        return false;
    }

    public void setGameExitCallback(Runnable runnable) {
        gameExitCallback = runnable;
    }

    public Runnable getGameExitCallback() {
        return gameExitCallback;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    /** A vivo channel feature: this channel has none, so the runnable is not run. */
    public void setvivoPrivilegeGame(Runnable runnable) {
    }

    /** True when a channel plugin shows its own exit dialog. */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        // The open-exit callback wins over the game-exit one; with neither set, nothing happens.
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openAppraise() {
        // Returns false without a context, that is before init or an application callback;
        // otherwise it returns the result of opening this app's own package.
        return context != null && openMarket(context.getPackageName());
    }

    public boolean openMarket(String packageName) {
        return DeviceInfo.openUriInApp(packageName);
    }
}
