/*
 * Singleton that starts the app's own launcher screen. When the package has no launch intent,
 * start does nothing.
 */
package gamesdk.core.service.lifecycle;

import android.content.Context;
import android.content.Intent;

/** Starts the game: opens the package's launch screen. */
public class ResultListener {
    private static final ResultListener INSTANCE = new ResultListener();

    public static ResultListener getInstance() {
        return INSTANCE;
    }

    public void start(Context context) throws InterruptedException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the screen. SINGLE_TOP avoids a second
            // copy when that screen is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
