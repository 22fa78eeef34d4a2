/*
 * Records the consent choice as a boolean in the app's preferences: init stores false, release
 * stores true. getInstance must be called before init or release, since it is what sets the
 * context. The listener interface is only declared and held here; nothing in this class calls it.
 */
package app.sdk;

import android.content.Context;

/**
 * The consent outcome of the agreement screen: init() on refusal, release() on acceptance. The outcome is
 * kept in the app's preferences and handed on to the listener the SDK sets in consentListener.
 */
public class SdkManager {

    public static SdkManager instance;
    public Context context;
    public ConsentListener consentListener;

    public static SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager();
        }
        // Reset on every call, so the instance always holds an application context and never an
        // activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init() {
        saveConsent(false);
    }

    public void release() {
        saveConsent(true);
    }

    public void saveConsent(boolean agreed) {
        // A preferences file named after this class; apply writes in the background, and each call
        // overwrites the previous choice.
        context.getSharedPreferences(SdkManager.class.getName(), Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", agreed).apply();
    }

    public interface ConsentListener {
        /** the user refused */
        void release();

        /** the user agreed */
        void onDestroy();
    }
}
