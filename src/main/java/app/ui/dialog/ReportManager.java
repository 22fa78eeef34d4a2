/*
 * Keeps one in-memory store of orders by order id, shared through getInstance, with every method
 * synchronized. PayPlugin saves into it, and fetchItems and loadRecord copy orders into OrderItem
 * and OrderRecord.
 */
package app.ui.dialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.core.pay.pay.OrderItem;
import app.core.pay.pay.OrderRecord;

/**
 * The order store: every order the pay core saved, by order id. Status 1 = paid and not yet
 * shipped, 0 = confirmed, 2 = closed unpaid.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * Insertion order is kept, and saving the same id again replaces the entry but keeps its
     * place.
     */
    private final LinkedHashMap<String, ConfigReader> orders = new LinkedHashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void save(ConfigReader order) {
        if (order.getOrderId() != null) {
            orders.put(order.getOrderId(), order);
        }
    }

    /**
     * Returns the stored object itself, so changes made through it change the store.
     */
    public synchronized ConfigReader legacyLookup(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<OrderItem> fetchItems() {
        List<OrderItem> list = new ArrayList<>();
        for (ConfigReader order : orders.values()) {
            // Only status 1, paid and not yet shipped, is listed.
            if (order.getStatus() == 1) {
                list.add(fill(new OrderItem(), order));
            }
        }
        return list;
    }

    public synchronized OrderRecord loadRecord(String orderId) {
        ConfigReader order = orders.get(orderId);
        if (order == null) {
            // An unknown id gives null rather than an empty record.
            return null;
        }
        OrderRecord record = fill(new OrderRecord(), order);
        record.description = order.getDescription();
        record.status = order.getStatus();
        return record;
    }

    /**
     * Maps id to key, product name to title, extra to url, key to author, tag to tag, status to
     * level, and creation ms to date text.
     */
    private static <T extends OrderItem> T fill(T item, ConfigReader order) {
        item.key = order.getOrderId();
        item.title = order.getProductName();
        item.url = order.getExtra();
        item.author = order.getKey();
        item.tag = order.getOrderTag();
        item.level = order.getStatus();
        item.date = String.valueOf(order.getTime());
        return item;
    }
}
