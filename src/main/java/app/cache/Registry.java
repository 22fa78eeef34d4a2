/*
 * Lazily creates one shared Registry through double-checked locking and casts bound callbacks to
 * Article.
 */
package app.cache;

import app.version.listener.callback.RemoteConfig;

public class Registry {
    public static volatile Registry instance;

    public static Registry getInstance() {
        if (instance == null) {
            synchronized (Registry.class) {
                if (instance == null) instance = new Registry();
            }
        }
        return instance;
    }

    public void bindParser(RemoteConfig callback) {
        // Any RemoteConfig that is not an Article makes this cast throw ClassCastException.
        Article article = (Article) callback;
    }

}
