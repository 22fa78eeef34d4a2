/*
 * Defines the full set of analytics hooks, with every body empty. The hooks cover app and Activity
 * lifecycle, page start and end, custom events, sign-in, payments, level progress, item purchase,
 * use and bonus, crash and realtime uploads, and shared parameters. A subclass overrides just the
 * hooks its service supports; calls to the rest return without effect. Callers can therefore
 * invoke any hook on any plug-in without checking what it implements.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// Base of the analytics plug-ins that AnalyticsHub loads by name: every hook is a no-op until a plug-in overrides it.
public abstract class AbstractAnalytics {
    public void applicationOnCreate(Application application) {
    }

    /**
     * Unlike init, this hook receives no Context; only the Application is passed.
     */
    public void applicationAttachBaseContext(Application application) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    /**
     * This is the only hook with a result. It reports false unless a subclass overrides it.
     */
    public boolean init(Context context) {
        return false;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    /**
     * Works like the map form of event, plus an int value passed alongside the parameters.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignOff() {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void pay(double cash, double coins, int payType) {
    }

    /**
     * This overload describes a single item: its name, count and unit price, in addition to cash
     * and payType.
     */
    public void pay(double cash, String item, int amount, double price, int payType) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String score) {
    }

    public void failLevel(String level, String score) {
    }

    public void buy(String item, int amount, double price) {
    }

    public void use(String item, int amount, double price) {
    }

    public void bonus(String item, int amount, double price, int trigger) {
    }

    public void bonus(double coins, int trigger) {
    }

    public void setPlayerLevel(int level) {
    }

    /**
     * Unlike event, the upload hooks take Object values, so non-string data can be passed.
     */
    public void crashUpload(String eventId, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String key) {
    }
}
