// Stand-in for Tencent MMKV (served only as an AAR with a native library):
// each id is kept in a SharedPreferences file of this app; only the members KvStore calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class MMKV {

    private static Context context;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The mode is ignored: MULTI_PROCESS_MODE gives no sync across processes here, unlike MMKV,
     * which shares the file between them.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (context == null) {
            throw new IllegalStateException("MMKV not initialized");
        }
        return new MMKV(context.getSharedPreferences("mmkv." + id, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("default", 1);
    }

    // like MMKV, a key that holds another type answers the default
    public boolean getBoolean(String key, boolean def) { try { return prefs.getBoolean(key, def); } catch (ClassCastException e) { return def; } }
    public float getFloat(String key, float def) { try { return prefs.getFloat(key, def); } catch (ClassCastException e) { return def; } }
    public int getInt(String key, int def) { try { return prefs.getInt(key, def); } catch (ClassCastException e) { return def; } }
    public long getLong(String key, long def) { try { return prefs.getLong(key, def); } catch (ClassCastException e) { return def; } }
    public String getString(String key, String def) { try { return prefs.getString(key, def); } catch (ClassCastException e) { return def; } }

    public void putBoolean(String key, boolean v) { prefs.edit().putBoolean(key, v).apply(); }
    public void putFloat(String key, float v) { prefs.edit().putFloat(key, v).apply(); }
    public void putInt(String key, int v) { prefs.edit().putInt(key, v).apply(); }
    public void putLong(String key, long v) { prefs.edit().putLong(key, v).apply(); }
    public void putString(String key, String v) { prefs.edit().putString(key, v).apply(); }

    public boolean contains(String key) { return prefs.contains(key); }
    public void remove(String key) { prefs.edit().remove(key).apply(); }
    public void clearAll() { prefs.edit().clear().apply(); }

    /**
     * String sets are skipped here yet still counted in the returned size, unlike MMKV, which
     * imports them too.
     */
    public int importFromSharedPreferences(SharedPreferences from) {
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = from.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
        }
        editor.apply();
        return all.size();
    }
}
