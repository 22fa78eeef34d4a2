/*
 * Immutable holder of SDK start-up settings: two app identifiers, a plug-in id, a channel, a Mode
 * and an international flag. All of them are fixed in the constructor and read back through
 * getters.
 */
package com.xiaomi.onetrack;

/**
 * SDK 初始化设置
 */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String pluginId;
    private final String channel;
    private final OneTrack.Mode mode;
    /**
     * Set by the caller, independent of MiuiUtil.isInternational, which reads system properties
     * instead.
     */
    private final boolean international;

    /**
     * No argument is checked, so null strings or a null mode are stored as given.
     */
    public Configuration(String appId, String adEventAppId, String pluginId, String channel, OneTrack.Mode mode, boolean international) {
        this.appId = appId;
        this.adEventAppId = adEventAppId;
        this.pluginId = pluginId;
        this.channel = channel;
        this.mode = mode;
        this.international = international;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }
}
