/*
 * Wraps a payment plugin and PayLogger behind one singleton that also keeps per-order snapshots.
 * Each detailed order call resolves price and pay type, rebuilds the current snapshot in
 * orderInfo, sends an analytics event and registers a trade-id listener before handing the order
 * to PayLogger. When the listener gets an order tag longer than one character, it stamps the
 * snapshot with that tag and stores a copy in payMaps. payMaps is written back to PreferenceStore
 * as JSON on every change and reloaded from it when empty. Lifecycle and menu calls pass through
 * to PayPlugin, and worker threads read unshipped orders or order records from ReportManager,
 * either reporting through UnshippedCallback or blocking the caller with a latch.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.app.device.DeviceInfo;
import com.gb.ads.BaseAd;
import com.payment.PayLogger;
import com.xe.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.pay.pay.OrderItem;
import app.core.pay.pay.OrderRecord;
import app.singleton.SingletonProvider;
import gamesdk.core.common.support.ui.Dispatcher;
import gamesdk.core.common.support.ui.dialog.AuthDialog;
import app.http.client.HttpClient;
import gamesdk.core.common.support.util.Encryptor;
import app.config.host.LogUtils;
import app.config.host.PreferenceStore;
import app.config.host.MainThread;
import ads.splash.bridge.AdSdkManager;
import app.sdk.sdk.base.base.StringDecoder;
import app.sdk.sdk.base.base.TextDecoder;

/**
 * The instance comes from SingletonProvider. Its two maps are shared by the order entry points,
 * the trade-id callbacks, the fail dialog and the gift lookup, so a call in one path can change
 * what another path reads.
 */
public class OrderPayManager extends SingletonProvider {
    /**
     * Order snapshots keyed by order tag. The in-memory map acts as a cache of the PreferenceStore
     * copy: it is reloaded when null or empty, and it is rewritten in full after each put or
     * remove.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Snapshot of the most recent detailed order. Every detailed orderPay call replaces it, and
     * getPayGiftParam and clearOrderTempInfo empty it. The trade-id callbacks read this field when
     * they fire, not when they were created, so the snapshot they tag is whatever is current at
     * that moment.
     */
    private HashMap<String, String> orderInfo = new HashMap<>();
    /**
     * Stays null until setUnshippedCallback is called. While it is null, the worker in
     * getUnshippedOrderListInThread builds its JSON but reports nothing.
     */
    private UnshippedCallback unshippedCallback = null;

    public static OrderPayManager getInstance() {
        // Casts the generic lookup result. Every caller of getInstance therefore shares one
        // OrderPayManager and its maps.
        return (OrderPayManager) SingletonProvider.getInstance(OrderPayManager.class);
    }

    public interface UnshippedCallback {
        /**
         * getUnshippedOrderListInThread passes code 1 with a filled list, 0 when there are no
         * items, and -1 when building the JSON fails. result is the JSON text.
         */
        void onUnshippedResult(int code, String result);
    }

    public void orderPay(int payId) {
        // Uses an empty description, so the price still comes from the default fee table, and no
        // payment starts if the table has no item for payId.
        orderPay(payId, "");
    }

    public FeeInfo getDefaultFeeInfo() {
        // Returns null when the plugin has no ad info for the default pay type. The fee-table
        // paths then skip their lookup.
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayLogger.getDefaultPayType();
    }

    public FeeInfo getFeeInfo(int payType) {
        // The fee table is taken from the ad info that PayPlugin returns for the given pay type.
        BaseAd ad = PayPlugin.getPayType().getAdInfo(payType);
        if (ad != null) {
            return ad.getAdRequest();
        }
        return null;
    }

    public int getMarketType() {
        return PayLogger.getMarketType();
    }

    public int getPayOperator() {
        return PayLogger.getPayOperator();
    }

