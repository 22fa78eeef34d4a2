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
        JSONArray optJSONArray = this.config.optJSONArray(RemoteConfig.decode(new byte[]{}, 37));
        if (optJSONArray == null) {
            return;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            String optString = optJSONObject == null ? "" : optJSONObject.optString(RemoteConfig.decode(new byte[]{}, 44));
            Logger2.debug(RemoteConfig.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 71) + optString);
            if (!TextUtils.isEmpty(optString)) {
                int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(StringDecoder.decode(new byte[]{}, 253));
                int configInt = ConfigCache.getInstance().getConfigInt(optString);
                boolean needsRefresh = CloudConfigManager.needsRefresh(optString);
                boolean alreadyScheduled = !CloudConfigManager.getFlagMap().containsKey(optString) ? false : CloudConfigManager.getFlagMap().get(optString).booleanValue();
                Logger2.debug(RemoteConfig.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 210) + configInt + StringDecoder.decode(new byte[]{}, 137) + optInt + RemoteConfig.decode(new byte[]{}, 154) + needsRefresh + RemoteConfig.decode(new byte[]{}, 129) + alreadyScheduled);
                // Only schedule an update when the remote value is newer and none is pending yet
                if (optInt <= 0 || optInt <= configInt || !needsRefresh || alreadyScheduled) {
                    continue;
                }
                Message obtain = Message.obtain();
                obtain.what = 0;
                obtain.obj = optString;
                // Random delay of up to 30 minutes
                double random = Math.random();
                double maxDelay = 1800000;
                long delay = (long) (random * maxDelay);
                Logger2.debug(RemoteConfig.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 218) + delay + StringDecoder.decode(new byte[]{}, 124));
                CloudConfigManager.getHandler().sendMessageDelayed(obtain, delay);
                CloudConfigManager.getFlagMap().put(optString, true);
            }
        }
    }
}
