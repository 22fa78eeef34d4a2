/*
 * Models one ad request: the host's JSON parameters as a string map, a second map of extras that
 * is reported back as JSON, an optional PayCallback and an integer state. The many aliases funnel
 * into a few setters that move the state from NEW through LOADING, LOADED, READY and SHOWN to
 * CLICKED, with ERROR, FINISHED and EXPIRED as end states. The range checks in isAdLoaded,
 * clearState and setError depend on the numeric order of the STATE_ constants. The static helpers
 * write the splash request's state into KvStore instead of into an instance.
 */
package app.ad.agent.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

import app.ad.agent.core.AgentUtils;
import app.ads.nativead.layout.AdContainer;
import app.base.base.agent.strings.StringDecoder;
import app.config.host.KvStore;
import app.config.host.LogUtils;

/**
 * One ad request and its state: the host's parameters (id, type, placement, channel, agent...), the extras
 * reported back, and where it stands between loading and closing. Every ad file shares it.
 */
public class AdRequest {

    /**
     * The numbering carries meaning: isAdLoaded accepts 2 to 5, clearState rewinds 4 to 6 back to
     * READY, and setError leaves 7 and 8 untouched, so renumbering changes all three.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLICKED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_FINISHED = 7;
    public static final int STATE_EXPIRED = 8;

    // the host's parameter names (hidden like every string of the plugin)
    public static final String KEY_ID = StringDecoder.decode(new byte[]{}, 101);
    public static final String KEY_SLOT = StringDecoder.decode(new byte[]{}, 212);
    public static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, 2);
    public static final String KEY_PLACEMENT = StringDecoder.decode(new byte[]{}, 3);
    public static final String KEY_CHANNEL = StringDecoder.decode(new byte[]{}, 4);
    public static final String KEY_AGENT = StringDecoder.decode(new byte[]{}, 5);
    public static final String KEY_POSITION = StringDecoder.decode(new byte[]{}, 7);
    public static final String KEY_STYLE = StringDecoder.decode(new byte[]{}, 11);
    public static final String KEY_TEST = StringDecoder.decode(new byte[]{}, 12);
    public static final String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 13);
    public static final String KEY_URL = StringDecoder.decode(new byte[]{}, 16);
    public static final String KEY_DEVICE = StringDecoder.decode(new byte[]{}, 19);
    public static final String KEY_ACTION = StringDecoder.decode(new byte[]{}, 20);
    public static final String KEY_TITLE = StringDecoder.decode(new byte[]{}, 21);
    public static final String TYPE_BANNER = StringDecoder.decode(new byte[]{}, 18);

    /**
     * report stores these constants by name(), so renaming a constant changes the text that gets
     * stored.
     */
    public enum SplashShared {LOAD_ERROR, SHOW_ERROR, KEY, defaultSlot, defaultDialogBuilder, defaultHost, defaultAdapter, defaultConfig}

    /**
     * Supplies the text that put writes; for example, FALSE stores "false".
     */
    public enum DefaultValue {
        ZERO("0"), FALSE("false"), EMPTY("");
        public final String value;

        DefaultValue(String value) {
            this.value = value;
        }
    }

    public interface PayCallback {
        void onLoaded(AdContainer container);

        void onError(String errorType, String message);
    }

    /**
     * setParams replaces this whole map with a copy, so later changes to the caller's map do not
     * reach the request; getParams hands out this live map itself.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Final and never replaced: release and setError change it in place, and getExtra serializes
     * it.
     */
    private final HashMap<String, String> extras = new HashMap<>();
    /**
     * May be null; every call to it is guarded, and release drops it.
     */
    private PayCallback listener;
    private int state = STATE_NEW;

    public AdRequest() {
    }

    public AdRequest(HashMap<String, String> params) {
        setParams(params);
    }

    /** Reads the host's JSON request; false when it is not a request (no id). */
    public boolean parse(String json) {
        HashMap<String, String> map = AgentUtils.parseJsonMap(json);
        // A null map from AgentUtils means empty or non-JSON text; a map without KEY_ID is
        // rejected too, and in both cases the old params stay in place.
        if (map == null || !map.containsKey(KEY_ID)) {
            return false;
        }
        setParams(map);
        return true;
    }

