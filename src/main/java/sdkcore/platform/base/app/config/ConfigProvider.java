/*
 * Identity mapping: resolve returns its argument unchanged, so "a/b.json" resolves to "a/b.json"
 * and null stays null.
 */
package sdkcore.platform.base.app.config;

/** Resolves a config name to the assets path that holds it (the name itself, below the assets root). */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public String resolve(String name) {
        return name;
    }
}
