/*
 * Holds one pay order and converts it to and from a string map. The map constructor parses ints
 * leniently and turns missing text into empty strings, while toMap writes every int and text field
 * but leaves out null codes and ids. Result, status, mode, key and message never go into the map;
 * they are set through setters, and time is stamped when the object is built.
 */
package app.ui.dialog;

import java.util.HashMap;

/**
 * One pay order: what is bought (pay id, amount, product), with which pay type,
 * the order ids and, once paid, its result and status.
 */
public class ConfigReader {
    /**
     * Map keys shared by the map constructor and toMap, so both sides must keep the same spelling.
     */
    private static final String PAY_ID = "payId";
    private static final String AMOUNT = "amount";
    private static final String PAY_TYPE = "payType";
    private static final String PRODUCT_NAME = "productName";
    private static final String PRODUCT_CODE = "productCode";
    private static final String DESCRIPTION = "description";
    private static final String EXTRA = "extra";
    private static final String ORDER_ID = "orderId";
    private static final String ORDER_TAG = "orderTag";

    private int payId;
    private int amount;
    private int payType;
    /**
     * Name, description and extra start empty, and both the constructor and their setters turn
     * null into empty, so their getters never return null.
     */
    private String productName = "";
    /**
     * Code, order id and tag may stay null, and toMap then omits their keys.
     */
    private String productCode;
    private String description = "";
    private String extra = "";
    private String orderId;
    private String orderTag;
    private String key;
    private String message;
    private int mode;
    private int status;
    /**
     * Starts at -1, which is neither 0 (paid) nor -2 (no plugin), until the pay flow sets a
     * result.
     */
    private int result = -1;
    /**
     * Creation time in ms since the epoch; it has no setter, and ReportManager stores it as the
     * order's date text.
     */
    private long time = System.currentTimeMillis();

    public ConfigReader() {
    }

    /**
     * Missing keys fall back to 0 or to empty text: {payId:"12", amount:"abc"} gives payId 12 and
     * amount 0.
     */
    public ConfigReader(HashMap<String, String> map) {
        payId = toInt(map.get(PAY_ID));
        amount = toInt(map.get(AMOUNT));
        payType = toInt(map.get(PAY_TYPE));
        productName = text(map.get(PRODUCT_NAME));
        productCode = map.get(PRODUCT_CODE);
        description = text(map.get(DESCRIPTION));
        extra = text(map.get(EXTRA));
        orderId = map.get(ORDER_ID);
        orderTag = map.get(ORDER_TAG);
    }

    /**
     * A null productCode, orderId or orderTag leaves its key out, so the map constructor reads it
     * back as null again.
     */
    public static HashMap<String, String> toMap(ConfigReader order) {
        HashMap<String, String> map = new HashMap<>();
        map.put(PAY_ID, String.valueOf(order.payId));
        map.put(AMOUNT, String.valueOf(order.amount));
        map.put(PAY_TYPE, String.valueOf(order.payType));
        map.put(PRODUCT_NAME, order.productName);
        if (order.productCode != null) {
            map.put(PRODUCT_CODE, order.productCode);
        }
        map.put(DESCRIPTION, order.description);
        map.put(EXTRA, order.extra);
        if (order.orderId != null) {
            map.put(ORDER_ID, order.orderId);
        }
        if (order.orderTag != null) {
            map.put(ORDER_TAG, order.orderTag);
        }
        return map;
    }

    /**
     * Trims before parsing, so " 42 " gives 42; null, empty, non-numeric or out-of-range text
     * gives 0.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public int getPayId() { return payId; }
    public void setPayId(int payId) { this.payId = payId; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = text(productName); }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = text(description); }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = text(extra); }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderTag() { return orderTag; }
    public void setOrderTag(String orderTag) { this.orderTag = orderTag; }
    /** The game's own data for this order, handed to the channel with the purchase. */
    public String getPayload() { return extra; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public long getTime() { return time; }

    @Override
    public String toString() {
        // Only the ids, amount and outcome go into the text; names, codes, extra, key and message
        // are left out.
        return "ConfigReader{orderId=" + orderId + ", payId=" + payId + ", amount=" + amount
                + ", payType=" + payType + ", result=" + result + ", status=" + status + "}";
    }
}
