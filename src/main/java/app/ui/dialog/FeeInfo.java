package app.ui.dialog;

import java.util.HashMap;

/** Fee table of one pay plugin: pay id to price, name, description and the channel's product code. */
public class FeeInfo {
    private final HashMap<Integer, PayItem> items = new HashMap<>();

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
