/*
 * Singleton that finds the game's main screen as the launcher activity of the running package,
 * using the context that AdSdkManager holds.
 */
package sdk.channel.base.base.app;

import android.content.Context;
import android.content.Intent;

import ads.splash.bridge.AdSdkManager;

/** The app's own settings the channel needs: the game's main screen. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Class name of the screen the package launches, "" when there is none. */
    public String getMainActivityName() {
        Context context = AdSdkManager.getInstance().getContext();
        Intent intent = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getComponent() is checked too, because a launch intent need not name a component. Each
        // missing step, from the context through the intent to the component, ends in the same
        // empty result.
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }
}
