/*
 * Holds only static helpers, and the private constructor blocks instances. parseJsonMap flattens
 * the top level of a JSON object into a map of strings.
 */
package app.ad.agent.core;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Helpers of the ad manager for the host's JSON requests. */
public final class AgentUtils {

    private AgentUtils() {
    }

    /** Called once the agents are registered; the agents need nothing more here. */
    public static void prepare() {
    }

    /** A flat JSON object as a map of strings; null when the text is no JSON object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, booleans and nested objects into text; for example,
                // {"id":7,"a":{"b":1}} gives id → "7" and a → "{\"b\":1}".
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
