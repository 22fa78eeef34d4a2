/*
 * Reads the store's age notice text and default icon style from resources, through the application
 * context AdSdkManager holds and one lazily created shared instance.
 */
package app.remote.store;

import android.content.Context;

import com.fy.wdxd.mi.R;

import ads.splash.bridge.AdSdkManager;

/**
 * The store's age-rating defaults (icon style 1/2/3, notice text), kept in the app's resources.
 */
public class StoreSettings {

    public static StoreSettings instance;

    public static StoreSettings getInstance() {
        if (instance == null) {
            instance = new StoreSettings();
        }
        return instance;
    }

    public String getDialogTitle() {
        Context context = AdSdkManager.obtainInstance().getApplication();
        // Resolved on every call, so it follows the current locale.
        return context.getString(R.string.store_age_notice);
    }

    public int getDefaultStyle() {
        Context context = AdSdkManager.obtainInstance().getApplication();
        // The value comes straight from the resource; nothing here checks that it is 1, 2 or 3.
        return context.getResources().getInteger(R.integer.store_age_style);
    }
}
