/*
 * Process-wide registry that routes ad lifecycle events to listeners kept in public HashMaps.
 * notifyLoad and notifyResult find a Handler2 by the request's channel name, while click, show,
 * complete, dismiss and close find a Channel, trying the request id before the channel name. When
 * no listener is found, the event is dropped without error. No method here adds entries, and
 * complete is the only call that removes one, and only from the id map.
 */
package app.ad.agent.base;

import android.text.TextUtils;

import java.util.HashMap;

import app.config.host.LogUtils;
import app.singleton.SingletonProvider;
import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class BridgeManager extends SingletonProvider {

    public final HashMap<String, Handler2> handlers = new HashMap<>();
    public final HashMap<String, Channel> channelsByName = new HashMap<>();
    public final HashMap<Integer, Channel> channelsById = new HashMap<>();

    /**
     * Returns what SingletonProvider.getInstance yields for this class, cast to BridgeManager.
     */
    public static BridgeManager sharedInstance() {
        return (BridgeManager) getInstance(BridgeManager.class);
    }

    public void notifyResult(AdRequest request, JsonPayload code) {
        Handler2 handler = handlerFor(request);
        if (handler != null) {
            handler.onResult(request, code);
        }
    }

    public void notifyLoad(AdRequest request) {
        Handler2 handler = handlerFor(request);
        if (handler != null) {
            handler.onLoad(request);
        }
    }

    /**
     * Looks up the raw name directly, so a null name reaches HashMap.get and returns any entry
     * stored under the null key.
     */
    public void notifyReady(String channel) {
        Handler2 handler = handlers.get(channel);
        if (handler != null) {
            handler.onReady();
        }
    }

    public void click(AdRequest request) {
        Channel channel = channelFor(request);
        if (channel != null) {
            channel.onClick(request);
        }
    }

    public void show(AdRequest request, JsonPayload code) {
        Channel channel = channelFor(request);
        if (channel != null) {
            channel.onShow(request, code);
        }
    }

    public void complete(AdRequest request) {
        // Logs the count of name-registered channels before the lookup.
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 117) + channelsByName.size());
        Channel channel = channelFor(request);
        if (channel != null) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 182));
            channel.onComplete(request);
            // Only the id entry is dropped; a channel registered under the same name stays
            // reachable for later requests.
            removeChannel(request);
        }
    }

    public void dismiss(AdRequest request) {
        Channel channel = channelFor(request);
        // Logged whether or not a channel was found.
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 94));
        if (channel != null) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 242));
            channel.onDismiss(request);
        }
    }

    public void close(AdRequest request) {
        Channel channel = channelFor(request);
        if (channel != null) {
            channel.onClose(request);
        }
    }

    public final Handler2 handlerFor(AdRequest request) {
        // A null request or empty channel name yields null, which makes the notify methods do
        // nothing.
        if (request == null || TextUtils.isEmpty(request.getChannelName())) {
            return null;
        }
        return handlers.get(request.getChannelName());
    }

    // The channel registered for the request id wins over the one registered by name.
    public final Channel channelFor(AdRequest request) {
        if (request != null) {
            // Example: id 7 maps to A and name "x" maps to B, so a request (7, "x") gets A; after
            // complete removes 7, the same request gets B. An id mapped to a null value still
            // returns null here without falling back to the name map.
            if (channelsById.size() > 0 && channelsById.containsKey(request.getId())) {
                return channelsById.get(request.getId());
            } else if (channelsByName.size() > 0 && !TextUtils.isEmpty(request.getChannelName())) {
                return channelsByName.get(request.getChannelName());
            }
        }
        return null;
    }

    public final void removeChannel(AdRequest request) {
        if (request != null && channelsById.size() > 0) {
            channelsById.remove(request.getId());
        }
    }


    /**
     * Display-stage callbacks that receive the events forwarded by click, show, complete, dismiss
     * and close.
     */
    public interface Channel {

        void onClose(AdRequest request);

        void onDismiss(AdRequest request);

        void onComplete(AdRequest request);

        void onClick(AdRequest request);

        void onShow(AdRequest request, JsonPayload code);

    }

    /**
     * Load-stage callbacks keyed by channel name; onReady takes no request because notifyReady
     * receives only a name.
     */
    public interface Handler2 {

        void onLoad(AdRequest request);

        void onResult(AdRequest request, JsonPayload code);

        void onReady();
    }

}
