/*
 * Forwards analytics calls to a list of AbstractAnalytics implementations whose class names are
 * read from XML config strings, and sends some events on to EventHub as well.
 * applicationAttachBaseContext fills the listener list, so calls made before it reach no listener.
 * Each forwarding method loops over that list in load order. Several methods also call
 * trackBehavior, which checks once whether EventHub can be reached and then either forwards or
 * drops every later event. The one-argument event adds session-time attributes for ids with a
 * given prefix, limitedEvent adds device readings before forwarding, and the instance is obtained
 * through SingletonProvider.
 */
package com.xe.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.util.string.codec.decode.StringDecoder;
import app.agent.core.EventHub;
import app.analytics.api.AbstractAnalytics;
import app.config.host.ConfigLoader;
import app.util.string.codec.decode.StringDecoder2;
import app.singleton.SingletonProvider;
import app.config.host.KvStore;
import app.config.host.AssetCacheLoader;
import app.config.host.SessionTimer;

/**
 * Forwards analytics calls to every listener class named in the loaded configs.
 */
public class AnalyticsHub extends SingletonProvider {
    /**
     * Filled only by loadListener, in the order the class names appear across the configs, and
     * never cleared, so every forwarding loop below sees whatever has been loaded so far.
     */
    private final List<AbstractAnalytics> listeners = new ArrayList<>();
    /**
     * -1 means EventHub has not been probed yet, 0 means the probe is running or failed, and 1
     * means it is reachable; only trackBehavior changes it.
     */
    private int trackerState = -1;
    /**
     * Set by the first init call so later calls do nothing.
     */
    private boolean initialized = false;

