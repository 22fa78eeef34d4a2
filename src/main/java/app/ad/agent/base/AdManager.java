/*
 * Coordinates pluggable ad agents for an Android host app: it reads agent class names from XML
 * configs at attach time, instantiates and keeps them, and forwards application and activity
 * lifecycle events to them. Incoming request bundles are parsed into AdRequest objects, kept in
 * requestsById, and routed by agent name to an agent's load, open, check or close call, usually
 * posted to the UI thread. Some placements go instead through RemoteConfig's native-ad store,
 * keyed by request id. Per activity it lazily adds a set of overlay FrameLayouts, found by tag,
 * into which ad views are attached. adState, layoutMode and savedWidth together decide how the
 * banner overlay is shown, shrunk or hidden.
 */
package app.ad.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IInApp;
import com.sdk.RequestFormatter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import adsdk.core.ad.nativead.dispatch.RemoteConfig;
import app.ads.nativead.layout.AdContainer;
import app.ad.agent.core.AgentUtils;
import app.ad.base.agent.ad.AdGlobals;
import app.ad.base.agent.ad.core.AdInitializer;
import app.ad.base.agent.ad.core.AdPolicy;
import app.ad.base.agent.ad.core.AdSourceLoader;
import app.ad.base.agent.plugin.PluginBase;
import app.config.host.AssetCacheLoader;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.config.host.ConfigLoader;
import app.config.host.MainThread;
import ads.splash.bridge.AdSdkManager;
import app.config.ini.SignatureBuilder;
import app.base.base.agent.strings.StringDecoder;
import app.base.base.agent.strings.StringDecoder2;

public final class AdManager extends PluginBase
{
    /**
     * Agent class names read from XML configs; static, so it is shared by every instance, cleared
     * by each loadXmlConfigs and kept free of duplicates.
     */
    public static final List<String> agentClassNames = new ArrayList<>();
    /**
     * Key is the activity's hashCode as a string; the inner map goes from tag to container, and
     * several tags may point to the same FrameLayout.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containersByActivity;
    public Application application;
    /**
     * Registered agents, in registration order; name lookups return the first agent whose name
     * matches, ignoring case.
     */
    public List<DensityUtils> callbacks;
    /**
     * Requests keyed by id; entries are added by load and pruned by releaseExpired and
     * onRequestClosed.
     */
    public ConcurrentHashMap<Integer, AdRequest> requestsById;
    /**
     * Stays -1 until createLayout measures the display; used as the banner width to restore when
     * no width was saved.
     */
    public int bannerWidth;
    /**
     * Starts true and is only read through isAdShowing here.
     */
    public boolean adShowing;
    /**
     * Banner overlay state: 1 means shown, 0 means hidden; startSplash and hideAdLayout each
     * return early when it already holds their target value.
     */
    public int adState;
    /**
     * Chooses how the overlay is hidden and shown: 1 and 2 resize it, any other value only toggles
     * visibility.
     */
    public int layoutMode;
    /**
     * -3 means no width saved; hideAdLayout stores the real width here before shrinking to 1x1,
     * and startSplash restores it and resets it to -3.
     */
    public int savedWidth;

    public AdManager() {
        new Handler(Looper.getMainLooper());
        this.containersByActivity = new ConcurrentHashMap<>();
        this.application = null;
        this.callbacks = new ArrayList<>();
        this.requestsById = new ConcurrentHashMap<>();
        this.bannerWidth = -1;
        this.adShowing = true;
        this.adState = 1;
        this.layoutMode = 0;
        this.savedWidth = -3;
    }

    /**
     * Static accessors like this one let the anonymous Runnables below read and write the outer
     * fields; the setter returns the value it stored.
     */
    public static int setSavedWidth(AdManager manager, int width) {
        manager.savedWidth = width;
        return width;
    }

    /**
     * PluginBase keeps the instance per class, so every caller gets the same AdManager.
     */
    public static AdManager getInstance() {
        return (AdManager) PluginBase.getInstance(AdManager.class);
    }

    public static int getLayoutMode(AdManager manager) {
        return manager.layoutMode;
    }

    public static int getSavedWidth(AdManager manager) {
        return manager.savedWidth;
    }

    public static int getBannerWidth(AdManager manager) {
        return manager.bannerWidth;
    }

