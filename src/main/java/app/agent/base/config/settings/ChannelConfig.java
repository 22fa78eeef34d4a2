/*
 * Exposes a single setting through one shared, stateless instance. The setting is resolved afresh
 * on every call from the ConfigLoader bound to the ad manager's application.
 */
package app.agent.base.config.settings;

import app.ad.agent.base.AdManager;
import app.config.host.ConfigLoader;
import app.util.text.strings.codec.StringDecoder;

/** The channel settings of the key-behaviour hub, read from the app's config (ConfigLoader). */
public final class ChannelConfig {

    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    /** Class name of the Activity whose pause pauses the play-time trackers. */
    public String getChannel() {
        // Nothing is cached, so a changed config is seen on the next call. AdManager must already
        // hold its application.
        return ConfigLoader.getInstance(AdManager.getInstance().getApplication()).resolve(StringDecoder.decode(new byte[]{}, 125));
    }
}
