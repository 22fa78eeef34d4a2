/*
 * Singleton holding one ProfileConfig. addProfile replaces the previous profile rather than adding
 * to it, and getProfile returns null until the first call. The field is volatile, so a write on
 * one thread is visible to readers on others.
 */
package sdk.channel.service.support;

import app.ui.dialog.ProfileConfig;

/** Keeps the profile of the channel account that logged in last. */
public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private volatile ProfileConfig profile;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void addProfile(ProfileConfig profile) {
        this.profile = profile;
    }

    public ProfileConfig getProfile() {
        return profile;
    }
}