    public void orderPay(int payId, String description) {
        // If there is no fee table or no item for payId, this returns without a payment, an event
        // or a callback, so the caller gets no signal that nothing happened.
        FeeInfo feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            FeeInfo.PayItem item = feeInfo.getItem(payId);
            if (item != null) {
                orderPay(payId, item.getPrice(), getDefaultPayType(), description);
            }
        }
    }

    public void orderPay(int payId, int price) {
        // Uses the default pay type and an empty description.
        orderPay(payId, price, getDefaultPayType(), "");
    }

    public void orderPay(int payId, int price, int payType, String description) {
        // Passes an empty extra. Every simpler overload ends at one of the two PayLogger.pay
        // calls.
        PayLogger.pay(payId, price, payType, description, "");
    }

    public void orderPay(int payId, int price, String description) {
        orderPay(payId, price, getDefaultPayType(), description);
    }

    public void orderPay(int payId, int price, int payType, String description, String extra) {
        PayLogger.pay(payId, price, payType, description, extra);
    }

    /**
     * Unlike the short overloads, this one records state first. The snapshot is rebuilt and
     * timestamped, the analytics event is sent, and the trade-id listener is registered before
     * PayLogger.pay is reached through the five-argument overload.
     */
    public void orderPay(int payId, int price, int payType, String productName, String productDesc, int count, String tag, String userData, String description, String extra) {
        Log.d(StringDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 195));
        // Replaces the previous snapshot outright. Any earlier order that has not yet received its
        // trade id will be tagged onto this new snapshot.
        orderInfo = buildOrderParams(payId, price, payType, productName, productDesc, count, tag, userData);
        // The event map gets carrier and device key on top of the order fields. The extra value
        // goes only into the event, not into the snapshot.
        HashMap<String, String> map = new HashMap<>();
        String carrierName = DeviceInfo.getCarrierName();
        map.put(TextDecoder.decode(new byte[]{}, 62), carrierName);
        String deviceKey = DeviceInfo.getDeviceKey();
        map.put(TextDecoder.decode(new byte[]{}, 70), deviceKey);
        map.put(TextDecoder.decode(new byte[]{}, 224), productName);
        map.put(TextDecoder.decode(new byte[]{}, 219), productDesc);
        map.put(TextDecoder.decode(new byte[]{}, 216), "" + price);
        map.put(TextDecoder.decode(new byte[]{}, 68), "" + count);
        map.put(TextDecoder.decode(new byte[]{}, 171), userData);
        map.put(TextDecoder.decode(new byte[]{}, 233), "" + payType);
        map.put(StringDecoder.decode(new byte[]{}, 185), tag);
        map.put(TextDecoder.decode(new byte[]{}, 222), extra);
        // The timestamp is added only to the snapshot. The event map does not get it.
        this.orderInfo.put(TextDecoder.decode(new byte[]{}, 36), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getEventKey(), TextDecoder.decode(new byte[]{}, 90), map);
        setTradeIdListener(new PayPlugin.PayCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onTradeId(ConfigReader configReader) {
                String orderTag = configReader.getOrderTag();
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 175) + orderTag);
                // Tags that are null, empty or a single character are ignored, so no entry is
                // stored for them.
                if (orderTag != null && orderTag.length() > 1) {
                    LogUtils.debug(TextDecoder.decode(new byte[]{}, 238), TextDecoder.decode(new byte[]{}, 106));
                    // The snapshot can be empty here if clearOrderTempInfo or getPayGiftParam ran
                    // after the order started. In that case nothing is saved.
                    if (orderInfo != null && !orderInfo.isEmpty()) {
                        orderInfo.put(TextDecoder.decode(new byte[]{}, 169), orderTag);
                        LogUtils.debug(TextDecoder.decode(new byte[]{}, 247), TextDecoder.decode(new byte[]{}, 213) + orderTag);
                        // putPayMap stores a clone, so later changes to orderInfo do not change
                        // the saved entry.
                        putPayMap(orderTag, orderInfo);
                    }
                }
            }
        });
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 40), TextDecoder.decode(new byte[]{}, 147));
        orderPay(payId, price, payType, description, extra);
    }

    /**
     * Builds an order from a string map. Numeric fields go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text before any event or payment happens. Absent string
     * fields fall back to defaults. When type is non-zero, the fee table overrides the price and
     * name. The params map, with those changes written into it, is then sent as JSON through
     * orderPay(Map).
     */
    public void orderPay(int type, HashMap<String, String> params) {
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 189));
        // When the key is absent, a fixed default string is parsed instead.
        int payId = Integer.parseInt(params.get(TextDecoder.decode(new byte[]{}, 8)) == null
                ? TextDecoder.decode(new byte[]{}, 226)
                : params.get(TextDecoder.decode(new byte[]{}, 142)));
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 111), TextDecoder.decode(new byte[]{}, 149) + payId);
        int price = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 195)) == null
                ? TextDecoder.decode(new byte[]{}, 172)
                : params.get(StringDecoder.decode(new byte[]{}, 76)));
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 81) + price);
        // An absent pay type falls back to getDefaultPayType, which is turned into a string and
        // parsed back.
        int payType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 1)) == null
                ? String.valueOf(getDefaultPayType())
                : params.get(TextDecoder.decode(new byte[]{}, 184)));
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 136) + payType);
        // Like most of the string fields below, the product name becomes an empty string when its
        // key is absent.
        String productName;
        if (params.get(TextDecoder.decode(new byte[]{}, 149)) == null) {
            productName = "";
        } else {
            productName = params.get(TextDecoder.decode(new byte[]{}, 32));
        }
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 219), TextDecoder.decode(new byte[]{}, 11) + productName);
        String productDesc;
        if (params.get(TextDecoder.decode(new byte[]{}, 37)) == null) {
            productDesc = "";
        } else {
            productDesc = params.get(StringDecoder.decode(new byte[]{}, 156));
        }
        // count feeds the per-unit price in buildOrderParams. A parsed count of 0 keeps the total
        // price under a different key.
        int count = Integer.parseInt(params.get(TextDecoder.decode(new byte[]{}, 43)) == null
                ? StringDecoder.decode(new byte[]{}, 119)
                : params.get(StringDecoder.decode(new byte[]{}, 47)));
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 125) + count);
        String tag;
        if (params.get(StringDecoder.decode(new byte[]{}, 38)) == null) {
            tag = "";
        } else {
            tag = params.get(TextDecoder.decode(new byte[]{}, 176));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 207), TextDecoder.decode(new byte[]{}, 93) + tag);
        String userData;
        if (params.get(TextDecoder.decode(new byte[]{}, 33)) == null) {
            userData = "";
        } else {
            userData = params.get(TextDecoder.decode(new byte[]{}, 1));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 147), TextDecoder.decode(new byte[]{}, 176) + userData);
        String note;
        if (params.get(TextDecoder.decode(new byte[]{}, 136)) == null) {
            note = "";
        } else {
            note = params.get(StringDecoder.decode(new byte[]{}, 75));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 243), TextDecoder.decode(new byte[]{}, 176) + note);
        String description;
        if (params.get(TextDecoder.decode(new byte[]{}, 249)) == null) {
            description = "";
        } else {
            description = params.get(StringDecoder.decode(new byte[]{}, 173));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 174), TextDecoder.decode(new byte[]{}, 51) + description);
        String extraInfo;
        if (params.get(TextDecoder.decode(new byte[]{}, 145)) == null) {
            extraInfo = "";
        } else {
            extraInfo = params.get(TextDecoder.decode(new byte[]{}, 45));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 23), TextDecoder.decode(new byte[]{}, 35) + extraInfo);
        String itemDesc;
        if (params.get(StringDecoder.decode(new byte[]{}, 121)) == null) {
            itemDesc = "";
        } else {
            itemDesc = params.get(StringDecoder.decode(new byte[]{}, 218));
        }
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 235) + itemDesc);
        String source;
        if (params.get(TextDecoder.decode(new byte[]{}, 136)) == null) {
            // Unlike the other string fields, source gets a fixed non-empty default when absent.
            source = StringDecoder.decode(new byte[]{}, 187);
        } else {
            source = params.get(StringDecoder.decode(new byte[]{}, 180));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 129), TextDecoder.decode(new byte[]{}, 247) + source);
        String customParams;
        if (params.get(TextDecoder.decode(new byte[]{}, 190)) == null) {
            customParams = "";
        } else {
            customParams = params.get(TextDecoder.decode(new byte[]{}, 211));
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 158) + customParams);
        // With type 0 the caller's price and name are kept as given. Any other value uses the fee
        // table.
        if (type == 0) {
            LogUtils.debug(TextDecoder.decode(new byte[]{}, 229), TextDecoder.decode(new byte[]{}, 215) + type);
        } else {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 204) + type);
            FeeInfo feeInfo = getDefaultFeeInfo();
            // If there is no default fee table, the caller's values are kept even for a non-zero
            // type.
            if (feeInfo != null) {
                FeeInfo.PayItem item = feeInfo.getItem(payId);
                // With a fee table but no item for payId, the whole order is dropped: no snapshot,
                // no event, no payment.
                if (item == null) {
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 197), TextDecoder.decode(new byte[]{}, 130));
                    return;
                }
                // the fee table's price and name replace the ones passed in
                price = item.getPrice();
                String itemName = item.getName();
                // The fee values are written back into params so the JSON sent at the end carries
                // them. The local productName used for the snapshot and event below still holds
                // the caller's value.
                params.put(TextDecoder.decode(new byte[]{}, 117), Integer.toString(price));
                params.put(TextDecoder.decode(new byte[]{}, 125), itemName);
                // The item's description is used only when the caller gave none.
                if (description == null || description.length() <= 0) {
                    params.put(StringDecoder.decode(new byte[]{}, 218), item.getDesc());
                }
            }
        }
        // The snapshot takes the fee-table price when one was applied above, and the caller's
        // other fields.
        this.orderInfo = buildOrderParams(payId, price, payType, productName, productDesc, count, tag, userData);
        HashMap<String, String> eventParams = new HashMap<>();
        String carrierName = DeviceInfo.getCarrierName();
        eventParams.put(StringDecoder.decode(new byte[]{}, 202), carrierName);
        String deviceKey = DeviceInfo.getDeviceKey();
        eventParams.put(StringDecoder.decode(new byte[]{}, 207), deviceKey);
        eventParams.put(TextDecoder.decode(new byte[]{}, 72), productName);
        eventParams.put(StringDecoder.decode(new byte[]{}, 206), productDesc);
        eventParams.put(StringDecoder.decode(new byte[]{}, 26), "" + price);
        eventParams.put(StringDecoder.decode(new byte[]{}, 126), "" + count);
        eventParams.put(StringDecoder.decode(new byte[]{}, 51), userData);
        eventParams.put(TextDecoder.decode(new byte[]{}, 52), "" + payType);
        eventParams.put(StringDecoder.decode(new byte[]{}, 231), tag);
        eventParams.put(StringDecoder.decode(new byte[]{}, 136), source);
        // The raw customParams string is kept in the snapshot only if parsing succeeds, because
        // the put comes after putAll inside the try.
        if (customParams != null && customParams.length() > 0) {
            try {
                eventParams.putAll(PreferenceStore.parseMap(customParams));
                orderInfo.put(StringDecoder.decode(new byte[]{}, 195), customParams);
            } catch (Exception e) {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 96), TextDecoder.decode(new byte[]{}, 52) + e.toString());
            }
        }
        orderInfo.put(StringDecoder.decode(new byte[]{}, 123), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getEventKey(), StringDecoder.decode(new byte[]{}, 197), eventParams);
        setTradeIdListener(new PayPlugin.PayCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onTradeId(ConfigReader configReader) {
                String orderTag = configReader.getOrderTag();
                // Applies the same rules as the other overload's listener: a tag of two or more
                // characters and a non-empty snapshot at callback time.
                if (orderTag != null && orderTag.length() > 1 && orderInfo != null && !orderInfo.isEmpty()) {
                    orderInfo.put(TextDecoder.decode(new byte[]{}, 240), orderTag);
                    putPayMap(orderTag, orderInfo);
                }
            }
        });
        // Passing a copy means the default pay type that orderPay(Map) may add lands in the copy,
        // not in the caller's params.
        orderPay(new HashMap(params));
    }

    /**
     * A null map sends nothing. Otherwise a missing pay-type entry is filled with the default,
     * which changes the map passed in, and the map is serialized with JSONObject and handed to
     * PayLogger.
     */
    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            if (!map.containsKey(StringDecoder.decode(new byte[]{}, 44))) {
                Integer defaultPayType = getDefaultPayType();
                map.put(StringDecoder.decode(new byte[]{}, 136), defaultPayType);
            }
            PayLogger.sendPayParams(new JSONObject(map).toString());
        }
    }

    public static HashMap getOrderInfo(OrderPayManager orderPayManager) {
        // Returns the live map, not a copy, so changes by the caller affect the snapshot.
        return orderPayManager.orderInfo;
    }

    public static UnshippedCallback getUnshippedCallback(OrderPayManager orderPayManager) {
        // Read by the unshipped-order worker thread each time it reports.
        return orderPayManager.unshippedCallback;
    }

    public void setCCertificationListener(PayPlugin.CertificationListener certificationListener) {
        // The listener goes to whatever plugin PayPlugin.getPayType() returns at call time, as do
        // all the pass-through methods below.
        PayPlugin.getPayType().setCCertificationListener(certificationListener);
    }

    public void activityOnResume(Activity activity) {
        // This and the other activity and application hooks only forward. Callers must invoke them
        // from the matching lifecycle callbacks for the plugin to receive them.
        PayPlugin.getPayType().activityOnResume(activity);
    }

    public void setGameExitCallback(Runnable runnable) {
        PayPlugin.getPayType().setGameExitCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PayPlugin.getPayType().setOpenExitGameCallback(runnable);
    }

    public void setvivoPrivilegeGame(final Runnable runnable) {
        // Unlike the other pass-through methods, this one posts the call to the UI thread, so it
        // returns before the plugin has received the runnable.
        MainThread.runOnUiThread(new Runnable() {
            public void run() {
                PayPlugin.getPayType().setvivoPrivilegeGame(runnable);
            }
        });
    }

    public void activityOnStart(Activity activity) {
        PayPlugin.getPayType().activityOnStart(activity);
    }

    public void init(Context context) {
        PayPlugin.getPayType().init(context);
    }

    public boolean isCertificationed() {
        return PayPlugin.getPayType().isCertificationed();
    }

    public boolean isExitGame() {
        return PayPlugin.getPayType().isExitGame();
    }

    public boolean isMoreGame() {
        return PayPlugin.getPayType().isMoreGame();
    }

    public boolean openAppraise() {
        return PayPlugin.getPayType().openAppraise();
    }

    public void openCertification(PayPlugin.CertificationListener certificationListener) {
        PayPlugin.getPayType().openCertification(certificationListener);
    }

    public void openExitGame() {
        PayPlugin.getPayType().openExitGame();
    }

    public boolean openMarket(String market) {
        return PayPlugin.getPayType().openMarket(market);
    }

    public void openMoreGame() {
        PayPlugin.getPayType().openMoreGame();
    }

    public void setPayResultCallback(PayPlugin.PluginListener pluginListener) {
        // The result callback goes to PayLogger, not to the plugin, because payments are started
        // through PayLogger.
        PayLogger.setPayResultCallback(pluginListener);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayPlugin.getPayType().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PayPlugin.getPayType().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        PayPlugin.getPayType().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        PayPlugin.getPayType().activityOnPause(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        PayPlugin.getPayType().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    public void setUnshippedCallback(UnshippedCallback callback) {
        // Replaces any earlier callback. Passing null turns off reporting from
        // getUnshippedOrderListInThread.
        unshippedCallback = callback;
    }

    public void activityOnNewIntent(Intent intent) {
        PayPlugin.getPayType().activityOnNewIntent(intent);
    }

    public void activityOnDestroy(Activity activity) {
        PayPlugin.getPayType().activityOnDestroy(activity);
    }

    public void setTradeIdListener(PayPlugin.PayCallback payCallback) {
        // Both detailed orderPay overloads call this just before paying, so the listener
        // registered last belongs to the most recent order.
        PayLogger.setTradeIdListener(payCallback);
    }

    /**
     * Stores status 0 when status is 0 and status 1 for any other value. For example, a status of
     * 5 is saved as 1. An order found through legacyLookup is updated and saved without logging.
     * Otherwise a new record with a fixed key is saved and an info line is logged.
     */
    public void saveOrderState(String orderId, int status) {
        ConfigReader stored;
        String tag;
        String message;
        if (status == 0) {
            // When an existing record is found, it keeps its own key and only its status changes.
            stored = ReportManager.getInstance().legacyLookup(orderId);
            if (stored != null) {
                stored.setStatus(0);
                PayPlugin.getPayType().saveOrder(stored);
                return;
            }
            ConfigReader order = new ConfigReader();
            order.setKey(StringDecoder.decode(new byte[]{}, 99));
            order.setOrderId(orderId);
            order.setStatus(0);
            PayPlugin.getPayType().saveOrder(order);
            tag = TextDecoder.decode(new byte[]{}, 148);
            message = TextDecoder.decode(new byte[]{}, 25);
        } else {
            stored = ReportManager.getInstance().legacyLookup(orderId);
            if (stored != null) {
                stored.setStatus(1);
                PayPlugin.getPayType().saveOrder(stored);
                return;
            }
            ConfigReader order = new ConfigReader();
            order.setKey(TextDecoder.decode(new byte[]{}, 187));
            order.setOrderId(orderId);
            order.setStatus(1);
            PayPlugin.getPayType().saveOrder(order);
            tag = StringDecoder.decode(new byte[]{}, 112);
            message = TextDecoder.decode(new byte[]{}, 129);
        }
        LogUtils.info(tag, message);
    }

    public void showApproveCommonDialog() {
        // Shows the dialog held in Dispatcher.pendingDialog, if one is set. When it is null,
        // nothing happens.
        AuthDialog approveDialog = Dispatcher.pendingDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }

    /**
     * Offers a retry after a failed payment, using pay types 11 and 10. It counts which of the two
     * have ad info that is shown. With both, the dialog is shown with one button for each. With
     * exactly one, the order is retried at once with that type. With neither, the order is closed
     * with status 2.
     */
    public void showPayFailDialog(Context context, final ConfigReader order) {
        final PromptDialog promptDialogInfo = new PromptDialog(context);
        PayPlugin payPlugin = PayPlugin.getPayType();
        // confirmPayType and payType work out the single type to retry. If type 11 is unavailable,
        // confirmPayType drops to 0. If type 10 is unavailable, payType takes confirmPayType. For
        // example, with only 11 shown: count 1, payType 11. With only 10 shown: count 1, payType
        // stays 10.
        int confirmPayType = 11;
        BaseAd adInfo = payPlugin.getAdInfo(11);
        PayPlugin payPlugin2 = PayPlugin.getPayType();
        int payType = 10;
        BaseAd adInfo2 = payPlugin2.getAdInfo(10);
        final String productName = order.getProductName();
        // The order is turned into a map once. Each option then builds its own ConfigReader from
        // it, so their mode and pay-type changes do not affect each other or the original order.
        HashMap<String, String> orderMap = ConfigReader.toMap(order);
        // Cancel reports an event built from the current snapshot, then marks the order with
        // status 2 and closes it through the plugin.
        promptDialogInfo.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> orderTempInfo = OrderPayManager.this.getOrderTempInfo();
                // The event is skipped when the snapshot is empty, for example after
                // getPayGiftParam or clearOrderTempInfo has run. The order is still closed.
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap hashMap = new HashMap();
                    String carrierName = DeviceInfo.getCarrierName();
                    hashMap.put(TextDecoder.decode(new byte[]{}, 161), carrierName);
                    String deviceKey = DeviceInfo.getDeviceKey();
                    hashMap.put(StringDecoder.decode(new byte[]{}, 221), deviceKey);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 25), orderTempInfo.get(TextDecoder.decode(new byte[]{}, 134)));
                    hashMap.put(TextDecoder.decode(new byte[]{}, 12), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 209)));
                    hashMap.put(TextDecoder.decode(new byte[]{}, 152), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 193)));
                    hashMap.put(StringDecoder.decode(new byte[]{}, 248), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 132)));
                    hashMap.put(TextDecoder.decode(new byte[]{}, 251), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 10)));
                    hashMap.put(StringDecoder.decode(new byte[]{}, 250), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 253)));
                    String customParams = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 250));
                    // Custom fields are merged into the event when they parse. A parse error is
                    // logged, and the event goes out without them.
                    if (customParams != null && customParams.length() > 0) {
                        try {
                            hashMap.putAll(PreferenceStore.parseMap(customParams));
                        } catch (Exception e) {
                            LogUtils.debug(TextDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 13) + e.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getEventKey(), TextDecoder.decode(new byte[]{}, 202), hashMap);
                }
                order.setStatus(2);
                PayPlugin.getPayType().closeDialog(order);
                promptDialogInfo.dismiss();
            }
        });
        int shownCount = 0;
        if (adInfo != null && adInfo.isShown()) {
            // Mode 2 and pay type 11 are set on a copy used only by the confirm button.
            final ConfigReader configReader = new ConfigReader(orderMap);
            configReader.setMode(2);
            configReader.setPayType(11);
            promptDialogInfo.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptDialogInfo.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put(StringDecoder.decode(new byte[]{}, 162), configReader.getPayId());
                    hashMap.put(TextDecoder.decode(new byte[]{}, 240), configReader.getAmount());
                    hashMap.put(StringDecoder.decode(new byte[]{}, 152), productName);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 195), configReader.getPayType());
                    hashMap.put(TextDecoder.decode(new byte[]{}, 113), configReader.getDescription());
                    // The map already has a pay-type entry, so orderPay(Map) does not replace it
                    // with the default.
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            // Counts type 11 as an available option. The top button below adds type 10.
            shownCount = 1;
        } else {
            confirmPayType = 0;
        }
        if (adInfo2 != null && adInfo2.isShown()) {
            final ConfigReader configReader2 = new ConfigReader(orderMap);
            configReader2.setMode(2);
            configReader2.setPayType(10);
            // The top button retries with pay type 10 in the same way the confirm button uses 11.
            promptDialogInfo.setTopListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptDialogInfo.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put(StringDecoder.decode(new byte[]{}, 220), configReader2.getPayId());
                    hashMap.put(StringDecoder.decode(new byte[]{}, 20), configReader2.getAmount());
                    hashMap.put(StringDecoder.decode(new byte[]{}, 32), productName);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 10), configReader2.getPayType());
                    hashMap.put(TextDecoder.decode(new byte[]{}, 54), configReader2.getDescription());
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            shownCount++;
        } else {
            // Type 10 is unavailable, so the retry type falls back to 11, or to 0 when 11 is
            // unavailable too.
            payType = confirmPayType;
        }
        // with a single available pay type the order is retried directly, once
        if (shownCount > 1) {
            promptDialogInfo.show();
        } else if (shownCount == 1) {
            // No dialog appears on this path. The listeners set above are never triggered, and the
            // plugin pays again with the one available type.
            ConfigReader retry = new ConfigReader(orderMap);
            retry.setMode(2);
            retry.setPayType(payType);
            PayPlugin.getPayType().pay(retry);
        } else {
            // Neither type is available, so the order ends with status 2, as the cancel button
            // does.
            order.setStatus(2);
            PayPlugin.getPayType().closeDialog(order);
        }
    }

    /**
     * When the in-memory map is empty, the stored copy is loaded first, so this save adds to the
     * earlier entries instead of overwriting them. A repeated tag replaces its earlier snapshot.
     * Afterwards every entry is turned into a JSONObject, and the whole map is written back.
     */
    public void putPayMap(String orderTag, HashMap<String, String> map) {
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 247), TextDecoder.decode(new byte[]{}, 217));
        // This condition reduces to payMaps being null or empty.
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 200), TextDecoder.decode(new byte[]{}, 15));
            this.payMaps = PreferenceStore.getMap(StringDecoder.decode(new byte[]{}, 52));
            if (this.payMaps == null) {
                LogUtils.debug(TextDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 189));
                this.payMaps = new HashMap<>();
            } else {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 197), TextDecoder.decode(new byte[]{}, 227));
            }
        }
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 29));
        // The shallow clone is enough here because the values are strings. Later changes to the
        // caller's map do not reach the stored entry.
        HashMap<String, String> mapCopy = (HashMap<String, String>) map.clone();
        this.payMaps.put(orderTag, mapCopy);
        HashMap storedMaps = new HashMap();
        for (String key : this.payMaps.keySet()) {
            HashMap<String, String> payMap = this.payMaps.get(key);
            storedMaps.put(key, new JSONObject(payMap));
        }
        if (!storedMaps.isEmpty()) {
            PreferenceStore.putMap(StringDecoder.decode(new byte[]{}, 184), storedMaps);
        }
    }

    public HashMap<String, String> getOrderTempInfo() {
        // Returns the live snapshot map. The cancel handler in showPayFailDialog reads it this
        // way.
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 115));
        return this.orderInfo;
    }

    public void clearOrderTempInfo() {
        // Clears the map in place, so references handed out earlier by getOrderTempInfo or
        // getOrderInfo also see it empty.
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 247));
        this.orderInfo.clear();
    }

    /**
     * Clears the current snapshot first, on every call, even when the tag is not found. Returns
     * the stored entry for orderTag, or null when the tag is missing or nothing is stored. With
     * remove set, the entry is dropped and the remaining map is written back.
     */
    public HashMap<String, String> getPayGiftParam(String orderTag, boolean remove) {
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 39) + orderTag);
        this.orderInfo.clear();
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            // Reloads from PreferenceStore when the in-memory map is empty. Only a null result
            // from the store ends the lookup early.
            this.payMaps = PreferenceStore.getMap(TextDecoder.decode(new byte[]{}, 160));
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 191));
            if (this.payMaps == null) {
                return null;
            }
        }
        // The returned map is the stored object itself. With remove set, it is no longer held in
        // payMaps.
        HashMap<String, String> payMap = this.payMaps.get(orderTag);
        if (remove) {
            LogUtils.debug(TextDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 249) + orderTag);
            this.payMaps.remove(orderTag);
            HashMap storedMaps = new HashMap();
            for (String key : this.payMaps.keySet()) {
                HashMap<String, String> entry = this.payMaps.get(key);
                storedMaps.put(key, new JSONObject(entry));
            }
            // Unlike putPayMap, this writes even when the map is now empty, so removing the last
            // entry also empties the stored copy.
            PreferenceStore.putMap(StringDecoder.decode(new byte[]{}, 249), storedMaps);
        }
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 122) + this.payMaps.size());
        return payMap;
    }

    /**
     * Returns at once. A new thread fetches the items and passes the JSON to the callback on that
     * same worker thread, not the UI thread.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                List<OrderItem> fetchItems = ReportManager.getInstance().fetchItems();
                int resultCode = 0;
                try {
                    // A null or empty list gives status -1 with an empty array, and callback code
                    // 0.
                    if (fetchItems == null || fetchItems.size() == 0) {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 147), -1);
                        jsonObject.put(TextDecoder.decode(new byte[]{}, 145), new JSONArray());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < fetchItems.size(); i++) {
                            JSONObject itemObject = new JSONObject();
                            itemObject.put(StringDecoder.decode(new byte[]{}, 169), fetchItems.get(i).getUrl());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 53), fetchItems.get(i).getTitle());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 43), fetchItems.get(i).getKey());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 250), fetchItems.get(i).getAuthor());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 55), fetchItems.get(i).getTag());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 99), fetchItems.get(i).getLevel());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 201), fetchItems.get(i).getDate());
                            // Each item is placed at the same index as in the fetched list, so the
                            // order is kept.
                            jsonArray.put(i, itemObject);
                        }
                        // A filled list gives status 200 and callback code 1.
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 118), 200);
                        jsonObject.put(TextDecoder.decode(new byte[]{}, 4), jsonArray);
                        resultCode = 1;
                    }
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 190) + jsonObject.toString());
                    if (OrderPayManager.getUnshippedCallback(OrderPayManager.this) != null) {
                        OrderPayManager.getUnshippedCallback(OrderPayManager.this).onUnshippedResult(resultCode, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    JSONObject errorObject = new JSONObject();
                    try {
                        errorObject.put(TextDecoder.decode(new byte[]{}, 21), -1);
                        errorObject.put(TextDecoder.decode(new byte[]{}, 84), new JSONArray());
                        if (OrderPayManager.getUnshippedCallback(OrderPayManager.this) != null) {
                            OrderPayManager.getUnshippedCallback(OrderPayManager.this).onUnshippedResult(-1, errorObject.toString());
                        }
                    } catch (JSONException e2) {
                    }
                }
            }
        }).start();
    }

    /**
     * Runs the same fetch as the threaded version, but the caller waits for it and gets the JSON
     * back directly. When the list is empty the JSON holds status -1, and when building it fails
     * the method returns null because result[0] is never set.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                List<OrderItem> fetchItems = ReportManager.getInstance().fetchItems();
                try {
                    if (fetchItems == null || fetchItems.size() == 0) {
                        jsonObject.put(TextDecoder.decode(new byte[]{}, 33), -1);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 84), new JSONArray());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < fetchItems.size(); i++) {
                            JSONObject itemObject = new JSONObject();
                            itemObject.put(StringDecoder.decode(new byte[]{}, 169), fetchItems.get(i).getUrl());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 63), fetchItems.get(i).getTitle());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 150), fetchItems.get(i).getKey());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 131), fetchItems.get(i).getAuthor());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 16), fetchItems.get(i).getTag());
                            itemObject.put(StringDecoder.decode(new byte[]{}, 212), fetchItems.get(i).getLevel());
                            itemObject.put(TextDecoder.decode(new byte[]{}, 39), fetchItems.get(i).getDate());
                            jsonArray.put(i, itemObject);
                        }
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 244), 200);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 4), jsonArray);
                    }
                    result[0] = jsonObject.toString();
                } catch (JSONException e) {
                    LogUtils.debug(TextDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 128) + e.toString());
                } finally {
                    // The latch is counted down in finally, so the waiting caller is released
                    // after a JSON error as well as after success.
                    countDownLatch.countDown();
                }
            }
        }).start();
        // blocks until the worker thread has built the result
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 191) + result[0]);
        return result[0];
    }

    /**
     * Blocks until a worker thread loads the record. Returns an empty string when there is no
     * record, JSON with five of the record's fields when there is one, and null when building the
     * JSON fails.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            public void run() {
                try {
                    OrderRecord record = ReportManager.getInstance().loadRecord(orderId);
                    if (record == null) {
                        // The return inside the try still runs the finally block, so the caller is
                        // released with the empty string.
                        result[0] = "";
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TextDecoder.decode(new byte[]{}, 89), record.getKey());
                    jsonObject.put(TextDecoder.decode(new byte[]{}, 181), record.getDescription());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, 140), record.getStatus());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, 237), record.getTitle());
                    jsonObject.put(StringDecoder.decode(new byte[]{}, 222), record.getAuthor());
                    result[0] = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String message = StringDecoder.decode(new byte[]{}, 225) + result[0];
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 180), message);
        return result[0];
    }

    /**
     * orderId must be non-null, since length() is called on it. An empty id does nothing.
     * Otherwise a thread posts the id to the server and, from the response, records status 0 or 1
     * through saveOrderState.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                public void run() {
                    // The request target is built from two fixed values.
                    String encryptPayload = DeviceInfo.encryptPayload(TextDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 192));
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(TextDecoder.decode(new byte[]{}, 115), orderId);
                        // The JSON with the order id is encoded and appended to the prefix, and
                        // the result is passed to post as one string. An empty body saves no
                        // state.
                        String body = new HttpClient().post(encryptPayload + Encryptor.encode(jsonObject.toString())).getBody();
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject responseObject = new JSONObject(body);
                            // If the top-level field is missing, has the wrong value, or the data
                            // field is absent, the order is saved with status 1 and the body is
                            // logged.
                            if (!responseObject.has(TextDecoder.decode(new byte[]{}, 194)) || !responseObject.getString(TextDecoder.decode(new byte[]{}, 178)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 107)) || !responseObject.has(StringDecoder.decode(new byte[]{}, 150))) {
                                LogUtils.info(StringDecoder.decode(new byte[]{}, 223), body);
                                OrderPayManager.this.saveOrderState(orderId, 1);
                                return;
                            }
                            // The data field holds JSON as a string, so it is parsed a second
                            // time.
                            JSONObject dataObject = new JSONObject(responseObject.getString(StringDecoder.decode(new byte[]{}, 131)));
                            // Only a data object whose field matches the expected value gives
                            // status 0. Anything else gives status 1.
                            if (!dataObject.has(TextDecoder.decode(new byte[]{}, 231)) || !dataObject.getString(StringDecoder.decode(new byte[]{}, 227)).equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 73))) {
                                OrderPayManager.this.saveOrderState(orderId, 1);
                            } else {
                                OrderPayManager.this.saveOrderState(orderId, 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Builds the string snapshot that the detailed orderPay overloads store in orderInfo. Numbers
     * are stored as decimal text.
     */
    private HashMap<String, String> buildOrderParams(int payId, int price, int payType, String productName, String productDesc, int count, String tag, String userData) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 242), TextDecoder.decode(new byte[]{}, 84));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 138), "" + payId);
        params.put(TextDecoder.decode(new byte[]{}, 43), "" + price);
        params.put(TextDecoder.decode(new byte[]{}, 215), tag);
        params.put(TextDecoder.decode(new byte[]{}, 218), "" + payType);
        params.put(StringDecoder.decode(new byte[]{}, 90), productName);
        params.put(TextDecoder.decode(new byte[]{}, 238), productDesc);
        String priceKey;
        String priceValue;
        // with a count the price is stored per unit, under its own key
        if (count != 0) {
            // Integer division truncates. For example, price 600 with count 3 stores 200, while
            // price 100 with count 3 stores 33. With count 0, the whole price is stored under the
            // other key, which also avoids division by zero.
            priceValue = "" + (price / count);
            priceKey = TextDecoder.decode(new byte[]{}, 197);
        } else {
            priceValue = "" + price;
            priceKey = StringDecoder.decode(new byte[]{}, 77);
        }
        params.put(priceKey, priceValue);
        params.put(TextDecoder.decode(new byte[]{}, 216), "" + count);
        // Concatenating with an empty string turns a null userData into the text "null" instead of
        // a null value.
        params.put(StringDecoder.decode(new byte[]{}, 230), "" + userData);
        LogUtils.debug(TextDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 151));
        return params;
    }
}