    /**
     * Collects distinct listener class names from every config and then instantiates them; it adds
     * to the list without clearing it, so a second call would append the same listeners again.
     */
    private void loadListeners(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            // The config location comes from ConfigLoader resolving a decoded name; a null or
            // empty result returns before any listener is loaded.
            List<String> configs = AssetCacheLoader.loadConfigs(context, ConfigLoader.getInstance(context).resolve(StringDecoder.decode(new byte[]{}, 236)));
            if (configs == null || configs.size() == 0) {
                return;
            }
            for (String config : configs) {
                // getBytes uses the platform default charset to turn each config string back into
                // bytes for the XML parser.
                InputStream stream = new ByteArrayInputStream(config.getBytes());
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = builder.parse(stream);
                Element element = document.getDocumentElement();
                if (element == null) {
                    continue;
                }
                // Only the first element with the decoded tag name is read, so a config without
                // one contributes no class name.
                Element nameElement = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 1)).item(0);
                // Duplicate names are dropped, so two configs naming the same class still yield a
                // single listener instance.
                if (nameElement != null && !list.contains(nameElement.getTextContent())) {
                    list.add(nameElement.getTextContent());
                }
            }
        } catch (IOException e) {
            // The catches sit outside the loop, so one config that fails to parse stops the
            // remaining configs, but names gathered before it are still loaded below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String s : list) {
            loadListener(s, context);
        }
    }

    /**
     * Loads the named class through the hub's own class loader and keeps it only if it is an
     * AbstractAnalytics subclass; newInstance needs an accessible no-argument constructor.
     */
    private void loadListener(String clazz, Context context) {
        if (clazz == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AbstractAnalytics> superClass = AbstractAnalytics.class;
            Class<?> rawClass = classLoader.loadClass(clazz);
            if (superClass.isAssignableFrom(rawClass)) {
                AbstractAnalytics instance = (AbstractAnalytics) rawClass.newInstance();
                listeners.add(instance);
            }
        } catch (Exception e) {
            // classes that cannot be loaded or instantiated are skipped
        }
    }

    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonProvider.getInstance(AnalyticsHub.class);
    }

    /**
     * Sends one event to EventHub, probing for it only on the first call; params may be null.
     */
    public void trackBehavior(String name, HashMap<String, String> params) {
        if (trackerState == -1) {
            // Setting 0 before the probe means a throwing probe leaves the state at 0, so EventHub
            // is never probed again and later events are dropped.
            trackerState = 0;

            try {
                // Called only to see whether it throws; catching Throwable also covers Errors, not
                // just Exceptions.
                EventHub.sharedInstance();
                trackerState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (trackerState == 1) {
            EventHub.sharedInstance().event(name, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractAnalytics listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractAnalytics listener : listeners) {
            listener.onResume(activity);
        }
    }

    /**
     * Must run before the other callbacks, because it is the only caller of loadListeners; the
     * listeners receive only the application, not the context argument.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadListeners(application);
        for (AbstractAnalytics listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AbstractAnalytics listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    public void bonus(double cash, int bonusScene) {
        for (AbstractAnalytics listener : listeners) {
            listener.bonus(cash, bonusScene);
        }
    }

    public void bonus(String gameCurrency, int amount, double cash, int bonusScene) {
        for (AbstractAnalytics listener : listeners) {
            listener.bonus(gameCurrency, amount, cash, bonusScene);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AbstractAnalytics listener : listeners) {
            listener.buy(item, amount, price);
        }
    }

    /**
     * The try wraps the whole loop, so a listener that throws stops delivery to the listeners
     * after it.
     */
    public void crashUpload(String eventId, HashMap<String, Object> params) {
        try {
            for (AbstractAnalytics listener : listeners) {
                listener.crashUpload(eventId, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Ids that are empty or lack the decoded prefix go straight to the listeners and the tracker;
     * prefixed ids get session-time attributes and go through the attributes overload.
     */
    public void event(Context context, String eventId) {
        if (TextUtils.isEmpty(eventId) || !eventId.startsWith(StringDecoder.decode(new byte[]{}, 13))) {
            for (AbstractAnalytics listener : listeners) {
                listener.event(context, eventId);
            }

            trackBehavior(eventId, null);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Seconds since the session timer started.
            int liveTimeS = SessionTimer.shared().getSecondsSinceStart();
            String value;
            String key;

            // times above 40 are capped and reported under separate keys
            if (liveTimeS > 0x28) {
                value = "" + 0x28;
                map.put(StringDecoder.decode(new byte[]{}, 162), value);
                key = StringDecoder2.decode(new byte[]{}, 138);
                value = StringDecoder2.decode(new byte[]{}, 149);
            } else {
                value = "" + liveTimeS;
                key = StringDecoder2.decode(new byte[]{}, 45);
            }

            map.put(key, value);
            String timeS = "" + liveTimeS;
            // The uncapped time is always added under its own key, so at 55 seconds that key holds
            // "55".
            map.put(StringDecoder.decode(new byte[]{}, 120), timeS);

            // The attributes overload does both the listener forwarding and the trackBehavior
            // call.
            event(context, eventId, map);
        }
    }

    /**
     * A null label falls back to the two-argument form, including its prefix handling. Otherwise,
     * EventHub receives a one-entry map that uses the event id as its key and the label as its
     * value.
     */
    public void event(Context context, String eventId, String label) {
        if (label == null) {
            event(context,eventId);
        }else {
            for (AbstractAnalytics listener : listeners) {
                listener.event(context, eventId, label);
            }

            HashMap<String, String> map = new HashMap<String, String>(1);
            map.put(eventId, label);

            trackBehavior(eventId, map);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        try {
            // A null attributes map makes this copy throw; the catch swallows it, so nothing is
            // forwarded.
            HashMap<String, String> map = new HashMap<String, String>(attributes);
            for (AbstractAnalytics listener : listeners) {
                // Each listener gets its own copy, so one listener's changes do not reach the next
                // listener or EventHub.
                listener.event(context, eventId, new HashMap<String, String>(map));
            }

            trackBehavior(eventId, new HashMap<String, String>(map));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Unlike event, the same attributes map is passed to every listener and nothing is sent to
     * trackBehavior.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int number) {
        for (AbstractAnalytics listener : listeners) {
            listener.eventValue(context, eventId, attributes, number);
        }
    }

    public void failLevel(String level, String score) {
        for (AbstractAnalytics listener : listeners) {
            listener.failLevel(level, score);
        }

        // The tracked name is a decoded prefix with the level appended, for example the prefix
        // followed by "3" for level "3"; finishLevel, setPlayerLevel and startLevel build names
        // the same way with their own prefixes.
        trackBehavior(StringDecoder2.decode(new byte[]{}, 107) + level, null);
    }

    public void finishLevel(String level, String score) {
        for (AbstractAnalytics listener : listeners) {
            listener.finishLevel(level,score);
        }

        trackBehavior(StringDecoder.decode(new byte[]{}, 110) + level, null);
    }

    /**
     * Runs once: it initialises the listeners, sends a one-time event when the stored counter
     * reads 0, and then sends a per-launch event on every first call.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AbstractAnalytics listener : listeners) {
                listener.init(context);
            }

            int i = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 76), 0);
            if (i == 0) {
                // The 1 written here is meant to keep the one-time event from firing on later
                // launches.
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 5), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 234));
            }

            event(context, StringDecoder.decode(new byte[]{}, 240));
        }
    }

    /**
     * Device readings are written into the caller's map when one is passed, so the caller sees the
     * added keys afterward; this event goes only to the listeners, not to trackBehavior.
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Each reading is turned into a string before it is stored, so numeric values reach
        // listeners as text.
        String wifiSSid = DeviceInfo.getWifiSsid();
        params.put(StringDecoder2.decode(new byte[]{}, 229), wifiSSid);
        String audioVol = "" + DeviceInfo.getMusicVolume();
        params.put(StringDecoder.decode(new byte[]{}, 212), audioVol);
        String charging = "" + DeviceInfo.getChargingLevel();
        params.put(StringDecoder2.decode(new byte[]{}, 145), charging);
        String batteryLevel = "" + DeviceInfo.getBatteryLevel2();
        params.put(StringDecoder.decode(new byte[]{}, 254), batteryLevel);
        for (AbstractAnalytics listener : listeners) {
            listener.event(context, eventName, params);
        }
    }

    public void onPageEnd(String pageName) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AbstractAnalytics listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    public void pay(double cash, double virtualCurrency, int payChannel) {
        for (AbstractAnalytics listener : listeners) {
            listener.pay(cash, virtualCurrency, payChannel);
        }
    }

    public void pay(double cash, String channel, int payChannel, double order, int orderId) {
        for (AbstractAnalytics listener : listeners) {
            listener.pay(cash, channel, payChannel, order, orderId);
        }
    }

    public void profileSignIn(String type, String id) {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignIn(type, id);
        }
    }

    public void profileSignIn(String uid) {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignIn(uid);
        }
    }

    public void profileSignOff() {
        for (AbstractAnalytics listener : listeners) {
            listener.profileSignOff();
        }
    }

    /**
     * As in crashUpload, a throw from one listener skips the listeners after it.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
        try {
            for (AbstractAnalytics listener : listeners) {
                listener.realTimeUpload(eventId, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AbstractAnalytics listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> eventId) {
        for (AbstractAnalytics listener : listeners) {
            listener.setFirstLaunchEvent(context, eventId);
        }
    }

    public void setOpenGLContext(GL10 context) {
        for (AbstractAnalytics listener : listeners) {
            listener.setOpenGLContext(context);
        }
    }

    public void setPlayerLevel(int level) {
        for (AbstractAnalytics listener : listeners) {
            listener.setPlayerLevel(level);
        }

        trackBehavior(StringDecoder2.decode(new byte[]{}, 124) + level, null);
    }

    public void startLevel(String level) {
        for (AbstractAnalytics listener : listeners) {
            listener.startLevel(level);
        }

        trackBehavior(StringDecoder.decode(new byte[]{}, 146) + level, null);
    }

    /**
     * The same map instance is passed to every listener in turn.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        for (AbstractAnalytics listener : listeners) {
            listener.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String key) {
        for (AbstractAnalytics listener : listeners) {
            listener.trackCustomParameter(key);
        }
    }

    public void use(String item, int amount, double price) {
        for (AbstractAnalytics listener : listeners) {
            listener.use(item, amount, price);
        }
    }
}
