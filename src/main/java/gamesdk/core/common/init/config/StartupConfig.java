/*
 * Singleton that reads two boolean KvStore entries, both false until written. Only the agreement
 * flag can be written through this class. The ready flag reads whatever KvStore holds under its
 * key, and false when nothing is stored there.
 */
package gamesdk.core.common.init.config;

import app.config.host.KvStore;

/** The start-up state of the game SDK: whether the user agreed to its terms, and whether it is ready to start the game. */
public class StartupConfig {
    private static final StartupConfig INSTANCE = new StartupConfig();
    private static final String AGREED = "startup_agreed";
    private static final String READY = "startup_ready";

    public static StartupConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed() {
        return KvStore.getBoolean(AGREED, false);
    }

    public void setAgreed(boolean agreed) {
        KvStore.putBoolean(AGREED, agreed);
    }

    public boolean isReady() {
        return KvStore.getBoolean(READY, false);
    }
}
