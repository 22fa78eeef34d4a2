// Stand-in for an internal of the MiMo ad SDK (not rebuilt): a named config entry.
package com.xiaomi.ad.mediation.sdk;

public class ConfigItem {
    public final String name;

    public ConfigItem(String name) {
        this.name = name;
    }
}
