/*
 * Wraps one private SharedPreferences file held in a static field, with typed getters and setters
 * that store each value under section plus key. init must run before any other method, because
 * every accessor uses the field directly. putMap stores a map of string maps as one JSON string,
 * and getMap reads it back as nested maps. String sets are stored under raw keys.
 */
package app.config.host;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.common.task.task.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore
{
    public static SharedPreferences preferences;



    public static String makeKey(String section, String key)
    {
        // There is no separator, so ("ab","c") and ("a","bc") both give "abc" and share one entry.
        return section + key;
    }

    public static void init(Context context)
    {
        // Later calls keep the file opened first, and the context they pass is ignored.
        if (preferences == null)
        {
            preferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 167), Context.MODE_PRIVATE);
        }
    }

    public static void putInt(String section, String key, int value)
    {
        // commit writes synchronously before returning, unlike the apply used by putMap and
        // putStringSet2.
        preferences.edit().putInt(makeKey(section, key), value).commit();
    }

    public static int getInt(String section, String key, int defaultValue)
    {
        try {
            return preferences.getInt(makeKey(section, key), defaultValue);
        } catch (ClassCastException e) {
            // hidden keys are all "": another type may sit under the same key
            return defaultValue;
        }
    }

    public static void putLong(String section, String key, long value)
    {
        preferences.edit().putLong(makeKey(section, key), value).commit();
    }

    public static long getLong(String section, String key, long defaultValue)
    {
        try {
            return preferences.getLong(makeKey(section, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // hidden keys are all "": another type may sit under the same key
        }
    }

    public static void putBoolean(String section, String key, boolean value)
    {
        preferences.edit().putBoolean(makeKey(section, key), value).commit();
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue)
    {
        try {
            return preferences.getBoolean(makeKey(section, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // hidden keys are all "": another type may sit under the same key
        }
    }


    public static void putString(String section, String key, String value)
    {
        preferences.edit().putString(makeKey(section, key), value).commit();
    }

    public static String getString(String section, String key, String defaultValue)
    {
        try {
            return preferences.getString(makeKey(section, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // hidden keys are all "": another type may sit under the same key
        }
    }

    public static boolean contains(String section, String key)
    {
        return preferences.contains(makeKey(section, key));
    }

    public static <K, V> void putMap(String strName, Map<K, V> values)
    {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // The map is stored under strName as given, with no section prefix; if building the
            // JSON fails, the editor is applied with no change.
            JSONObject jsonObject = new JSONObject(values);
            editor.putString(strName, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    public static HashMap<String, String> parseMap(String t) {

        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jObject;
        try {
            jObject = new JSONObject(t);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() ){
                // Each value is read with getString, so numbers or nested objects come back as
                // text.
                String key = (String)keys.next();
                String value = jObject.getString(key);
                map.put(key, value);

            }

        } catch (JSONException e) {
            // On a parse error the map filled so far is returned, which is empty if the input was
            // not valid JSON.
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, HashMap<String,String>> getMap(String str)
    {
        // An empty section adds nothing to the key, so this reads what putMap stored under the
        // same name.
        String strFieldMap = getString("", str, ""); // the tolerant getter: hidden keys collide
        if(strFieldMap.length()>0)
        {
            HashMap<String, HashMap<String,String>> mapResult = new HashMap<>();
            JSONObject jObject;
            try {
                jObject = new JSONObject(strFieldMap);
                Iterator<?> keys = jObject.keys();
                while (keys.hasNext()) {
                    String objectkey = (String) keys.next();
                    String value = jObject.getString(objectkey);
                    // Each inner value is the text of a nested JSON object and is parsed into a
                    // flat string map; a value that is not an object gives an empty inner map.
                    HashMap<String, String> map2 = parseMap(value);

                    mapResult.put(objectkey, map2);


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mapResult;
        }

        // null, not an empty map, means nothing was stored or the stored string was empty.
        return null;

    }



    // 목록 데이터 저장
    public static void putStringSet2(String key, Set<String> dataSet)
    {
        // The key is used raw, without a section, and apply writes asynchronously.
        preferences.edit().putStringSet(key, dataSet).apply();
    }

    // 목록 데이터 가져오기
    public static Set<String> getStringSet(String key, Set<String> defaultSet)
    {
        return preferences.getStringSet(key, defaultSet);
    }
}
