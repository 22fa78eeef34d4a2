/*
 * A plugin that keeps UsageTracker objects keyed by integer and drives them from activity
 * lifecycle callbacks. On resume it creates tracker 0 if none exists, then marks the start of
 * every tracker. On pause it flushes elapsed time, and for the one configured activity it also
 * calls each tracker's onPause. Events and init are handed to Analytics's single instance, and the
 * shared EventHub is obtained through SingletonProvider.
 */
package app.agent.core;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.agent.base.config.settings.ChannelConfig;
import app.ad.base.agent.plugin.PluginBase;
import app.singleton.SingletonProvider;
import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.util.text.strings.codec.StringDecoder;
import app.util.text.strings.codec.StringDecoder2;

public class EventHub extends PluginBase {
    /**
     * This class itself only ever fills key 0, and it does so in activityOnResume.
     */
    public final HashMap<Integer, UsageTracker> trackers = new HashMap<>();

    public EventHub() {
        new HashMap<>();
        new HashMap<>();
    }
    public void resumeAll() {
        if (trackers.size() > 0) {
            for (UsageTracker tracker : trackers.values()) {
                tracker.markStart();
            }
        }
    }
    public void resetAll() {
        if (trackers.size() > 0) {
            for (UsageTracker tracker : trackers.values()) {
                tracker.reset();
            }
        }
    }
    public void accumulateAll() {
        if (trackers.size() > 0) {
            for (UsageTracker tracker : trackers.values()) {
                tracker.accumulate();
            }
        }
    }
    /**
     * The cast relies on the provider returning an EventHub for this class key.
     */
    public static EventHub sharedInstance() {
        return (EventHub) SingletonProvider.getInstance(EventHub.class);
    }

    @Override
    public void event(String name, HashMap<String,String> params) {
        Analytics.getInstance().sendEvent(name, params);
    }
    @Override
    public void init() {
        Analytics.getInstance().init();
    }
    @Override
    public void activityOnResume(Activity activity) {
        // The tracker is created lazily on the first resume, so its constructor's KvStore reads
        // happen then rather than at plugin creation.
        if (trackers.isEmpty()) {
            trackers.put(0, new UsageTracker());
        }
        resumeAll();
    }

    @Override
    public void activityOnPause(Activity activity) {
        // Time is accumulated before moduleOnPause runs, so the stored counters are up to date
        // before any tracker's onPause is called.
        accumulateAll();
        moduleOnPause(activity);
    }

    public void moduleOnPause(Activity activity) {
        // Only the configured activity pauses the trackers
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), ChannelConfig.getInstance().getChannel())) {
            if (trackers.size() > 0) {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 48));
                for (UsageTracker tracker : trackers.values()) {
                    tracker.onPause();
                }
            }
        }
    }

    /**
     * This writes under one fixed decoded key, so each call overwrites the previous code.
     */
    public void saveCode(int code) {
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 69), code);
    }
}
