/*
 * Returns the language code, such as "en" or "zh", of the first locale in the current
 * configuration.
 */
package app.config.host;

import android.content.Context;

// The language of the current locale: it picks ConfigLoader's localized text table.
public class ActivityTracker {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
