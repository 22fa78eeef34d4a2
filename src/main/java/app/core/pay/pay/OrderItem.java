/*
 * Adds an int level, readable through getLevel, to the fields Article already has.
 */
package app.core.pay.pay;

import app.cache.model.Article;

/** One stored pay order as the unshipped-order list shows it (an Article with a level). */
public class OrderItem extends Article {
    public int level;

    public int getLevel() {
        return level;
    }
}
