package com.sdk;

import org.json.JSONObject;

/**
 * Stand-in for a native library (not present): formats a native-ad request for the ad manager, the request
 * JSON with the view's size, gravity and flags added.
 */
public final class RequestFormatter {

    private RequestFormatter() {
    }

    public static String format(String payload, int width, int height, int gravity, int flags, int extra) {
        try {
            JSONObject json = new JSONObject(payload);
            json.put("width", width);
            json.put("height", height);
            json.put("gravity", gravity);
            json.put("flags", flags);
            return json.toString();
        } catch (Exception e) {
            return payload;
        }
    }
}
