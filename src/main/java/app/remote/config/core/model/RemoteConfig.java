/*
 * Parses a JSON configuration into three lists (tracker entries with their requests, app config
 * entries, and event entries) and chooses between a bundled asset and a JSON copy held inside an
 * XML file in the app's files directory. load reads the asset and parses it through fromJson;
 * unless the asset parsed and set its skip flag, it then tries the XML-held JSON and prefers that
 * copy when it parses. fromJson hands back an instance only when parseJson succeeds, which needs
 * the tracker, app config and event sections all present as non-empty arrays. findAdItem later
 * searches the parsed trackers by url and request key.
 */
package app.remote.config.core.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.config.host.JsonUtils;
import app.text.obfuscation.stringdecoder.stringdecryptor.StringDecoder;
import app.text.obfuscation.stringdecoder.stringdecryptor.StringDecoder2;

public class RemoteConfig {
    /**
     * Raw JSON text, set by fromJson only after parseJson succeeds; calling parseJson directly
     * leaves it untouched.
     */
    public String json;
    /**
     * Filled by parseTrackers, which clears it first, so a second parse replaces rather than
     * appends.
     */
    public final ResultListener trackers = new ResultListener();
    public final AppConfigList appConfigs = new AppConfigList();
    public final EventSink callbacks = new EventSink();
    /**
     * True only when the parsed JSON carries the integer 1 for its key; load reads it to decide
     * whether the cached copy may override the asset.
     */
    public boolean skipCachedConfig = false;

    public RemoteConfig() {
        StringDecoder2.decode(new byte[] {}, 3);
    }

