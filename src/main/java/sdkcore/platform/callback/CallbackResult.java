/*
 * Wraps a String map. A null map becomes an empty one, so onResult and getData never see null.
 * getData returns the held map itself, so changes made through it show in later onResult calls.
 */
package sdkcore.platform.callback;

import java.util.HashMap;

/** The data a social agent answers with. */
public class CallbackResult {
    private final HashMap<String, String> data;

    public CallbackResult(HashMap<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    /** Copies the result's data into the given map. */
    public void onResult(HashMap<String, String> map) {
        // Existing keys in the target map are overwritten. A null target throws
        // NullPointerException.
        map.putAll(data);
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
