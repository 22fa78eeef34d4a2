/*
 * Keeps a registry of SocialAgent plugins and routes Activity lifecycle events and social
 * operations (login, share, invite, user info, mini programs) to the agent whose getType matches a
 * requested type. On the first init, class names are read from XML plugin configuration, and each
 * class is loaded by reflection. Each agent is then initialised and joins the registry only once
 * its init completion Runnable runs. Agent results are copied into a HashMap and handed to one
 * game-supplied ResultCallback through deliver, unless the caller passes its own callback. A
 * missing agent turns an operation into a no-op, a false or null result, or onResult(null) on a
 * caller-supplied callback. A separate appid channel holds WxConfigCallback listeners until
 * setWxAppid supplies the value.
 */
package com.allavel.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.social.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sdkcore.codec.strings.text.decode.StringDecoder;
import sdkcore.codec.strings.text.decode.StringDecryptor;
import sdkcore.platform.base.app.config.ConfigProvider;
import ads.splash.bridge.AdSdkManager;
import sdkcore.platform.base.support.util.ConfigFileReader;
import app.config.host.LogUtils;
import app.config.host.MainThread;
import sdkcore.platform.callback.CallbackResult;
import sdkcore.platform.callback.ResultCallback;
import sdkcore.platform.callback.WxConfigCallback;

public class AgentManager {
    /**
     * Created lazily by getInstance. Most methods below look agents up through
     * AgentManager.getInstance() rather than this, so they act on the shared instance even when
     * called on one made with the public constructor.
     */
    private static AgentManager instance = null;
    /**
     * Filled only from each agent's init completion Runnable, in the order those Runnables run.
     * getAgent scans this list, so if two agents report the same type, the one registered first
     * wins.
     */
    private List<SocialAgent> agents=new ArrayList<>();
    /**
     * Set before any loading starts, so every later init call, including one from each
     * activityOnCreate, returns at once, even if loading failed.
     */
    private boolean initialized = false;
    /**
     * Volatile because registerWxConfigCallback reads it without the class lock that
     * notifyWxConfigCallbacks takes.
     */
    private volatile String wxAppid;
    /**
     * Stays null until the first registerWxConfigCallback call; notifyWxConfigCallbacks treats
     * null and empty alike as nothing queued.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * Stays 0 until init runs; init then sets 1, or 2 to 4 from the asset value.
     */
    private int defaultAgentType = 0;
    /**
     * Single slot: setResultCallback replaces it, and deliver drops results while it is null.
     */
    private ResultCallback resultCallback;



    /**
     * Static, so it is shared by every instance; loadAgentConfig clears and refills it, and init
     * walks it to load agents.
     */
    private static final List<String> agentClassNames=new ArrayList<String>(){};

    public AgentManager() {
    }

