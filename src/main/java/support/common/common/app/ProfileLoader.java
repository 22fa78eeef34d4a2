/*
 * Static helpers that read the app context and current activity from AdSdkManager and the exit
 * callback from PayPlugin.
 */
package support.common.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import ads.splash.bridge.AdSdkManager;
import app.ui.dialog.PayPlugin;

/** App-level switches and the game's exit for the channel. */
public class ProfileLoader {

    /** True when the app is a debuggable build. */
    public static boolean isDebug() {
        Context context = AdSdkManager.getInstance().getContext();
        // With no context the app counts as not debuggable. Otherwise the FLAG_DEBUGGABLE bit in
        // the installed application's flags decides.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The channel confirmed the exit: the game's exit callback runs, else the screen closes. */
    public static void onGameExit(Activity activity) {
        Runnable callback = PayPlugin.getPayType().getGameExitCallback();
        // A set callback takes over the exit completely and leaves the activity open. With neither
        // a callback nor an activity, nothing happens.
        if (callback != null) {
            callback.run();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
