/*
 * Singleton that works on whatever activity AdSdkManager reports as current on each call, so the
 * result follows the screen in front. A call that finds no FrameLayout under the name adds a new
 * container, so repeated calls on the same screen stack one container per call.
 */
package sdk.channel.common.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.splash.bridge.AdSdkManager;

/**
 * Gives the container of a channel banner in the current screen: the view of that id name
 * when the layout has one, else a bottom container added over the screen's content.
 */
public class LayoutProvider {
    private static final LayoutProvider INSTANCE = new LayoutProvider();

    public static LayoutProvider getInstance() {
        return INSTANCE;
    }

    public FrameLayout getBannerView(String name) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // getIdentifier returns 0 when no id resource has this name, and the view lookup is then
        // skipped.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id != 0 ? activity.findViewById(id) : null;
        // A view found under the name but of another type is not used, and the fallback container
        // is built instead.
        if (view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without a content view there is nowhere to attach the container, so the caller gets
        // null.
        if (content == null) {
            return null;
        }
        FrameLayout banner = new FrameLayout(activity);
        // Full width, as high as its children, and pinned to the bottom of the content area
        // through the gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(banner, params);
        return banner;
    }
}