    /**
     * Returns null for null or empty text and for text that parseJson rejects, so callers get
     * either a fully accepted config or nothing.
     */
    public static RemoteConfig fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            RemoteConfig remoteConfig = new RemoteConfig();
            if (remoteConfig.parseJson(value)) {
                remoteConfig.json = value;
                return remoteConfig;
            } else {
                return null;
            }
        }
    }

    /**
     * Asset first, cache second. If the asset parses with the flag set, it is returned without
     * touching the cache. If the asset is missing, fails to parse or lacks the flag, a parsable
     * cached copy wins; otherwise the asset result, possibly null, is returned.
     */
    public static RemoteConfig load(@NonNull Context context) {
        String value = readAsset(context);
        RemoteConfig remoteConfig = fromJson(value);
        if (remoteConfig == null || !remoteConfig.skipCachedConfig) {
            RemoteConfig cachedConfig = fromJson(readCachedXml(context));
            if (cachedConfig != null) {
                return cachedConfig;
            }
        }

        return remoteConfig;
    }

    /**
     * Looks for an exact name match in the asset root listing before opening, so an absent asset
     * yields null; IOException is printed and also yields null. The bytes are decoded as UTF-8.
     */
    public static String readAsset(@NonNull Context context) {
        String name = StringDecoder2.decode(new byte[] {}, 219);
        boolean contained = false;

        try {
            String[] files = context.getAssets().list("");
            if (files != null) {
                for(String file : files) {
                    if (file.equals(name)) {
                        contained = true;
                        break;
                    }
                }
            }

            if (contained) {
                InputStream inputStream = context.getAssets().open(name);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Any exception, including a missing file or malformed XML, returns null, as does a document
     * without the wanted element; the caller passes that null on to fromJson, which rejects it.
     */
    public static String readCachedXml(@NonNull Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[] {}, 83);
        File file = new File(path);

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Reject DTDs so the file cannot pull in external entities, where the parser supports it
        try {
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try (InputStream inputStream = new FileInputStream(file)) {
            Document document = builderFactory.newDocumentBuilder().parse(inputStream);
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, not only direct children,
            // and item(0) is null when nothing matches.
            Element ee = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[] {}, 54)).item(0);
            return ee != null ? ee.getTextContent() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is true only when each of the three list sections exists and is non-empty.
     * Example: two trackers, one app config and no event key leaves parseCallbacks false, so the
     * whole result is false even though two lists were filled.
     */
    public final boolean parseJson(String value) {
        boolean parseTrackers = false;
        boolean parseCallbacks = false;
        boolean parseAppConfigs = false;

        try {
            final JSONObject decodedJson = new JSONObject(value);
            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 187))) {
                parseTrackers = parseTrackers(decodedJson.getJSONArray(StringDecoder.decode(new byte[] {}, 89)));
            }

            if (decodedJson.has(StringDecoder2.decode(new byte[] {}, 101))) {
                parseAppConfigs = parseAppConfigs(decodedJson.getJSONArray(StringDecoder.decode(new byte[] {}, 60)));
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 15))) {
                parseCallbacks = parseCallbacks(decodedJson.getJSONArray(StringDecoder.decode(new byte[] {}, 14)));
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 208))) {
                // org.json getInt accepts numbers and numeric strings; 1 gives true, 0 or 2 give
                // false, and a non-numeric value throws into the catch below.
                skipCachedConfig = decodedJson.getInt(StringDecoder.decode(new byte[] {}, 144)) == 1;
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 215))) {
                // A value here that getString cannot return makes it throw, which ends parsing at
                // this point and skips the later keys.
                decodedJson.getString(StringDecoder.decode(new byte[] {}, 78));
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 11))) {
                decodedJson.getString(StringDecoder2.decode(new byte[] {}, 248));
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 155))) {
                decodedJson.getString(StringDecoder.decode(new byte[] {}, 183));
            }

            if (decodedJson.has(StringDecoder.decode(new byte[] {}, 235))) {
                String banner = decodedJson.getString(StringDecoder.decode(new byte[] {}, 149));
                if (!TextUtils.isEmpty(banner)) {
                    // The banner value is itself a JSON string; malformed text throws
                    // JSONException and lands in the catch.
                    final JSONObject json = new JSONObject(banner);
                    json.optString(StringDecoder2.decode(new byte[] {}, 252));
                }
            }

            return parseTrackers && parseAppConfigs && parseCallbacks;
        } catch (JSONException e) {
            e.printStackTrace();
            // Sections parsed before the failure still decide the result
            return parseTrackers && parseAppConfigs && parseCallbacks;
        }
    }

    /**
     * Success depends only on the array length, not on how many entries parse: three elements that
     * all fail still return true with an empty list. Clearing happens before the loop, so earlier
     * entries are dropped either way.
     */
    public final boolean parseCallbacks(JSONArray jsonArray) {
        boolean successful = false;
        callbacks.clear();

        for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                AdManager2 eventCallback = new AdManager2();
                if (eventCallback.parse(jsonArray.getJSONObject(i))) {
                    callbacks.add(eventCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            successful = true;
        }

        return successful;
    }

    /**
     * AppConfig.parse always returns true, so every element that is a JSON object is added; only
     * elements that getJSONObject cannot read are skipped.
     */
    public final boolean parseAppConfigs(JSONArray jsonArray) {
        boolean successful = false;
        appConfigs.clear();

        for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                AppConfig appConfig = new AppConfig();
                if (appConfig.parse(jsonArray.getJSONObject(i))) {
                    appConfigs.add(appConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            successful = true;
        }

        return successful;
    }

    /**
     * Unlike app configs, a tracker is kept only when ActivityTracker.parse returns true, that is
     * when its object has the requests key.
     */
    public final boolean parseTrackers(JSONArray jsonArray) {
        boolean successful = false;
        trackers.clear();

        for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                ActivityTracker serverConfig = new ActivityTracker();
                if (serverConfig.parse(jsonArray.getJSONObject(i))) {
                    trackers.add(serverConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            successful = true;
        }

        return successful;
    }

    /**
     * The first tracker whose url matches case-insensitively decides the answer: if its
     * findRequest returns null, later trackers with the same url are not tried. Empty inputs or no
     * trackers give null. Parsed trackers always have a non-null url, since parse defaults it to
     * the empty string.
     */
    public AdRequest findAdItem(String base, String receiver) {
        if (trackers.size() > 0 && !TextUtils.isEmpty(base) && !TextUtils.isEmpty(receiver)) {
            for(int i = 0; i < trackers.size(); ++i) {
                if (trackers.get(i) != null && ActivityTracker.baseUrl(trackers.get(i)).toLowerCase().equals(base.toLowerCase())) {
                    return trackers.get(i).findRequest(receiver);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public String getJson() {
        return json;
    }

    /**
     * Plain list type for the parsed trackers.
     */
    public static class ResultListener extends ArrayList<ActivityTracker> {
    }

    /**
     * Plain list type for the parsed event entries.
     */
    public static class EventSink extends ArrayList<AdManager2> {
    }

    /**
     * One app entry. parse copies its fields and then mirrors them into params as strings.
     */
    public static class AppConfig {
        public String name;
        public String title;
        public String version;
        public int level;
        /**
         * Flat view of the entry: name, title, version, level as text, the joined tags, then every
         * extras pair. Extras are put last, so an extras key equal to an earlier key overwrites
         * it.
         */
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public AppConfig() {
        }

        public boolean parse(JSONObject parent) {
            this.name = JsonUtils.getStringOr(parent, StringDecoder2.decode(new byte[] {}, 115), "");
            this.title = JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 137), "");
            this.version = JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 31), "");
            // level falls back to 100 when the key is missing.
            this.level = JsonUtils.getIntOr(parent, StringDecoder2.decode(new byte[] {}, 32), 100);
            String tagString = JsonUtils.getStringOr(parent, StringDecoder2.decode(new byte[] {}, 135), "");
            if (!TextUtils.isEmpty(tagString)) {
                // String.split treats its argument as a regular expression. tags stays null when
                // the tag string is empty.
                this.tags = tagString.split(StringDecoder2.decode(new byte[] {}, 213));
            }

            this.params.put(StringDecoder.decode(new byte[] {}, 222), this.name);
            this.params.put(StringDecoder2.decode(new byte[] {}, 105), this.title);
            this.params.put(StringDecoder.decode(new byte[] {}, 135), this.version);
            this.params.put(StringDecoder.decode(new byte[] {}, 246), this.level + "");
            if (this.tags != null) {
                String result = "";
                String[] tagArray = this.tags;
                int count = tagArray.length;

                String value;
                // Each tag is appended followed by the separator, so tags a and b give a,
                // separator, b, separator; the substring below drops the final character. split
                // always yields at least one element here, so the string is never empty.
                for(int index = 0; index < count; ++index) {
                    value = tagArray[index];
                    result = result + value;
                    result = result + StringDecoder.decode(new byte[] {}, 239);
                }

                value = result.substring(0, result.length() - 1);
                this.params.put(StringDecoder2.decode(new byte[] {}, 70), value);
            }

            // extras is created only when its key is present. A JSONException partway through
            // leaves both extras and params holding the pairs copied so far.
            if (parent.has(StringDecoder2.decode(new byte[] {}, 98))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject extrasObject = parent.getJSONObject(StringDecoder2.decode(new byte[] {}, 176));
                    JSONArray names = extrasObject.names();
                    if (names != null) {
                        for(int i = 0; i < names.length(); ++i) {
                            this.extras.put(names.getString(i), extrasObject.getString(names.getString(i)));
                            this.params.put(names.getString(i), extrasObject.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Always true, so the caller keeps every entry that reached this method.
            return true;
        }
    }

    /**
     * A tracker url with the requests listed under it.
     */
    public static class ActivityTracker {
        public String url;
        public final ArrayList<AdRequest> requests = new ArrayList<>();

        public ActivityTracker() {
        }

        public static String baseUrl(ActivityTracker config) {
            return config.url;
        }

        /**
         * Each request receives this tracker's url as its value before parsing, so url must be set
         * first, which parse does. The list is appended to and never cleared here.
         */
        public void parseRequests(JSONArray jsonArray) {
            for(int i = 0; i < jsonArray.length(); ++i) {
                try {
                    AdRequest request = new AdRequest();
                    AdRequest.setValue(request, this.url);
                    if (request.parse(jsonArray.getJSONObject(i))) {
                        this.requests.add(request);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Returns the first request whose key matches ignoring case. Keys default to the empty
         * string, so they are never null, and a null argument simply never matches.
         */
        public AdRequest findRequest(String key) {
            if (this.requests.size() > 0) {
                for(int i = 0; i < this.requests.size(); ++i) {
                    AdRequest item = this.requests.get(i);
                    if (AdRequest.keyOf(item).equalsIgnoreCase(key)) {
                        return item;
                    }
                }
            }

            return null;
        }

        /**
         * Returns true whenever the requests key exists, even if reading that array then fails;
         * the url is assigned before parseRequests so requests can copy it.
         */
        public boolean parse(JSONObject parent) {
            this.url = JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 243), "");
            JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 121), "");
            JsonUtils.getStringOr(parent, StringDecoder2.decode(new byte[] {}, 138), "");
            if (parent.has(StringDecoder2.decode(new byte[] {}, 213))) {
                try {
                    this.parseRequests(parent.getJSONArray(StringDecoder2.decode(new byte[] {}, 152)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * One request entry; value holds the owning tracker's url, the other fields come from its JSON
     * object.
     */
    public static class AdRequest {

        public String value;

        public String title;

        public String key;

        public int weight;

        public String url;


        public AdRequest() {
        }

        /**
         * Returns the value it stored; parseRequests ignores the return.
         */
        public static String setValue(AdRequest request, String value) {
            request.value = value;
            return value;
        }

        public static String keyOf(AdRequest request) {
            return request.key;
        }

        public String getValue() {
            return this.value;
        }

        public String getTitle() {
            return this.title;
        }

        public String getKey() {
            return this.key;
        }

        public int getWeight() {
            return this.weight;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * key, url and title default to the empty string and weight to -1 when absent, and the
         * method always returns true.
         */
        public boolean parse(JSONObject parent) {
            this.key = JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 147), "");
            this.url = JsonUtils.getStringOr(parent, StringDecoder2.decode(new byte[] {}, 182), "");
            JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 6), "");
            this.title = JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 60), "");
            JsonUtils.getIntOr(parent, StringDecoder.decode(new byte[] {}, 137), -1);
            this.weight = JsonUtils.getIntOr(parent, StringDecoder2.decode(new byte[] {}, 156), -1);
            return true;
        }
    }

    /**
     * Declared as an inner class rather than static, so each instance belongs to an enclosing
     * RemoteConfig.
     */
    public class AppConfigList extends ArrayList<AppConfig> {
    }

    /**
     * One event entry: a required list of names and an optional list of integer ids.
     */
    public static class AdManager2 {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        public AdManager2() {
        }

        public boolean parse(JSONObject parent) {
            JsonUtils.getStringOr(parent, StringDecoder.decode(new byte[] {}, 54), "");

            try {
                // A missing or non-array names value throws into the catch, leaving both lists
                // empty; parse still returns true, so parseCallbacks keeps the entry.
                JSONArray eventNames = parent.getJSONArray(StringDecoder.decode(new byte[] {-68, -43, -79, -62}, 207));

                int i;
                for(i = 0; i < eventNames.length(); ++i) {
                    this.names.add(eventNames.getString(i));
                }

                if (parent.has(StringDecoder2.decode(new byte[] {}, 250))) {
                    eventNames = parent.getJSONArray(StringDecoder.decode(new byte[] {}, 38));

                    // A non-integer element throws partway, leaving ids with the values read
                    // before it.
                    for(i = 0; i < eventNames.length(); ++i) {
                        this.ids.add(eventNames.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }
}
