/*
 * A test pay plugin that answers each order synchronously with a set result and records every
 * order and lifecycle call, so tests can check what the pay core forwarded.
 */
package app.ui.dialog;

import android.app.Activity;

import com.gb.ads.BaseAd;

import java.util.ArrayList;
import java.util.List;

/** A pay-channel plugin played by the test: answers each order with {@link #answer} and records what it gets. */
public class ChannelFakePlugin extends BaseAd {
    public final int type;
    /**
     * The default 0 is the result tests treat as success; the tests set it to 1 to make an order
     * fail.
     */
    public int answer = 0;
    public final List<ConfigReader> orders = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();

    public ChannelFakePlugin(int type) {
        this.type = type;
    }

    @Override
    public int getPriority() {
        return type;
    }

    @Override
    public void showAd(Activity activity, ConfigReader order) {
        orders.add(order);
        // The result is set and reported inside showAd, so the order finishes before showAd
        // returns.
        order.setResult(answer);
        notifyPayResult(order);
    }

    @Override
    public void onActivityResume(Activity activity) {
        calls.add("resume");
    }

    @Override
    public void onActivityPause(Activity activity) {
        calls.add("pause");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        calls.add("create");
    }
}
