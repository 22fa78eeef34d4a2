package app.cache;

import app.version.listener.callback.RemoteConfig;

public class Registry {
    public static Registry instance;

    public static Registry getInstance() {
        if (instance == null) {
            synchronized (Registry.class) {
                instance = new Registry();
            }
        }
        return instance;
    }

    public void bindParser(RemoteConfig callback) {
        Article registry = (Article) callback;
    }

}
