/*
 * Answers whether a navigation bar exists by asking the package manager about one system feature,
 * replacing the base class's fixed answer of false.
 */
package app.ads.sdk.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import app.manager.manager.StringDecoder;
import app.manager.manager.StringDecoder2;
import NetworkState.util.manager.ReflectUtils;

public final class FeatureNavBarChecker extends NavBarHelper {
    @Override
    public boolean hasNavBar(Context context) {
        ReflectUtils.ensureContext(context, StringDecoder2.decode(new byte[]{}, 6));
        PackageManager packageManager = context.getPackageManager();
        // The result comes straight from the platform, with no fallback or reflective check when
        // the feature is absent.
        return packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, 94));
    }
}
