/*
 * Keeps one shared instance that counts tracked events in the key-value store and notifies a
 * registered listener for chosen names. Calling track runs the two counters and then the listener
 * check, so setListener and setKeys must be called first for callbacks to happen.
 */
package app.agent.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.support.text.codec.impl.StringDecoder;
import app.support.text.codec.impl.StringDecoder2;

public class AdSlot {
    public static AdSlot instance = null;
    public Analytics.EventListener listener;
    public ArrayList<String> keys;

    /**
     * Creates the instance on first call and hands back the same one afterwards.
     */
    public static AdSlot getInstance() {
        if (instance == null) {
            instance = new AdSlot();
        }
        return instance;
    }

    /**
     * 统计事件次数，关键key命中时回调监听
     *
     * @param name   场景key值
     * @param params 拼接的参数信息
     */
    public void track(String name, HashMap<String, String> params) {
        String msg = StringDecoder.decode(new byte[]{}, 148) + name + StringDecoder.decode(new byte[]{}, 223) + params;
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 237), msg);
        // Only one name, compared against a decoded constant, gets past this point; every other
        // call is just logged.
        if (! StringDecoder.decode(new byte[]{}, 188).equals(name)) return;
        if (params == null) {
            return;
        }

        // Both counters run before the key and listener checks, so counts grow even when no
        // listener is set.
        countEvent(params);
        countAction(params);

        if (keys == null) {
            return;
        }
        if (!keys.contains(name)) {
            return;
        }
        // The callback fires only when keys was set and contains this name.
        if (listener != null) {
            listener.onEvent(name, params);
        }

    }

    /**
     * 设置关键key值的监听回调
     *
     * @param listener 监听回调
     */
    public void setListener(Analytics.EventListener listener) {
        String msg = StringDecoder.decode(new byte[]{}, 36) + listener;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 70), msg);
        // A null listener is ignored, keeping any earlier one.
        if (listener != null) {
            this.listener = listener;
        }

    }

    /**
     * 统计事件次数
     *
     * @param extra 事件参数
     */
    public final void countEvent(HashMap<String, String> extra) {
        String msg = StringDecoder2.decode(new byte[]{}, 155) + extra;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 153), msg);
        // A missing entry yields null, which string concatenation turns into the text "null"
        // inside the store key.
        String countName = extra.get(StringDecoder2.decode(new byte[]{}, 7));
        // A missing stored value reads as 0, so the first call writes 1 and a stored 4 becomes 5.
        int count = KvStore.getInt(StringDecoder.decode(new byte[]{}, 211) + countName, 0) + 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 236) + countName, count);
    }

    /**
     * 统计行为次数
     *
     * @param extra 事件参数
     */
    public final void countAction(HashMap<String, String> extra) {
        String msg = StringDecoder2.decode(new byte[]{}, 168) + extra;
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 21), msg);
        String countName = extra.get(StringDecoder.decode(new byte[]{}, 157));
        String backType = extra.get(StringDecoder2.decode(new byte[]{}, 40));
        // Events with no value, or with the excluded decoded value, are not counted as actions.
        if (TextUtils.isEmpty(backType)) {
            return;
        }
        if (StringDecoder2.decode(new byte[]{}, 115).equals(backType)) {
            return;
        }
        int count = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 144) + countName, 0) + 1;
        KvStore.putInt(StringDecoder.decode(new byte[]{}, 46) + countName, count);
    }

    public void setKeys(ArrayList<String> keys) {
        String msg = StringDecoder2.decode(new byte[]{}, 10) + keys;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 148), msg);
        // A null or empty list is ignored; otherwise the caller's list itself is kept, not a copy.
        if (keys != null && keys.size() > 0) {
            this.keys = keys;
        }
    }
}
