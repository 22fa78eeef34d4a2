/*
 * Turns each pay call into a ConfigReader order, either from arguments or from a JSON object whose
 * string values fill a map, then gives it an order id and tag when missing and hands it to
 * PayPlugin.getPayType().pay. The two listeners live in static fields; this class only calls
 * tradeIdListener, when the JSON cannot be read, and other code reads both through the getters.
 * The market type and pay operator are integers parsed from PayCodeDecoder's config.
 */
package com.payment;

import org.json.JSONObject;

import java.util.UUID;

import app.ui.dialog.ConfigReader;
import app.ui.dialog.PayPlugin;
import sdk.channel.service.channel.PayCodeDecoder;

/**
 * The static pay API the game calls: starts orders (from arguments or a JSON of
 * pay parameters) and keeps the pay-result and trade-id listeners.
 */
public class PayLogger {
    private static PayPlugin.PluginListener payResultCallback;
    private static PayPlugin.PayCallback tradeIdListener;

    public static int getDefaultPayType() {
        return PayPlugin.getPayType().getDefaultPayType();
    }

    /** The market type from the channel config, 0 when it names none. */
    public static int getMarketType() {
        return configInt("market_type");
    }

    /** The pay operator from the channel config, 0 when it names none. */
    public static int getPayOperator() {
        return configInt("pay_operator");
    }

    private static int configInt(String key) {
        try {
            // A missing key or a non-number gives 0: "3" gives 3, while "abc" or null throws and
            // falls to the catch.
            return Integer.parseInt(PayCodeDecoder.getInstance().getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void pay(int payId, int price, int payType, String desc, String extra) {
        // The arguments are copied as given, with no checks on the id, price or type.
        ConfigReader order = new ConfigReader();
        order.setPayId(payId);
        order.setAmount(price);
        order.setPayType(payType);
        order.setDescription(desc);
        order.setExtra(extra);
        startOrder(order);
    }

    /** Starts an order from a JSON object of pay parameters (the keys of {@link ConfigReader#toMap}). */
    public static void sendPayParams(String json) {
        ConfigReader order;
        try {
            JSONObject object = new JSONObject(json);
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is read through getString and stored as a String in the map.
                map.put(key, object.getString(key));
            }
            order = new ConfigReader(map);
        } catch (Exception e) {
            if (tradeIdListener != null) {
                tradeIdListener.onFail();
            }
            return;
        }
        startOrder(order);
    }

    private static void startOrder(ConfigReader order) {
        if (order.getOrderId() == null) {
            // A random UUID without its dashes, 32 hex characters.
            order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        }
        // Checked after the id is set, so a missing tag copies the id, given or generated.
        if (order.getOrderTag() == null) {
            order.setOrderTag(order.getOrderId());
        }
        PayPlugin.getPayType().pay(order);
    }

    public static void setPayResultCallback(PayPlugin.PluginListener listener) {
        payResultCallback = listener;
    }

    public static PayPlugin.PluginListener getPayResultCallback() {
        return payResultCallback;
    }

    public static void setTradeIdListener(PayPlugin.PayCallback listener) {
        tradeIdListener = listener;
    }

    public static PayPlugin.PayCallback getTradeIdListener() {
        return tradeIdListener;
    }
}
