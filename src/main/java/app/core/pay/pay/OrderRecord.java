/*
 * Adds a free-text description and an int status, each with a plain getter, to OrderItem.
 */
package app.core.pay.pay;

/** One stored pay order as the order lookup shows it. */
public class OrderRecord extends OrderItem {
    public String description;
    public int status;

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
