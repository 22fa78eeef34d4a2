/*
 * Walks the config array of a JSON object and, for each named entry whose remote version is newer
 * than ConfigCache's cached one, posts a message carrying the name to CloudConfigManager's handler
 * after a random delay. Before posting, it checks that CloudConfigManager.needsRefresh approves
 * the name and that the shared flag map has no true flag for it. After posting, it sets that flag,
 * so a later run skips the name while the flag stays set.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.core.runtime.text.decode.StringDecoder;
import stringguard.core.runtime.text.decode.RemoteConfig;

public final class DelayedMessageTask implements Runnable {
    public final JSONObject config;

    public DelayedMessageTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(RemoteConfig.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 84));
        JSONArray configs = this.config.optJSONArray(RemoteConfig.decode(new byte[]{}, 37));
        if (configs == null) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject item = configs.optJSONObject(i);
            // A null array element gets an empty name, which the isEmpty check below skips.
            String name = item == null ? "" : item.optString(RemoteConfig.decode(new byte[]{}, 44));
            Logger2.debug(RemoteConfig.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 71) + name);
            if (!TextUtils.isEmpty(name)) {
                int version = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[]{}, 253));
                int cachedVersion = ConfigCache.getInstance().getConfigInt(name);
                boolean needsRefresh = CloudConfigManager.needsRefresh(name);
                // A name absent from the flag map counts as not scheduled, and get is unboxed only
                // when the key is present.
                boolean alreadyScheduled = !CloudConfigManager.getFlagMap().containsKey(name) ? false : CloudConfigManager.getFlagMap().get(name).booleanValue();
                Logger2.debug(RemoteConfig.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 210) + cachedVersion + StringDecoder.decode(new byte[]{}, 137) + version + RemoteConfig.decode(new byte[]{}, 154) + needsRefresh + RemoteConfig.decode(new byte[]{}, 129) + alreadyScheduled);
                // Only schedule an update when the remote value is newer and none is pending yet
                if (version <= 0 || version <= cachedVersion || !needsRefresh || alreadyScheduled) {
                    // Example: a missing version reads as 0 through optInt and is skipped. Remote
                    // 5 against cached 5 is skipped. Remote 6 against cached 5 goes on only if
                    // needsRefresh is true and no flag is set.
                    continue;
                }
                Message message = Message.obtain();
                // The handler receives what 0 with the config name as obj.
                message.what = 0;
                message.obj = name;
                // Random delay of up to 30 minutes
                double random = Math.random();
                double maxDelay = 1800000;
                // Math.random is in [0, 1), so the delay runs from 0 to just under 1,800,000 ms.
                // For example, 0.25 gives 450,000 ms, which is 7.5 minutes.
                long delay = (long) (random * maxDelay);
                Logger2.debug(RemoteConfig.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 218) + delay + StringDecoder.decode(new byte[]{}, 124));
                CloudConfigManager.getHandler().sendMessageDelayed(message, delay);
                // The flag is set after sending, so the same name is not queued twice while the
                // first message is pending.
                CloudConfigManager.getFlagMap().put(name, true);
            }
        }
    }
}
