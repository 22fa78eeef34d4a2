/*
 * Keeps a fee table keyed by pay id, filled by load from the shipped JSON texts or by putItem. The
 * pay core looks up an order's pay id here to fill in the product name and code.
 */
package app.ui.dialog;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import sdkcore.platform.base.support.util.ConfigFileReader;

/** Fee table of one pay plugin: pay id to price, name, description and the channel's product code. */
public class FeeInfo {
    /** The shipped fee table: a JSON array of {id, price, name, desc, code}. */
    public static final String ASSET = "fee_info.json";
    /**
     * Maps pay id to entry; a later entry with the same id replaces the earlier one.
     */
    private final HashMap<Integer, PayItem> items = new HashMap<>();

    public void load(Context context) {
        // Each text read for the asset is parsed on its own, so a broken text does not stop the
        // others.
        for (String text : ConfigFileReader.readAll(context, ASSET)) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Every object needs all five keys; a missing key or a wrong type throws
                    // JSONException, which ends this text but keeps the entries already put.
                    putItem(item.getInt("id"), new PayItem(item.getInt("price"), item.getString("name"),
                            item.getString("desc"), item.getString("code")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a pay id that has no entry.
     */
    public PayItem getItem(int payId) {
        return items.get(payId);
    }

    public void putItem(int payId, PayItem item) {
        items.put(payId, item);
    }

    public static class PayItem {
        private final int price;
        private final String name;
        private final String desc;
        private final String code;

        public PayItem(int price, String name, String desc, String code) {
            this.price = price;
            this.name = name;
            this.desc = desc;
            this.code = code;
        }

        public int getPrice() { return price; }
        public String getName() { return name; }
        public String getDesc() { return desc; }
        public String getCode() { return code; }
    }
}
