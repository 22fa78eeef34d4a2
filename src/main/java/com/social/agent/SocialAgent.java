/*
 * Abstract base for a social login and share agent. Requests such as login, share, invite,
 * user-info updates, mini-program launch and customer-service opening return nothing directly;
 * where a ResultCallback is passed, the outcome comes back through it. getLoginResult and
 * getUserInfo hand back a CallbackResult synchronously instead. The state queries isInited,
 * isLogined, isSupportSocialAgent and inviteEnable let a caller check before sending a request.
 * Each lifecycle method receives the Activity it concerns, so one agent can serve whichever
 * Activity forwards the event.
 */
package com.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdkcore.platform.callback.CallbackResult;
import sdkcore.platform.callback.ResultCallback;

/**
 * A social login/share agent (WeChat-style), loaded by class name. It calls onReady
 * from {@link #init} once it can take requests; the lifecycle hooks do nothing unless it needs them.
 */
public abstract class SocialAgent {

    /**
     * The Context given here is separate from the Activity each lifecycle method receives, so an
     * implementation cannot assume it is an Activity.
     */
    public abstract void init(Context context, Runnable onReady);

    public abstract int getType();

    /**
     * Empty by default; an agent overrides it when a login or share flow returns its result
     * through onActivityResult.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void askPeopleForSomething(int clipType, String[] data, String name, String extra, ResultCallback callback);

    public abstract CallbackResult getLoginResult();

    public abstract CallbackResult getUserInfo();

    public abstract void invite(HashMap<String, String> map, ResultCallback callback);

    /**
     * Returns a boxed Boolean, so an implementation may return null, and a caller that unboxes it
     * directly would then throw NullPointerException.
     */
    public abstract Boolean inviteEnable();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupportSocialAgent();

    public abstract void launchMiniProgram(String targetId, String path);

    public abstract void login(ResultCallback callback);

    /**
     * Same as login(callback) but with a loginType; what each value means is left to the
     * implementation.
     */
    public abstract void login(int loginType, ResultCallback callback);

    public abstract void logout();

    public abstract void openApplication();

    public abstract void openWxCustomer(String corp, String url, ResultCallback callback);

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void share(HashMap<String, String> map, ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback);

    /**
     * Overload with an extra type argument, whose values are defined by the implementation.
     */
    public abstract void updateUserInfo(ResultCallback callback, int type);
}
