// Stand-in for an internal of the MiMo ad SDK (not rebuilt): a named SharedPreferences wrapper.
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class i {
    private final SharedPreferences prefs;

    public i(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String def) {
        return prefs.getString(key, def);
    }

    public void b(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
