/*
 * Sets up the app and fans its lifecycle out to the modules, the analytics hub and the agent
 * manager. attachBaseContext runs first: it stores the instance and fills the module list from the
 * service registries, then gives each module its attach call. onCreate sets up the stores and SDKs
 * before giving the modules their create and init calls, and registers the instance for activity
 * callbacks. Every activity event reaches the agent manager, and most reach the analytics hub and
 * the modules as well. onActivityResult and onNewIntent have no Application callback, so
 * activities forward them by hand through the two public methods.
 */
package com.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ads.splash.bridge.AdSdkManager;
import app.agent.base.framework.service.lifecycle.MainThread;
import app.config.host.KvStore;
import app.config.host.PreferenceStore;
import app.sdk.core.splash.bridge.AdManager2;
import com.allavel.social.AgentManager;
import com.melvodor.RealNameAuthChecker;
import com.xiaomi.onetrack.app.AppContext;
import com.xe.analytics.AnalyticsHub;
import com.xiaomi.onetrack.app.ReceiverRegistry;
import com.xiaomi.onetrack.cache2.EventDatabase;
import app.notice.common.task.module.lifecycle.LifecycleService;
import platform.framework.common.core.service.ServiceRegistry;

/** The Application: sets up the stores and the app tracker, and runs the modules' lifecycle. */
public class GameApp extends Application implements Application.ActivityLifecycleCallbacks {

    /** The service registries, loaded by name as a module framework does. */
    static final String[] REGISTRIES = {
            "com.renbenia.FirstServiceRegistry",
            "com.soldaria.SecondServiceRegistry",
            "com.elvolin.ThirdServiceRegistry",
    };

    /**
     * Set in attachBaseContext, so get() returns null before that call.
     */
    private static GameApp instance;
    /**
     * Filled once by loadModules, in registry order and then in the order each registry yields its
     * implementations; every later fan-out walks this order.
     */
    final List<Object> modules = new ArrayList<>();

    public static GameApp get() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        loadModules();
        // A module that is both a LifecycleService and a MainThread gets both calls,
        // LifecycleService first.
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).applicationAttachBaseContext(this, base);
            }
            if (m instanceof MainThread) {
                ((MainThread) m).onApplicationAttachBaseContext(this, base);
            }
        }
        AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken first in onCreate, before any other setup below.
        AdManager2.startMillis = System.currentTimeMillis();
        // Both stores are set up before the SDKs and modules that follow.
        PreferenceStore.init(this);
        KvStore.init(this);
        new RealNameAuthChecker().init(this);
        AppContext.init(this, getPackageName());
        ReceiverRegistry.init(this);
        EventDatabase.init(this);
        com.xiaomi.gamecenter.sdk.utils.ReportData.init(this, getPackageName(), AppContext.getVersionName(), AppContext.getVersionName(), "");
        // DeviceInfo takes its Context from this manager.
        AdSdkManager.obtainInstance().init(this);
        app.sdk.stats.report.RemoteConfig.init(this);
        app.launch.dialog.RemoteConfig.getInstance().load(true);
        // Registered after setup and before the modules' create calls; the Application's onCreate
        // runs before any activity is created, so the first activity's callbacks also arrive.
        registerActivityLifecycleCallbacks(this);
        // Each LifecycleService gets applicationOnCreate then init, each MainThread gets
        // onApplicationCreated then onInit, module by module.
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).applicationOnCreate(this);
                ((LifecycleService) m).init(this);
            }
            if (m instanceof MainThread) {
                ((MainThread) m).onApplicationCreated(this);
                ((MainThread) m).onInit(this);
            }
        }
        // The analytics hub gets its create and init calls after all the modules.
        AnalyticsHub.getInstance().applicationOnCreate(this);
        AnalyticsHub.getInstance().init(this);
    }

    private void loadModules() {
        for (String name : REGISTRIES) {
            try {
                // Each registry is created through its no-argument constructor.
                ServiceRegistry registry = (ServiceRegistry) Class.forName(name).getDeclaredConstructor().newInstance();
                // Every implementation in every SparseArray is added, whatever its key.
                for (SparseArray<Object> impls : registry.getServiceRegistry().values()) {
                    for (int i = 0; i < impls.size(); i++) {
                        modules.add(impls.valueAt(i));
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A registry that cannot be loaded is skipped; the others still load.
                e.printStackTrace();
            }
        }
    }

    /** Called by the Activities for the two calls Application callbacks do not carry. */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Order: analytics hub, agent manager, then LifecycleService modules; MainThread modules
        // are not told.
        AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).activityOnActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        // Only the agent manager and LifecycleService modules get this call, and the modules get
        // the intent without the activity.
        AgentManager.getInstance().activityOnNewIntent(activity, intent);
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).activityOnNewIntent(intent);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Agent manager first, then the analytics hub, then the modules in list order; resume and
        // pause below keep that order.
        AgentManager.getInstance().activityOnCreate(activity);
        AnalyticsHub.getInstance().activityOnCreate(activity);
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).activityOnCreate(activity);
            }
            if (m instanceof MainThread) {
                ((MainThread) m).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
        AnalyticsHub.getInstance().activityOnResume(activity);
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).activityOnResume(activity);
            }
            if (m instanceof MainThread) {
                ((MainThread) m).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
        AnalyticsHub.getInstance().activityOnPause(activity);
        for (Object m : modules) {
            if (m instanceof LifecycleService) {
                ((LifecycleService) m).activityOnPause(activity);
            }
            if (m instanceof MainThread) {
                ((MainThread) m).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AgentManager.getInstance().activityOnDestroy(activity);
        AnalyticsHub.getInstance().activityOnDestroy(activity);
        // Only MainThread modules hear of destruction; LifecycleService modules are not called
        // here.
        for (Object m : modules) {
            if (m instanceof MainThread) {
                ((MainThread) m).onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start, stop and state saving go only to the agent manager.
        AgentManager.getInstance().activityonStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AgentManager.getInstance().activityOnStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AgentManager.getInstance().activityOnSaveInstanceState(activity, outState);
    }
}