    /**
     * Gives the current wxAppid to each queued listener and removes it, so a queued listener is
     * called at most once. Listeners registered after a non-empty appid was set are answered
     * directly in registerWxConfigCallback and never reach this queue.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.warn(StringDecryptor.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 97));
                return;
            }
            // The loop walks the copy-on-write list's snapshot, so removing the current element
            // inside it does not throw ConcurrentModificationException.
            for (WxConfigCallback callback : wxConfigCallbacks) {
                callback.onAppidReady(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }


    /**
     * Resolves a file name through ConfigProvider and reads every entry with
     * ConfigFileReader.readAll. It parses each entry as its own XML document and adds the text of
     * the first element with a fixed tag name to agentClassNames. A null context returns before
     * the list is cleared, so earlier names survive.
     */
    private void loadAgentConfig(Context context) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 90));

        if(context == null){
            return;
        }

        // Clearing first stops a repeated call from doubling names. If parsing fails partway, only
        // the names read before the failure remain.
        agentClassNames.clear();
        try {
            String filename = ConfigProvider.getInstance().resolve(StringDecoder.decode(new byte[]{}, 70));
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 16), StringDecryptor.decode(new byte[]{}, 194) + filename);

            List<String> plugins = ConfigFileReader.readAll(context, filename);

            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 141), StringDecryptor.decode(new byte[]{}, 89) + plugins);

            if (plugins == null || plugins.size() == 0) {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 231));
                return;
            }

            // Entries are handled one by one. An entry whose root has no element with the tag adds
            // nothing, because item(0) on an empty NodeList returns null. An entry with several
            // matching elements contributes only the first.
            for (String plugin : plugins) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the entry back into bytes for
                // the parser.
                Document document = builder.parse(new ByteArrayInputStream(plugin.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    LogUtils.debug(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 241));
                    NodeList nodeList = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 59));
                    Element element = (Element) nodeList.item(0);
                    if (element != null) {
                        agentClassNames.add(element.getTextContent());
                        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 231), StringDecryptor.decode(new byte[]{}, 234) + element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An IO, parser-setup or SAX failure ends the loop at the failing entry. Names already
            // collected are kept, and init goes on to load them.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Anything else is logged and rethrown out through init. Because initialized is
            // already true, no later init call retries the load.
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decode(new byte[]{}, 207));
            throw e;
        }
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 209));
    }


    /**
     * Loads the class with this class's own loader, checks that it is a SocialAgent, builds it
     * with its no-arg constructor and calls its init with the SDK context. A null name, an unknown
     * class or a failing constructor leaves the registry unchanged, because the empty catch
     * swallows the exception.
     */
    private void loadAgent(String className) {
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 169) + className);
        if (className == null) {
            return;
        }

        Class<?> agentClass=null;
        Class<?> superClazz = SocialAgent.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> clazz = loader.loadClass(className);
            // This check guards the cast below. A class that is not a SocialAgent is skipped
            // without being instantiated.
            boolean superCheck = superClazz.isAssignableFrom(clazz);
            if (superCheck) {
                agentClass = clazz;
                final SocialAgent agent = (SocialAgent) agentClass.newInstance();
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 86));
                // the agent is only registered once its own initialization has finished
                agent.init(AdSdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String log = StringDecryptor.decode(new byte[]{}, 153) + className;
                        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 43), log);
                        // Until the agent runs this Runnable, it is absent from agents, and every
                        // lookup by its type returns null.
                        getAgents(AgentManager.this).add(agent);
                    }
                });
            }
        }catch (Exception e){
        }
    }

    public static AgentManager getInstance() {
        // There is no locking here; the first caller creates the instance and later callers get
        // the same object.
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The lifecycle forwarders below all follow this pattern: each registered agent gets the
        // event in registration order. Agents whose init has not completed get nothing.
        for (SocialAgent api : agents) {
            api.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent api : agents) {
            api.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Calling init first makes the first activity creation trigger loading. An agent whose
        // init runs its Runnable before returning is registered in time to receive this onCreate;
        // one that finishes later misses it.
        init();
        for (SocialAgent api : agents) {
            api.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent api : agents) {
            api.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent api : agents) {
            api.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent api : agents) {
            api.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent api : agents) {
            api.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent api : agents) {
            api.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent api : agents) {
            api.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent api : agents) {
            api.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent api : agents) {
            api.onStart(activity);
        }
    }


    /**
     * Runs on the caller's thread, unlike login. The agent's CallbackResult fills a fresh map
     * through onResult(map), and that map goes to deliver. With no matching agent, the game
     * callback never fires.
     */
    public void askPeopleForSomething(int clipType,
                                                  String[] data,
                                                  String name,
                                                  String extra,
                                                  int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(clipType, data, name, extra, new ResultCallback() {
                @Override
                public void onResult(CallbackResult stub) {
                    HashMap<String,String > map = new HashMap<String, String>();
                    stub.onResult(map);
                    deliver(map);
                }
            });
        }


    }

    /**
     * Linear scan returning the first agent whose getType equals type, or null when none matches,
     * which includes every type before init has registered agents.
     */
    public  SocialAgent getAgent(int type) {
        for (SocialAgent api : agents) {
            if (api.getType() == type) {
                return api;
            }
        }
        return null;
    }

    public SocialAgent getDefaultAgent() {
        // Before init this asks for type 0. After init it asks for 1 unless the asset chose 2, 3
        // or 4; for example, an asset value matching the third alternative gives getAgent(3).
        return getAgent(defaultAgentType);
    }

    /**
     * Synchronous snapshot: the agent's CallbackResult writes into a new map, which is returned
     * instead of delivered. The result is null when there is no agent or the agent returns no
     * result.
     */
    public  HashMap<String,String> getLoginResult( int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            CallbackResult  stub =agent.getLoginResult();
            if(stub != null){
                HashMap<String,String > map = new HashMap<String, String>();
                stub.onResult(map);
                return map;
            }
        }
        return null;
    }

    public  HashMap<String,String> getUserInfo( int agentType) {
        // Same pattern as getLoginResult, using the agent's getUserInfo result.
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            CallbackResult  stub =agent.getUserInfo();
            if(stub != null){
                HashMap<String,String > map = new HashMap<String, String>();
                stub.onResult(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Locked on this and guarded by initialized, so loading happens once per instance. It loads
     * agents from the plugin config, then reads the default agent type from an XML asset.
     */
    public void init() {
        synchronized (this) {
            if (!initialized) {

                initialized = true;
                // load the agents listed in the plugin config
                loadAgentConfig(AdSdkManager.getInstance().getContext());
                // loadAgent swallows its own exceptions, so one bad class name does not stop the
                // classes after it.
                for (String className : agentClassNames) {
                    loadAgent(className);
                }

                // read the default agent type from the assets
                defaultAgentType = 1;
                try {
                    InputStream is = AdSdkManager.getInstance().getContext().getAssets().open(StringDecryptor.decode(new byte[]{}, 52));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(is);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        NodeList nodeList = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 241));
                        Element element = (Element) nodeList.item(0);
                        if (element != null) {
                            String value = element.getTextContent();
                            // The first alternative that matches, ignoring case, wins. For
                            // example, text equal to the second alternative sets 2, and any
                            // unmatched text leaves 1.
                            if (value.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 171))) {
                                defaultAgentType = 1;
                            } else if (value.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 239))) {
                                defaultAgentType = 2;
                            } else if (value.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 48))) {
                                defaultAgentType = 3;
                            } else if (value.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 17))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }



    public void invite( final HashMap<String,String> map) {
        // Posted to the UI thread. The agent type is read from a map value with Integer.parseInt,
        // and a non-numeric value throws NumberFormatException inside this Runnable. The agent's
        // result is ignored, so invites never reach deliver.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.get(StringDecryptor.decode(new byte[]{}, 18)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 193))));
                    if (agent != null) {
                        agent.invite(map, new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult  stub) {
                               //do nothing
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Synchronous. Returns false when the map is null, the checked entry is missing or no agent
     * has the parsed type; otherwise it returns the agent's own answer.
     */
    public Boolean inviteEnable( HashMap<String,String> map){
        if (map != null && map.get(StringDecryptor.decode(new byte[]{}, 207)) != null) {
            SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 0))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    public   boolean isInited( int agentType) {
        // For this check and the two after it, false means either the agent reported false or no
        // agent of that type is registered yet; callers cannot tell these apart.
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public  boolean isLogined( int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public   boolean isSupportSocialAgent( int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    public   void launchMiniProgram( int agentType,
                                                 String targetId,
                                                 String path) {
        // Runs on the caller's thread and reports no result; with no matching agent nothing
        // happens.
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(targetId, path);
        }

    }

    /**
     * Only agentType 3 does anything. getPackageInfo throws when the named package is not
     * installed, which moves control to the catch and the youhui-based address. The fallback
     * startActivity has no guard, so its failure reaches the caller.
     */
    public void launchPage(int agentType, String url, String youhui) {
        Context context = null;
        Uri uri = null;
        if (agentType == 3) {
            try {
                // The returned PackageInfo is unused; the call serves only as an installed-package
                // check.
                AdSdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecryptor.decode(new byte[]{}, 227), 0);
                context = AdSdkManager.getInstance().getContext();
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 200) + url);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // non-Activity context.
                context.startActivity(new Intent(StringDecryptor.decode(new byte[]{}, 137), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // fall back to the second address when the first one cannot be opened
                context = AdSdkManager.getInstance().getContext();
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 73) + youhui);
                context.startActivity(new Intent(StringDecoder.decode(new byte[]{}, 211), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }


    public  void login( final int agentType) {
        // Posted to the UI thread. The agent's result is copied into a map and sent to the game
        // through deliver; with no matching agent the game hears nothing.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(CallbackResult  stub) {
                            HashMap<String,String > map = new HashMap<String, String>();
                            stub.onResult(map);
                            deliver(map);
                        }
                    });
                }
            }
        });

    }
    public  void login( final int agentType,  final int loginType) {
        // Same as login(agentType), but passes loginType through to the agent's two-argument
        // login.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new ResultCallback() {
                        @Override
                        public void onResult(CallbackResult  stub) {
                            HashMap<String,String > map = new HashMap<String, String>();
                            stub.onResult(map);
                            deliver(map);
                        }
                    });
                }
            }
        });
    }

    public  void login( final int agentType,  final ResultCallback db) {
        // The caller's callback gets the agent's result directly and bypasses deliver. With no
        // matching agent it receives onResult(null), so it must accept null.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(db);
                } else {
                    db.onResult(null);
                }
            }
        });

    }

    public     void logout( final int agentType) {
        // Posted to the UI thread; no result is reported either way.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                     agent.logout();
                }
            }
        });
    }


   public   void openApplication( final int agentType) {
        // Posted to the UI thread; nothing happens when no agent has agentType.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

     public  void openWxCustomer( final String corp,  final String url, final ResultCallback db) {
        // Always targets agent type 1. The caller's callback gets onResult(null) when that agent
        // is not registered.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corp, url, db);
                } else {
                    db.onResult(null);
                }
            }
        });
    }

    /**
     * Creates the list even when callback is null. If an appid is already set, the callback is
     * answered synchronously and not queued; otherwise it waits for setWxAppid.
     */
    public  void registerWxConfigCallback( WxConfigCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onAppidReady(wxAppid);
            return;
        }
        wxConfigCallbacks.add(callback);
    }

    public   void setUserInfo( int type,
                                          HashMap<String, String> userInfo) {
        // Runs on the caller's thread; the map goes to the agent unchanged, and nothing happens
        // without a matching agent.
        SocialAgent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
             agent.setUserInfo(userInfo);
        }
    }

    public void setWxAppid(String appId) {
        // The value is stored before notifying, so queued listeners read it. Listeners are
        // notified and drained even when appId is null or empty.
        this.wxAppid = appId;
        notifyWxConfigCallbacks();
    }

    public void share( final HashMap<String,String> info) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other paths, the result is taken from stub.getData() instead of being
                // filled into a new map, and a null stub sends nothing. The agent type comes from
                // a map value through Integer.parseInt.
                if (info != null && info.get(StringDecryptor.decode(new byte[]{}, 227)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(info.get(StringDecryptor.decode(new byte[]{}, 85))));
                    if (agent != null) {
                        agent.share(info, new ResultCallback() {
                            @Override
                           public void onResult(CallbackResult stub) {
                                if (stub != null) {
                                    deliver(stub.getData());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public    void updateUserInfo( final int agentType, final int type) {
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    // Type 0 uses the agent's one-argument updateUserInfo; any other value is
                    // passed through as the second argument. Both paths deliver the filled map.
                    if(type == 0){
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult stub) {
                                HashMap<String,String> map = new HashMap<String, String>();
                                stub.onResult(map);
                                deliver(map);
                            }
                        });
                    }else {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(CallbackResult stub) {
                                HashMap<String,String> map = new HashMap<String, String>();
                                stub.onResult(map);
                                deliver(map);
                            }
                        },type);
                    }
                }
            }
        });
    }

    public     void updateUserInfo( final int agentType,  final ResultCallback db) {
        // The caller's callback gets the agent's result directly, or onResult(null) when no agent
        // has agentType.
        MainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(db);
                } else {
                    db.onResult(null);
                }
            }
        });
    }

    /** The game's callback for the results of login, share, user info and requests. */
    public void setResultCallback(ResultCallback callback) {
        // Replaces any earlier callback; null stops all delivery, since deliver checks for it.
        resultCallback = callback;
    }

    /**
     * Wraps the map in a new CallbackResult. Results that arrive before setResultCallback is
     * called are dropped, not held.
     */
    private void deliver(HashMap<String, String> map) {
        if (resultCallback != null) {
            resultCallback.onResult(new CallbackResult(map));
        }
    }

    public static List getAgents(AgentManager instance) {
        // Returns the live list itself, not a copy; agents' init Runnables register through it.
        return instance.agents;
    }

}
