/*
 * Keeps one lazily created Analytics object that passes keys, events and a listener on to AdSlot's
 * single instance, and reads typed values from KvStore. Each getter builds its store key by
 * joining a decoded prefix to the caller's name, and passes a fixed default for when nothing is
 * stored.
 */
package app.agent.core;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.host.KvStore;
import app.util.text.strings.codec.StringDecoder;
import app.util.text.strings.codec.StringDecoder2;

public class Analytics {
    public static Analytics instance;

    /**
     * There is no synchronization, so two threads that call this first at the same moment can each
     * create an object.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** Started with the key-behaviour hub; the keys come later through setKeys. */
    public void init() {
    }

    public void setKeys(ArrayList<String> keys) {
        AdSlot.getInstance().setKeys(keys);
    }

    /**
     * The default passed here is -1, which lets callers tell an absent value apart from a stored
     * zero.
     */
    public long getLongValue(String argn) {
        return KvStore.getLong(StringDecoder.decode(new byte[]{}, 13) + argn, -1L);
    }

    public boolean getBooleanValue(String argn) {
        return KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 166) + argn, false);
    }

    public void sendEvent(String name, HashMap<String,String> params) {
        AdSlot.getInstance().track(name, params);
    }

    public int getIntValue(String argn) {
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 255) + argn, 0);
    }

    /**
     * This uses the same store and default as getIntValue, but a different decoded prefix, so the
     * two read separate keys.
     */
    public int getVersion(String argn) {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 10) + argn, 0);
    }

    public void registerListener(EventListener listener) {
        AdSlot.getInstance().setListener(listener);
    }

    public interface EventListener {
        void onEvent(String name, HashMap<String,String> params);
    }
}