    /**
     * Needs loadXmlConfigs to run first, since it walks whatever names that call collected.
     */
    public final void registerAgents() {
        for (String className : agentClassNames) {
            this.registerAgent(className);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    /**
     * Every agent gets onDestroy whichever activity ends; only the container map of the ending
     * activity is dropped, so a later createLayout for a new activity builds fresh overlays.
     */
    public void activityOnDestroy(Activity activity) {
        for (DensityUtils agent : this.callbacks) {
            if (agent == null) continue;
            agent.onDestroy();
        }
        String key = activity.hashCode() + "";
        if (this.containersByActivity.containsKey(key)) {
            this.containersByActivity.remove(key);
        }
    }

    /**
     * Forwards the pause to each non-null agent; the activity itself is not passed on.
     */
    public void activityOnPause(Activity activity) {
        if (this.callbacks.size() > 0) {
            for (DensityUtils adSourceCallback : this.callbacks) {
                if (adSourceCallback == null) continue;
                adSourceCallback.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 70));
        if (this.callbacks.size() > 0) {
            for (DensityUtils adSourceCallback : this.callbacks) {
                if (adSourceCallback == null) continue;
                adSourceCallback.onResume();
            }
        }
    }

    /**
     * The order matters: application is set first because loadXmlConfigs resolves the config file
     * through it, agents must be registered before the loop can forward the attach call, and the
     * global initializer starts only once the agents exist.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        this.loadXmlConfigs();
        this.registerAgents();
        if (this.callbacks.size() > 0) {
            for (int i = 0; i < this.callbacks.size(); ++i) {
                this.callbacks.get(i).applicationAttachBaseContext(application, context);
            }
        }
        AdInitializer initializer = AdGlobals.initializer;
        if (initializer != null) {
            initializer.start();
        }
        AgentUtils.prepare();
    }

    /**
     * Updates application and forwards onCreate to each agent by index.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (this.callbacks.size() > 0) {
            for (int i = 0; i < this.callbacks.size(); ++i) {
                this.callbacks.get(i).applicationOnCreate(application);
            }
        }
    }

    /**
     * Each config string is parsed as XML and the text of the first element with a given tag name
     * is taken as an agent class name. Configs without that element are skipped, as are repeated
     * names. Entity expansion is turned off before parsing. Any exception stops the loop, so
     * configs after a failing one are not read; the exception is printed and swallowed.
     */
    public void loadXmlConfigs() {
        String tag;
        agentClassNames.clear();
        try {
            String fileName = ConfigLoader.getInstance(this.application).resolve(StringDecoder2.decode(new byte[]{}, 20));
            List<String> configs = AssetCacheLoader.loadConfigs(this.application, fileName);
            tag = StringDecoder2.decode(new byte[]{}, 59);
            LogUtils.debug(tag, StringDecoder.decode(new byte[]{}, 188) + configs.size());
            for (int i = 0; i < configs.size(); ++i) {
                String xmlString = configs.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Element rootElement = factory
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xmlString.getBytes()))
                        .getDocumentElement();
                if (rootElement == null) continue;
                Element agentNode = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 249)).item(0);
                if (agentNode == null) continue;
                if (agentClassNames.contains(agentNode.getTextContent())) continue;
                agentClassNames.add(agentNode.getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Posts startSplash with a 2000 ms delay on the main thread when the request type matches
     * either of two names, so the banner comes back after the ad opened here.
     */
    public final void startSplashLater(AdRequest req) {
        if (req != null && req.getType().equals(StringDecoder.decode(new byte[]{}, 21)) || req.getType().equals(StringDecoder2.decode(new byte[]{}, 189))) {
            MainThreadRunner.postDelayed(new Runnable() {
                public void run() {
                    AdManager.this.startSplash();
                }
            }, 2000L);
        }
    }

    /**
     * The container comes from findOrCreateLayout, which may return null; attachView then does
     * nothing.
     */
    public void bindAdView(View nativeView, String placement, AdRequest request) {
        this.attachView(nativeView, placement, this.findOrCreateLayout(placement, request));
    }

    /**
     * Splits the raw list on a delimiter and resolves each part to a registered request by its id;
     * an unknown id adds null, so the list can hold null entries. An empty input returns null, not
     * an empty list.
     */
    public List<AdRequest> parseRequests(String rawList) {
        if (TextUtils.isEmpty(rawList)) {
            return null;
        }
        String[] parts = rawList.split(StringDecoder2.decode(new byte[]{2}, 33));
        ArrayList<AdRequest> requests = new ArrayList<AdRequest>();
        for (int i = 0; i < parts.length; ++i) {
            AdRequest request = this.findRequest(AgentUtils.parseJsonMap(parts[i]));
            requests.add(request);
        }
        return requests;
    }

    public void onFail(String caller, int code) {
    }

    /**
     * Merges the container's request into the registered one with the same id, signing its params
     * unless the type matches one name. It prunes finished requests once more than 30 are held,
     * schedules the banner restore, then asks RemoteConfig to open the embedded ad. Any exception
     * along the way returns false.
     */
    public boolean tryShow(AdContainer container, ActivityHost host) {
        if (container != null && container.getPlayer() != null) {
            try {
                AdRequest request = container.getPlayer();
                AdRequest existing = this.findRequestByKey(request.getId());
                HashMap<String, String> params = request.getParams();
                if (!request.getType().equals(StringDecoder.decode(new byte[]{}, 225))) {
                    SignatureBuilder.buildSignedQuery(params);
                }
                existing.addPending(request);
                if (this.requestsById.size() > 30) {
                    this.releaseExpired();
                }
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 66) + request);
                this.startSplashLater(request);
                return RemoteConfig.getInstance().openEmbeddedAd(container, host);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs at most once per shown state, because adState is set to 0 before posting. On the UI
     * thread, mode 1 shrinks the overlay to 1x1 and leaves it visible; mode 2 shrinks it and then
     * falls through to GONE; any other mode only sets GONE. In modes 1 and 2 the width is saved
     * only if none is saved yet, so two hides in a row keep the first real width.
     */
    public void hideAdLayout() {
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 220));
        if (this.adState == 0) {
            return;
        }
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 255));
        this.adState = 0;
        MainThread.runOnUiThread(new Runnable() {

            public void run() {
                FrameLayout content = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 40));
                if (content == null) {
                    return;
                }
                switch (AdManager.getLayoutMode(AdManager.this)) {
                    case 1: {
                        ViewGroup.LayoutParams lp = content.getLayoutParams();
                        if (AdManager.getSavedWidth(AdManager.this) == -3) {
                            AdManager.setSavedWidth(AdManager.this, lp.width);
                        }
                        lp.height = 1;
                        lp.width = 1;
                        content.setLayoutParams(lp);
                        return;
                    }
                    case 2: {
                        ViewGroup.LayoutParams lp = content.getLayoutParams();
                        if (AdManager.getSavedWidth(AdManager.this) == -3) {
                            AdManager.setSavedWidth(AdManager.this, lp.width);
                        }
                        lp.height = 1;
                        lp.width = 1;
                        content.setLayoutParams(lp);
                    }
                    default:
                        break;
                }
                content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The bridge passed to agents as their host: it reports the current activity and routes the
     * views the agent hands back.
     */
    public ActivityHost createListener(AdRequest request) {
        return new ActivityBridge() {

            @Override
            public Activity getActivity() {
                return AdManager.this.currentActivity();
            }

            @Override
            public void bindView(View view, String targetPlacement) {
                // Certain placements or a given type mark the request shown before the view is
                // placed.
                if (request != null && (request.getPlacement().equals(StringDecoder.decode(new byte[]{}, 140)) || request.getPlacement().equals(StringDecoder.decode(new byte[]{}, 193)) || request.getType().equals(StringDecoder2.decode(new byte[]{}, 45)))) {
                    request.markShown();
                }
                // Channels other than two names go through bindView with a plain layout, and a
                // third channel always uses one fixed placement; the two named channels go through
                // bindAdView, which uses a fixed placement once the ad is loaded.
                if (!(request.getChannel().equals(StringDecoder2.decode(new byte[]{}, 102)) || request.getChannel().equals(StringDecoder2.decode(new byte[]{}, 255)))) {
                    if (request.getChannel().equals(StringDecoder.decode(new byte[]{}, 248))) {
                        AdManager.getInstance().bindView(view, StringDecoder.decode(new byte[]{}, 93));
                    } else {
                        AdManager.getInstance().bindView(view, targetPlacement);
                    }
                    return;
                }
                if (request.isAdLoaded()) {
                    AdManager.getInstance().bindAdView(view, StringDecoder.decode(new byte[]{}, 25), request);
                } else {
                    AdManager.getInstance().bindAdView(view, targetPlacement, request);
                }
            }
        };
    }

    public void logEvent(String tag) {
        this.forwardLog(tag);
    }

    /**
     * Drops the request from requestsById, removes its RemoteConfig native data for two placement
     * names, then releases it; a null request is ignored.
     */
    public void onRequestClosed(AdRequest req) {
        if (req == null) {
            return;
        }
        int code = req.getId();
        if (this.requestsById.containsKey(code)) {
            this.requestsById.remove(code);
        }
        String placement = req.getPlacement();
        if (placement.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 47)) || placement.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 104))) {
            RemoteConfig.getInstance().removeNativeData(code);
        }
        req.release();
    }

    /**
     * RemoteConfig decides this; the request map here is not consulted.
     */
    public boolean isCached(AdRequest request) {
        return RemoteConfig.getInstance().isPending(request);
    }

    /**
     * Returns false at once when a ready policy restricts the request's channel and the request is
     * not a test, after setting its error and finishing it. Otherwise the call needs an already
     * registered request with the same id, and that registered copy is the one that gets opened.
     */
    public boolean openRequest(AdRequest request, ActivityHost host) {
        AdPolicy policy = AdGlobals.policy;
        if (policy != null && policy.isReady() && policy.isRestricted(request.getChannel()) && !request.isTest()) {
            request.setError(StringDecoder.decode(new byte[]{}, 91), "");
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 162));
            request.finish();
            return false;
        }
        AdRequest cached = this.findRequestByKey(request.getId());
        if (cached != null) {
            HashMap<String, String> params = cached.getParams();
            // Params are signed in place for every type except one.
            if (!request.getType().equals(StringDecoder.decode(new byte[]{}, 182))) {
                SignatureBuilder.buildSignedQuery(params);
            }
            cached.addPending(request);
            String key = cached.getAgentName();

            // Finished or expired requests are pruned only after the map grows past 30 entries,
            // which bounds it without scanning on every call.
            if (this.requestsById.size() > 30) {
                this.releaseExpired();
            }

            String info = StringDecoder.decode(new byte[]{}, 117) + cached.getLabel();
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 177), info);

            this.startSplashLater(cached);

            DensityUtils agent = this.findAgentByName(key);

            String placement = cached.getPlacement();

            // processRequest runs before the agent check, so the banner position is adjusted even
            // when no agent matches.
            this.processRequest(cached);
            if (agent == null) {
                cached.setError("", StringDecoder.decode(new byte[]{}, 81) + key);
                String message = StringDecoder2.decode(new byte[]{}, 83) + key;
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 220), message);
                RemoteConfig.getInstance().removeNativeData(cached.getId());
                return false;
            }

            cached.notifyReady();

            // Two placement names skip the agent entirely and go to RemoteConfig's native
            // dispatch. For the rest, one placement with a stored native container is dispatched
            // the same way, and all others are opened by the agent on the main thread, using the
            // given host or, if null, a new bridge.
            if (!placement.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 176)) && !placement.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 124))) {
                if (this.wrapRequest(request) != null) {
                    String placementCheck = cached.getPlacement();
                    if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 203), placementCheck)) {
                        return RemoteConfig.getInstance().dispatchNativeAd(cached, host);
                    }
                }
                cached.clearState();
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            agent.openAD(cached, host);
                        } else {
                            agent.openAD(cached, AdManager.this.createListener(cached));
                        }
                    }
                });
                return true;
            }

            return RemoteConfig.getInstance().dispatchNativeAd(cached, host);
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 26));

        return false;
    }

    /**
     * Looks the request up by the id in the bundle, saving the new params, and asks its agent to
     * check the ad on the UI thread; an unknown agent name is only logged.
     */
    public void logInfo(String reqBundle) {
        final AdRequest request = this.findRequest(AgentUtils.parseJsonMap(reqBundle));
        if (request == null) {
            return;
        }
        synchronized (this) {
            MainThread.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String type = request.getAgentName();
                    DensityUtils agent = AdManager.this.findAgentByName(type);
                    if (agent != null) {
                        agent.checkAD(request);
                    } else {
                        String info = StringDecoder.decode(new byte[]{}, 112) + type;
                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 17), info);
                    }
                }
            });
        }
    }

    public void forwardLog(String payload) {
        RemoteConfig.getInstance().info(payload);
    }

    /**
     * A request is registered before anything else, so later calls carrying the same id can find
     * it. For four placement patterns a listener stores the loaded container in RemoteConfig under
     * the request id, where wrapRequest and the native dispatch paths read it. A request whose
     * bundle fails to parse is dropped without a trace.
     */
    public void load(String reqBundle) {
        final AdRequest request = new AdRequest();
        if (request.parse(reqBundle)) {
            synchronized (this) {
                this.requestsById.put(request.getId(), request);
                MainThread.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String type = request.getAgentName();
                        DensityUtils agent = AdManager.this.findAgentByName(type);
                        if (agent != null) {
                            if (request.getPlacement().equals(StringDecoder.decode(new byte[]{}, 146)) || request.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 108)) || request.getPlacement().contains(StringDecoder.decode(new byte[]{}, 119)) || request.getPlacement().equals(StringDecoder.decode(new byte[]{}, 43))) {
                                request.setListener(new AdRequest.PayCallback() {

                                    @Override
                                    public void onLoaded(AdContainer container) {
                                        RemoteConfig.getInstance().putNativeData(request.getId(), container);
                                        String info = StringDecoder.decode(new byte[]{}, 255) + request.getId();
                                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 61), info);
                                    }

                                    @Override
                                    public void onError(String errorType, String message) {
                                        String info = StringDecoder2.decode(new byte[]{}, 88) + request.getId();
                                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 37), info);
                                    }
                                });
                            }
                            request.markLoading();
                            agent.loadAD(request);
                            // Counts the load per placement after the agent call is made.
                            EventSink.getInstance().countPerMinute(request.getPlacement());
                        } else {
                            // With no matching agent the request gets an error carrying the agent
                            // name, so the caller learns of it through the request.
                            request.onError("", StringDecoder2.decode(new byte[]{}, 182) + type);
                            String info = StringDecoder.decode(new byte[]{}, 196) + type;
                            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 177), info);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reflectively creates an instance of one class and calls a no-argument method on it; every
     * failure is swallowed, and the result is always {0, 0}.
     */
    public int[] probeClasses() {
        int[] result = {0, 0};
        try {
            Class<?> target = Class.forName(StringDecoder2.decode(new byte[]{}, 155));
            target.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 183)).invoke(target.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return result;
    }

    public boolean isAdShowing() {
        return this.adShowing;
    }

    /**
     * Works from the top activity, not currentActivity. It creates a layout only for two channel
     * names and returns null for two placement names.
     */
    public FrameLayout findOrCreateLayout(String placement, AdRequest request) {
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        String msg = StringDecoder.decode(new byte[]{}, 189) + activity.getLocalClassName();
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 230), msg);
        if (!request.getChannel().equals(StringDecoder.decode(new byte[]{}, 72)) && !request.getChannel().equals(StringDecoder.decode(new byte[]{}, 247))) {
            return null;
        }
        if (!placement.equals(StringDecoder2.decode(new byte[]{}, 244)) && !placement.equals(StringDecoder.decode(new byte[]{}, 52))) {
            return this.createLayout(activity, placement);
        }
        return null;
    }

    /**
     * Two target names keep the holder's existing children, while every other target clears them
     * first. For two other names the view gets FrameLayout params, full width, wrapped height,
     * centred (gravity 17), when it has none; params of another LayoutParams class fail the cast
     * and are only logged. For two more names clicks on the view are consumed.
     */
    public final void attachView(View nativeView, String target, ViewGroup container) {
        ViewGroup holder = container;
        if (holder == null) return;
        if (!(StringDecoder.decode(new byte[]{}, 164).equals(target) || StringDecoder.decode(new byte[]{}, 218).equals(target))) {
            holder.removeAllViews();
        }
        if (StringDecoder2.decode(new byte[]{}, 57).equals(target) || StringDecoder.decode(new byte[]{}, 14).equals(target)) {
            try {
                FrameLayout.LayoutParams adLP = (FrameLayout.LayoutParams) nativeView.getLayoutParams();
                if (adLP == null) {
                    adLP = new FrameLayout.LayoutParams(-1, -2);
                    adLP.gravity = 17;
                }
                nativeView.setLayoutParams(adLP);
            } catch (Exception e1) {
                String rs = e1.getMessage();
                LogUtils.error(StringDecoder.decode(new byte[]{}, 210), rs);
            }
        } else if (StringDecoder2.decode(new byte[]{}, 206).equals(target) || StringDecoder.decode(new byte[]{}, 203).equals(target)) {
            // Swallow clicks on the view itself
            nativeView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                }
            });
        }
        // When the view already has a parent, that parent is added instead of the view, so the
        // view keeps its current wrapper.
        holder.addView(nativeView.getParent() != null ? (View) nativeView.getParent() : nativeView);
    }

    /**
     * Two placement names give null, unless the current activity implements IInApp; every other
     * placement is looked up or created through createLayout.
     */
    public FrameLayout findLayout(String placement) {
        Activity activity = this.currentActivity();
        if (activity == null) {
            return null;
        }
        if ((!placement.equals(StringDecoder.decode(new byte[]{}, 25)) && !placement.equals(StringDecoder.decode(new byte[]{}, 127))) || activity instanceof IInApp) {
            return this.createLayout(activity, placement);
        }
        return null;
    }

    public void onBlank(String type) {
    }

    /**
     * Unlike hideAdLayout, this does not change adState or save the width: mode 1 shrinks the
     * overlay to 1x1, and any other mode makes it INVISIBLE, keeping its space.
     */
    public void refreshLayouts() {
        MainThread.runOnUiThread(new Runnable() {

            public void run() {
                FrameLayout content = AdManager.this.findLayout(StringDecoder2.decode(new byte[]{}, 253));
                Log.i(StringDecoder2.decode(new byte[]{}, 35),
                        StringDecoder.decode(new byte[]{}, 86) + AdManager.getLayoutMode(AdManager.this));
                if (content != null) {
                    switch (AdManager.getLayoutMode(AdManager.this)) {
                        case 1: {
                            ViewGroup.LayoutParams lp = content.getLayoutParams();
                            lp.height = 1;
                            lp.width = 1;
                            content.setLayoutParams(lp);
                            break;
                        }
                        default: {
                            content.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Merges the incoming request into the registered one before closing. Because && binds tighter
     * than ||, the first two placements always close through RemoteConfig, and the third does so
     * only when wrapRequest finds a stored container. Every other case is closed by the agent, or
     * only logged when no agent matches.
     */
    public void finishClose(AdRequest request) {
        String message = StringDecoder2.decode(new byte[]{}, 34) + request;
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 74), message);
        AdRequest cached = this.findRequestByKey(request.getId());
        if (cached != null) {
            cached.addPending(request);
            String type = cached.getAgentName();
            DensityUtils agent = this.findAgentByName(type);
            String info = StringDecoder.decode(new byte[]{}, 9) + type
                    + StringDecoder2.decode(new byte[]{}, 156)
                    + request.getChannel()
                    + StringDecoder2.decode(new byte[]{}, 117)
                    + request.getPlacement()
                    + StringDecoder2.decode(new byte[]{}, 67)
                    + request.getType();
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 155), info);
            if (!(cached.getPlacement().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 15)) || TextUtils.equals(cached.getPlacement(), StringDecoder.decode(new byte[]{}, 36)) || TextUtils.equals(cached.getPlacement(), StringDecoder.decode(new byte[]{}, 6)) && this.wrapRequest(request) != null)) {
                if (agent != null) {
                    agent.closeAD(cached);
                } else {
                    String message2 = StringDecoder2.decode(new byte[]{}, 37) + type;
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 69), message2);
                }
            } else {
                RemoteConfig.getInstance().closeNativeAdById(cached.getId());
            }
        }
    }

    /**
     * Linear scan that compares names ignoring case; null entries are skipped, and null is
     * returned when none matches.
     */
    public DensityUtils findAgentByName(String name) {
        for (DensityUtils agent : this.callbacks) {
            if (agent != null && agent.getName().equalsIgnoreCase(name)) {
                return agent;
            }
        }
        return null;
    }

    /**
     * The global policy is reset and the source loader released before the new source is handed
     * over, even when no agent matches and false is returned.
     */
    public boolean loadSource(AppRouter source) {
        AdPolicy policy = AdGlobals.policy;
        if (policy != null) {
            policy.reset();
        }
        AdSourceLoader sourceLoader = AdGlobals.sourceLoader;
        if (sourceLoader != null) {
            sourceLoader.release();
        }
        final DensityUtils agent = this.findAgentByName(source.getProvider());
        if (agent != null) {
            MainThread.runOnUiThread(new Runnable() {

                public void run() {
                    agent.loadAdSource(source);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Sets adState to 1 before posting, so repeated calls do one restore. If either of two layouts
     * already holds children, it hides the banner instead; hideAdLayout then sees state 1 and
     * runs. In modes 1 and 2 the height wraps and the width is the saved one, or bannerWidth when
     * nothing was saved, and the saved width is then reset to -3. Mode 1 returns without touching
     * visibility, while mode 2 falls through to VISIBLE.
     */
    public void startSplash() {
        if (this.adState == 1) {
            return;
        }
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 167));
        this.adState = 1;
        MainThread.runOnUiThread(new Runnable() {

            public void run() {
                FrameLayout screenHoles = AdManager.this.findLayout(StringDecoder2.decode(new byte[]{}, 51));
                FrameLayout content = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 61));
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 230) + content + StringDecoder2.decode(new byte[]{}, 143) + (content != null ? content.getChildCount() : 0));
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 231) + screenHoles + StringDecoder.decode(new byte[]{}, 10) + (screenHoles != null ? screenHoles.getChildCount() : 0));
                if (screenHoles != null && screenHoles.getChildCount() > 0 || content != null && content.getChildCount() > 0) {
                    AdManager.this.hideAdLayout();

                    return;
                }
                FrameLayout content2 = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 239));
                if (content2 == null) {
                    return;
                }
                switch (AdManager.getLayoutMode(AdManager.this)) {
                    case 1: {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content2.getLayoutParams();
                        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 89) + AdManager.getBannerWidth(AdManager.this) + StringDecoder2.decode(new byte[]{}, 151) + lp.width + StringDecoder.decode(new byte[]{}, 15) + AdManager.getSavedWidth(AdManager.this));
                        lp.height = -2;
                        // Example: hide in mode 1 saved 1152 here, so the width is restored to
                        // 1152 and savedWidth goes back to -3, letting the next hide save afresh.
                        lp.width = AdManager.getSavedWidth(AdManager.this) != -3 ? AdManager.getSavedWidth(AdManager.this) : AdManager.getBannerWidth(AdManager.this);
                        AdManager.setSavedWidth(AdManager.this, -3);
                        content2.setLayoutParams(lp);
                        return;
                    }
                    case 2: {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content2.getLayoutParams();
                        lp.height = -2;
                        lp.width = AdManager.getSavedWidth(AdManager.this) != -3 ? AdManager.getSavedWidth(AdManager.this) : AdManager.getBannerWidth(AdManager.this);
                        AdManager.setSavedWidth(AdManager.this, -3);
                        content2.setLayoutParams(lp);
                    }
                    default:
                        break;
                }
                content2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mode 1 expands the overlay to match its parent, because hiding in that mode shrinks it
     * rather than changing visibility; other modes just make it VISIBLE. A filled overlay is
     * hidden again at once while the banner state is shown.
     */
    public void showLayout() {
        MainThread.runOnUiThread(new Runnable() {

            public void run() {
                FrameLayout content = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 189));
                if (content == null) {
                    return;
                }
                if (AdManager.getLayoutMode(AdManager.this) != 1) {
                    content.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams lp = content.getLayoutParams();
                    lp.height = -1;
                    lp.width = -1;
                    content.setLayoutParams(lp);
                }
                content.requestLayout();
                if (content.getChildCount() > 0 && AdManager.this.getState() == 1) {
                    AdManager.this.hideAdLayout();
                }
            }
        });
    }

    /**
     * Looks the request up without overwriting its params; a visible report fires onShow,
     * otherwise the status code is stored.
     */
    public void trackVisible(String bundle, boolean visible, int status) {
        HashMap<String, String> params = AgentUtils.parseJsonMap(bundle);
        AdRequest request = this.lookupRequest(params, false);
        if (request != null) {
            if (visible) {
                request.onShow();
            } else {
                request.setStatus(status);
            }
        }
    }

    // Containers are created once per activity and looked up by tag afterwards
    public final FrameLayout createLayout(Activity activity, String tag) {
        // Containers are keyed by the activity's hashCode, the same key activityOnDestroy removes.
        // When an activity has no map yet, one call adds a fixed set of overlays in a fixed order,
        // each added later drawn above the earlier ones, several under two tags. A requested tag
        // outside that set, on this or any later call, falls through to a new full-size layout
        // stored under the tag.
        String activityId = activity.hashCode() + "";
        HashMap<String, FrameLayout> map = this.containersByActivity.get(activityId);
        FrameLayout layout;
        if (map != null) {
            if (map.containsKey(tag)) return map.get(tag);
        } else {
            map = new HashMap<>();
            layout = new FrameLayout(activity);
            layout.setTag(StringDecoder2.decode(new byte[]{}, 10));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            activity.addContentView(layout, params);
            map.put(StringDecoder2.decode(new byte[]{}, 164), layout);
            FrameLayout ok = new FrameLayout(activity);
            FrameLayout.LayoutParams pams = new FrameLayout.LayoutParams(-1, -1);
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so this overlay sits at the bottom centre.
            pams.gravity = 81;
            ok.setTag(StringDecoder2.decode(new byte[]{}, 44));
            activity.addContentView(ok, pams);
            map.put(StringDecoder2.decode(new byte[]{}, 45), ok);
            map.put(StringDecoder.decode(new byte[]{}, 56), ok);
            layout = new FrameLayout(activity);
            layout.setTag(StringDecoder.decode(new byte[]{}, 45));
            WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 229));
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int smallest = Math.min(width, height);
            int largest = Math.max(width, height);
            float ratio = (float) smallest / largest;
            // Near-square screens or orientation value 0 get a banner of three fifths of the long
            // side; others use -1, MATCH_PARENT. Example: 1080x1920 has ratio 0.5625, so without
            // orientation 0 the width is -1; with it, 1920 * 3 / 5 = 1152.
            if (ratio > 0.8 || app.remote.config.StringDecoder.obtainInstance().getOrientation() == 0) {
                this.bannerWidth = largest * 3 / 5;
            } else {
                this.bannerWidth = -1;
            }
            String info = StringDecoder2.decode(new byte[]{}, 7) + this.bannerWidth + StringDecoder.decode(new byte[]{}, 211) + metrics.heightPixels;
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 69), info);
            pams = new FrameLayout.LayoutParams(this.bannerWidth, -2);
            pams.gravity = 81;
            activity.addContentView(layout, pams);
            map.put(StringDecoder2.decode(new byte[]{}, 36), layout);
            map.put(StringDecoder2.decode(new byte[]{}, 178), layout);

            FrameLayout managed = new FrameLayout(activity);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(-1, -1);
            managed.setTag(StringDecoder2.decode(new byte[]{}, 211));
            activity.addContentView(managed, mParams);
            map.put(StringDecoder2.decode(new byte[]{}, 214), managed);
            map.put(StringDecoder.decode(new byte[]{}, 181), managed);
            FrameLayout nativeLayout = new FrameLayout(activity);
            // Added at 1x1 pixel, so content placed here stays attached but takes up almost no
            // screen.
            mParams = new FrameLayout.LayoutParams(1, 1);
            activity.addContentView(nativeLayout, mParams);
            map.put(StringDecoder2.decode(new byte[]{}, 232), nativeLayout);
            FrameLayout mediaLayout = new FrameLayout(activity);
            mParams = new FrameLayout.LayoutParams(-2, -2);
            activity.addContentView(mediaLayout, mParams);
            map.put(StringDecoder2.decode(new byte[]{}, 79), mediaLayout);
            FrameLayout closeLayout = new FrameLayout(activity);
            mParams = new FrameLayout.LayoutParams(-1, -1);
            closeLayout.setTag(StringDecoder.decode(new byte[]{}, 116));
            activity.addContentView(closeLayout, mParams);
            map.put(StringDecoder2.decode(new byte[]{}, 196), closeLayout);
            map.put(StringDecoder.decode(new byte[]{}, 64), closeLayout);
            containersByActivity.put(activityId, map);
            if (map.get(tag) != null) return map.get(tag);
        }

        layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        layout.setTag(tag);
        activity.addContentView(layout, params);
        map.put(tag, layout);
        containersByActivity.put(activityId, map);
        return layout;
    }

    /**
     * Removes and releases only requests in the finished or expired state, through the key
     * iterator; it is synchronized on this, like the code that adds to the map in load.
     */
    public void releaseExpired() {
        synchronized (this) {
            Iterator<Integer> iterator = this.requestsById.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                AdRequest request = this.requestsById.get(key);
                if (request == null) continue;
                if (request.getState() != AdRequest.STATE_FINISHED && request.getState() != AdRequest.STATE_EXPIRED) continue;
                request.release();
                iterator.remove();
            }
        }
    }

    /**
     * Builds a container from the payload with zero width, height, gravity and flags.
     */
    public AdContainer getContainer(String request) {
        return this.buildRequest(request, 0, 0, 0, 0);
    }

    public final AdRequest findRequest(HashMap<String, String> requestInfo) {
        return this.lookupRequest(requestInfo, true);
    }

    /**
     * The id is parsed with Integer.parseInt, so a non-numeric id throws. Params are replaced only
     * when save is true and the bundle has more than 5 entries, so a bundle holding little more
     * than the id never wipes the stored params.
     */
    public final AdRequest lookupRequest(HashMap<String, String> params, boolean save) {
        if (params == null) return null;
        String key = params.get(StringDecoder.decode(new byte[]{}, 101));
        if (key == null) return null;
        AdRequest request = this.requestsById.get(Integer.parseInt(key));
        if (save && request != null && params.size() > 5) {
            request.setParams(params);
        }
        return request;
    }

    /**
     * Loads the class with AdManager's own class loader and keeps only DensityUtils subclasses
     * whose init, given the current activity, returns true. A class that fails to load or
     * construct is printed and skipped.
     */
    public final void registerAgent(String className) {
        if (className == null) return;
        ClassLoader loader = AdManager.class.getClassLoader();
        try {
            assert loader != null;
            Class<DensityUtils> base = DensityUtils.class;
            Class<?> impl = loader.loadClass(className);
            if (base.isAssignableFrom(impl)) {
                DensityUtils agent = (DensityUtils) impl.newInstance();
                if (agent.init(this.currentActivity())) {
                    this.callbacks.add(agent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdRequest findRequestById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return this.findRequest(AgentUtils.parseJsonMap(id));
    }

    /**
     * Returns 0 for a negative or unknown id.
     */
    public int getStatus(int id) {
        AdRequest request = this.findRequestByKey(id);
        return request != null ? request.getStatusCode() : 0;
    }

    /**
     * The container and embedded ad are closed at once; the agent cleanup, native data removal for
     * two placements, and pruning run later on the UI thread, and only when an agent matches.
     * Failures in that later part are logged, not thrown.
     */
    public void closeAd(String payload) {
        final AdRequest request = this.findRequest(AgentUtils.parseJsonMap(payload));
        if (request == null) {
            return;
        }
        request.closeContainer();
        RemoteConfig.getInstance().closeEmbeddedAd(request);

        final DensityUtils finalAgent = this.findAgentByName(request.getAgentName());
        if (finalAgent != null) {
            MainThread.runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        String key = request.getPlacement();
                        if (key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 255)) || key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182))) {
                            RemoteConfig.getInstance().removeNativeData(request.getId());
                        }
                        finalAgent.clearTimeOutAd(request);
                        AdManager.this.releaseExpired();
                    } catch (Throwable e) {
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 33));
                    }
                }
            });
        }
    }

    /**
     * Only two placement names and two type names move the banner overlay; a missing layout or a
     * LayoutParams of another class is caught and logged.
     */
    public final void processRequest(AdRequest request) {
        String placement = request.getPlacement();
        String type = request.getType();
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 200) + placement + StringDecoder2.decode(new byte[]{}, 73) + type + StringDecoder2.decode(new byte[]{}, 169) + request.getPosition());
        if (TextUtils.equals(placement, StringDecoder.decode(new byte[]{}, 106)) || TextUtils.equals(placement, StringDecoder.decode(new byte[]{}, 93)) || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 51)) || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 194))) {
            try {
                int position = request.getPosition();
                FrameLayout layout = this.findLayout(StringDecoder2.decode(new byte[]{}, 113));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // Positions from 100 up are anchored to the top, offset by the remainder
                if (position >= 100) {
                    // Example: position 130 anchors the overlay at the top centre (gravity 49) and
                    // records 30 as the offset extra; position 40 anchors it at the bottom centre
                    // (gravity 81) with no extra.
                    int newPosition = position - 100;
                    request.putExtra(StringDecoder2.decode(new byte[]{}, 147), "" + newPosition);
                    params.gravity = 49;
                } else {
                    params.gravity = 81;
                }
                layout.setLayoutParams(params);
            } catch (Exception e) {
                LogUtils.exception(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 202), e);
            }
        }
    }

    /**
     * Despite its name, this resolves the request by id and runs finishClose on the UI thread.
     */
    public void loadUrlAd(String bundle) {
        final AdRequest request = this.findRequest(AgentUtils.parseJsonMap(bundle));
        if (request == null) {
            return;
        }
        synchronized (this) {
            MainThread.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdManager.this.finishClose(request);
                }
            });
        }
    }

    /**
     * Uses findLayout, which reads the current activity, unlike findOrCreateLayout's top activity.
     */
    public void bindView(View view, String placement) {
        this.attachView(view, placement, this.findLayout(placement));
    }

    /**
     * Only the first request of the list is opened; when there are several, the whole JSON is
     * stored on it as an extra. Its params are then replaced by the full bundle, and the request
     * is opened on the UI thread with a new bridge as its host.
     */
    public void showRequest(String json) {
        AdRequest rqRequest;
        AdManager plugin = AdManager.getInstance();
        List<AdRequest> rqList = plugin.parseRequests(json);
        if (rqList != null) {
            rqRequest = rqList.get(0);
            if (rqList.size() > 1) {
                rqRequest.putExtra(StringDecoder.decode(new byte[]{}, 119), json);
            }
        } else {
            rqRequest = null;
        }
        HashMap<String, String> bundle = AgentUtils.parseJsonMap(json);
        final AdRequest request = rqRequest;
        if (request == null) {
            return;
        }
        request.setParams(bundle);
        synchronized (this) {
            MainThread.runOnUiThread(new Runnable() {

                public void run() {
                    AdManager.this.openRequest(request, AdManager.this.createListener(request));
                }
            });
        }
    }

    /**
     * Falls back to the last known activity when there is no current one, so the result can still
     * be null.
     */
    public Activity currentActivity() {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity != null) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 23) + activity.getLocalClassName());
        }
        return activity != null ? activity : AdSdkManager.getInstance().getLastActivity();
    }

    /**
     * Negative keys are rejected before the lookup.
     */
    public AdRequest findRequestByKey(int key) {
        if (key < 0) return null;
        return this.requestsById.get(key);
    }

    /**
     * RequestFormatter turns the payload and geometry into JSON; only a bundle containing one
     * required key becomes a request, and it is wrapped without being registered in requestsById.
     */
    public AdContainer buildRequest(String payload, int width, int height, int gravity, int flags) {
        HashMap<String, String> bundle = AgentUtils.parseJsonMap(RequestFormatter.format(
                payload, width, height, gravity, flags, 0));

        if (bundle.containsKey(StringDecoder.decode(new byte[]{}, 212))) {
            return this.wrapRequest(new AdRequest(bundle));
        }
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 213) + payload);
        return null;
    }

    public int getState() {
        return this.adState;
    }

    /**
     * The container is whatever RemoteConfig stored under the request id, usually through the load
     * listener; when found, its player is attached to this request. A missing entry returns null.
     */
    public AdContainer wrapRequest(AdRequest request) {
        if (request != null) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 211) + request.getId() + StringDecoder2.decode(new byte[]{}, 62) + request.getPlacement());
            AdContainer container = (AdContainer) RemoteConfig.getInstance().getNativeDataById(request.getId());
            if (container != null) {
                container.getPlayer().attach(request);
            }
            return container;
        }
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 80));
        return null;
    }

}
