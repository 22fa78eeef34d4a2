/*
 * Reads and writes one boolean in KvStore under a fixed key. An absent key reads as false, and
 * setEnabled overwrites whatever was stored before.
 */
package gameconfig.remote.store.flags;

import app.config.host.KvStore;

/** The remote switch for the real-name approval dialog (off until the config turns it on). */
public class RemoteConfig {
    private static final String ENABLED = "real_name_dialog_enabled";

    public static boolean isEnabled() {
        return KvStore.getBoolean(ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        KvStore.putBoolean(ENABLED, enabled);
    }
}
