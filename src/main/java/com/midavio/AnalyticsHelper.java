/*
 * Forwards analytics calls from the app to the AnalyticsHub singleton as a stateless set of static
 * pass-throughs. Calls that the hub takes with a Context get it from the AdSdkManager singleton on
 * every call, so that manager must be set up before any of them run. The profile, level, page,
 * payment and item calls send no context. The only local work is turning a JSON string of event
 * parameters into a string map before forwarding, and turning a map's keys into a list of
 * first-launch events.
 */
package com.midavio;

import android.text.TextUtils;

import com.xe.analytics.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.splash.bridge.AdSdkManager;

public final class AnalyticsHelper {
    
    /**
     * Sends one event id with a single label string, not a parameter map.
     */
    public static void trackEventWithLabel(String eventId,String eventLabel){
      AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getContext(),eventId, eventLabel);
  }
   
   /**
    * A null or empty params string drops the event, so nothing reaches the hub. Otherwise the JSON
    * is flattened into a map, so {"a":"x"} is sent as the map a=x.
    */
   public static void trackEventWithJson(String eventId,String params){
       if(TextUtils.isEmpty(params)){
           return;
       }
       HashMap<String ,String > mapParams = parseJsonParams(params);
       AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getContext(),eventId,mapParams);
   }
   
   /**
    * Copies each top-level key of the object and its value, read with getString, into a new map.
    * Malformed JSON is only printed. The map built so far is still returned, so the result may be
    * partial or empty but is never null.
    */
   private static HashMap<String,String> parseJsonParams(String jsonString){
        HashMap<String,String> map = new HashMap<>();
       try {
           if(!TextUtils.isEmpty(jsonString)){
               JSONObject object = new JSONObject(jsonString);
               JSONArray jsonArray = object.names();
               // names() is null for an object without keys
               if (jsonArray != null) {
                   for (int index = 0; index < jsonArray.length(); index++) {
                       map.put(jsonArray.getString(index),object.getString(jsonArray.getString(index)));
                   }
               }
           }

       } catch (JSONException e) {
           e.printStackTrace();
       }
       return map;
   }
   
   
   /**
    * Unlike trackEventWithJson, the map goes to the hub as it is, with no null or empty check
    * here.
    */
   public static void trackEventWithParams(String eventId,HashMap<String,String> params){
      AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getContext(),eventId,params);
  }
    
    public static void trackEventName(String eventId){
        AnalyticsHub.getInstance().event(AdSdkManager.obtainInstance().getContext(),eventId);
    }
    
    /**
     * Only the map's keys are used and its values are ignored. They are copied into an ArrayList
     * because the hub's setFirstLaunchEvent takes a list.
     */
    public static void trackFirstLaunchKeys(HashMap<String, String> events) {
        Set<String> sets = events.keySet();
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(sets);
        AnalyticsHub.getInstance().setFirstLaunchEvent(AdSdkManager.obtainInstance().getContext(),keys);
    }
   
    /**
     * Sends a key and a params map together with an extra integer value, through the hub's
     * eventValue rather than event.
     */
    public static void trackEventValue(String key,HashMap<String,String> params,int value){
        AnalyticsHub.getInstance().eventValue(AdSdkManager.obtainInstance().getContext(),key,params,value);
    }
   
    public static void profileSignIn2(String uid) {
        AnalyticsHub.getInstance().profileSignIn(uid);
    }
    
    
    /**
     * Sign-in overload that also passes a provider string along with the user id.
     */
    public static void profileSignInWithId(String provider, String uid) {
        AnalyticsHub.getInstance().profileSignIn(provider, uid);
    }
    
    public static void profileSignOff2() {
        AnalyticsHub.getInstance().profileSignOff();
    }
    
    public static void setPlayerLevel2(int level) {
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }
    
    
    public static void startLevel3(String level) {
        AnalyticsHub.getInstance().startLevel(level);
    }
    
    
    public static void finishLevel3(final String level, String score) {
        AnalyticsHub.getInstance().finishLevel(level, score);
    }
    
    
    public static void failLevel2(final String level, String cause) {
        AnalyticsHub.getInstance().failLevel(level, cause);
    }
    
    
    public static void onPageStart2(String title) {
        AnalyticsHub.getInstance().onPageStart(title);
    }
    
    public static void onPageEnd2(String title) {
        AnalyticsHub.getInstance().onPageEnd(title);
    }
    
    /**
     * Pay overload with source, goods id and amount. payWithPrice calls the shorter three-argument
     * pay.
     */
    public static void payWithOrder(double cash, String source, int goodsId, double amount, int payType) {
        AnalyticsHub.getInstance().pay(cash, source, goodsId, amount, payType);
    }
    
    
    public static void payWithPrice(double cash, double currency, int payType) {
        AnalyticsHub.getInstance().pay(cash, currency, payType);
    }
    
    public static void buyItem(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsHub.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }
    
    
    public static void useItem(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsHub.getInstance().use(item, itemNumber, priceInVirtualCurrency);
    }
    /**
     * Item-based bonus. bonusWithAmount forwards only a currency amount and a trigger.
     */
    public static void bonusWithItem(String item, int itemNumber, double priceInVirtualCurrency, int trigger) {
        AnalyticsHub.getInstance().bonus(item, itemNumber, priceInVirtualCurrency, trigger);
    }
    
    public static void bonusWithAmount(double currencyAmount, int trigger) {
        AnalyticsHub.getInstance().bonus(currencyAmount, trigger);
    }
    
    
}