    public void setParams(HashMap<String, String> params) {
        // A null map is ignored, which keeps the current params instead of clearing them.
        if (params != null) {
            this.params = new HashMap<>(params);
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        // A missing key and a key stored with a null value both read as the empty string, so
        // callers never see null.
        return value != null ? value : "";
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public int getInt(String key) {
        try {
            // Whitespace is trimmed first, so " 12 " gives 12, while "abc" or an absent key gives
            // 0; a 0 result can therefore also mean absent.
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putString(String key, String value) {
        params.put(key, value);
    }

    /** -1 for a request that has no slot of the host (the splash). */
    public int getId() {
        try {
            // An id that is present but not a number also yields -1.
            return Integer.parseInt(getParam(KEY_ID).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public String getAdType() {
        return getType();
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getSlotName() {
        return getPlacement();
    }

    public String getChannel() {
        return getParam(KEY_CHANNEL);
    }

    public String getChannelName() {
        return getChannel();
    }

    public String getAgentName() {
        return getParam(KEY_AGENT);
    }

    public String getSlotId() {
        return getParam(KEY_SLOT);
    }

    public String getUnitId() {
        return getSlotId();
    }

    public String getPlacementId() {
        return getSlotId();
    }

    public String getAdSlot() {
        return getSlotId();
    }

    public String getTrackId() {
        return getPlacement();
    }

    public String getTrackingKey() {
        return getPlacement();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getUrl() {
        return getParam(KEY_URL);
    }

    public int getPosition() {
        return getInt(KEY_POSITION);
    }

    /** Template view: the device type, the action and the title the host gave the request. */
    public String getDeviceType() {
        return getParam(KEY_DEVICE);
    }

    public String getAction() {
        return getParam(KEY_ACTION);
    }

    public String getTitle() {
        return getParam(KEY_TITLE);
    }

    public int getAdStyle() {
        return getInt(KEY_STYLE);
    }

    public boolean isTest() {
        String test = getParam(KEY_TEST);
        // Boolean.parseBoolean ignores case, so "1", "true" and "TRUE" all count; anything else,
        // including absence, is false.
        return "1".equals(test) || Boolean.parseBoolean(test);
    }

    public String getLabel() {
        return getPlacement();
    }

    public String getPrefix() {
        // For example, id 42 gives "42 " and a missing id gives "-1 "; onError uses this as its
        // log prefix.
        return getId() + " ";
    }

    public Context getContext() {
        // Read from AdManager's singleton on every call, not held by the request.
        return AdManager.getInstance().getApplication();
    }

    public String formatKey(String key) {
        // Appends the placement; for example, key "k" with placement "p1" gives "kp1".
        return key + getPlacement();
    }

    public String getValue() {
        return getExtra();
    }

    // ---- extras reported back with the request

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setExtra(String key, String value) {
        putExtra(key, value);
    }

    public void setValue(String key, String value) {
        putExtra(key, value);
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getExtra() {
        // Built fresh from the current extras on every call, so it reflects the latest putExtra
        // and setError.
        return new JSONObject(extras).toString();
    }

    public String getConfigJson() {
        return new JSONObject(params).toString();
    }

    public String getRingBuffer() {
        return getExtra();
    }

    /** Takes the newer copy's parameters and extras into this request. */
    public void addPending(AdRequest newer) {
        // Entries from newer override equal keys here; null or this request itself does nothing,
        // and newer's state and listener are not taken.
        if (newer != null && newer != this) {
            params.putAll(newer.params);
            extras.putAll(newer.extras);
        }
    }

    public void attach(AdRequest newer) {
        addPending(newer);
    }

    public void merge(AdRequest newer) {
        addPending(newer);
    }

    // ---- state

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return state;
    }

    public void setStatus(int status) {
        // Writes any int without a range check, including values outside the STATE_ constants.
        state = status;
    }

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    public void markLoading() {
        state = STATE_LOADING;
    }

    public void load() {
        markLoading();
    }

    public void onLoaded() {
        state = STATE_LOADED;
    }

    public void reportLoadSuccess() {
        onLoaded();
    }

    /** A native ad came in: hands its container to the listener. */
    public void onLoaded(AdContainer container) {
        // The state is set before the callback, so a listener that calls isAdLoaded already sees
        // true.
        onLoaded();
        if (listener != null) {
            listener.onLoaded(container);
        }
    }

    public boolean isAdLoaded() {
        // True for LOADED, READY, SHOWN and CLICKED; NEW, LOADING, ERROR, FINISHED and EXPIRED
        // read false.
        return state >= STATE_LOADED && state < STATE_ERROR;
    }

    public boolean isEnabled() {
        return isAdLoaded();
    }

    public void notifyReady() {
        state = STATE_READY;
    }

    public void onReady() {
        notifyReady();
    }

    public void reportReady() {
        notifyReady();
    }

    /** Before a new show: the last show, click or error no longer counts. */
    public void clearState() {
        // Rewinds SHOWN, CLICKED and ERROR to READY; a request that is new, loading, finished or
        // expired keeps its state.
        if (state > STATE_READY && state < STATE_FINISHED) {
            state = STATE_READY;
        }
    }

    public void markShown() {
        state = STATE_SHOWN;
    }

    public void attach() {
        markShown();
    }

    public void markExposed() {
        markShown();
    }

    public void onShow() {
        markShown();
    }

    public void onShown() {
        onShow();
    }

    public void recordShow() {
        onShow();
    }

    public void reportShownSuccess() {
        onShow();
    }

    public void onShowDone() {
        onShow();
    }

    public void onClick() {
        state = STATE_CLICKED;
    }

    public void onClicked() {
        onClick();
    }

    public void reportClick() {
        onClick();
    }

    public void finish() {
        state = STATE_FINISHED;
    }

    public void closeContainer() {
        finish();
    }

    public void onClose() {
        finish();
    }

    public void onClosed() {
        finish();
    }

    public void reportClose() {
        finish();
    }

    public void dismiss() {
        finish();
    }

    public void destroy() {
        finish();
    }

    /** The native view let go of the request: it may be loaded again. */
    public void reset() {
        state = STATE_NEW;
    }

    public void release() {
        // Leaves the state at EXPIRED, which clearState and setError do not touch; reset,
        // setStatus and the direct setters such as markLoading or finish still overwrite it.
        listener = null;
        extras.clear();
        state = STATE_EXPIRED;
    }

    // ---- errors

    public void setError(String type, String message) {
        // The message goes into the extras under the type key, replacing any earlier value; a
        // finished or expired request records it but keeps its state.
        extras.put(type, message);
        if (state < STATE_FINISHED) {
            state = STATE_ERROR;
        }
    }

    public void onError(String type, String message) {
        setError(type, message);
        // Logs before the listener runs, so the warning is written even if the callback throws.
        LogUtils.warn(getPrefix(), type + message);
        if (listener != null) {
            listener.onError(type, message);
        }
    }

    public void fail(String type, String message) {
        onError(type, message);
    }

    /** An error with the network's code and detail, kept in the extras. */
    public void fail(String type, String message, String code, String detail) {
        extras.put(type, code + detail);
        onError(type, message);
    }

    public void report(String type, String message, String code, String detail) {
        fail(type, message, code, detail);
    }

    public void reportError(String type, String message, String code, String detail) {
        fail(type, message, code, detail);
    }

    public void reportFail(String type, String message, String code, String detail) {
        fail(type, message, code, detail);
    }

    public void reportFailure(String type, String message, String code, String detail) {
        fail(type, message, code, detail);
    }

    public void reportEvent(String type, String message, String code, String detail) {
        fail(type, message, code, detail);
    }

    // ---- state of the splash request, which has no instance in the cache

    public static void report(String key, SplashShared what, String extra) {
        // Stores the constant's name followed by extra under key; for example, LOAD_ERROR with "x"
        // stores "LOAD_ERRORx".
        KvStore.putString(key, what.name() + extra);
    }

    public static void reportEvent(String key, SplashShared what, String extra) {
        report(key, what, extra);
    }

    public static void setValue(String key, SplashShared what, String value) {
        KvStore.putString(key, value);
    }

    public static void put(String key, DefaultValue value, Context context) {
        KvStore.putString(key, value.value);
    }

    @Override
    public String toString() {
        // Prints only the params as JSON; the extras are left out.
        return getConfigJson();
    }
}
