/*
 * Checks whether the device already has a stored real-name result and, if it does not, fetches one
 * from a server and may then show a pending authentication dialog. init registers a MessageHub
 * callback and then either opens LoginActivity or, after one second, starts ResultListener. When
 * the callback fires, queryDeviceRealNameInfo builds a URL with encrypted device fields and
 * fetches it on a TaskExecutor worker. processBody writes the server's verdict into KvStore, and
 * tryShowAuthDialog then reads those KvStore values back on the UI thread, so the two steps pass
 * data through KvStore rather than through return values.
 */
package com.melvodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.device.DeviceInfo;
import com.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import gameconfig.remote.store.flags.RemoteConfig;
import gamesdk.base.common.text.codec.StringDecoder;
import gamesdk.base.common.text.codec.StringDecoder2;
import app.notice.common.task.MessageHub;
import app.http.client.HttpClient;
import app.http.client.HttpResponse2;
import app.task.Task;
import app.task.TaskExecutor;
import gamesdk.core.common.support.thread.UiThread;
import gamesdk.core.common.support.ui.Dispatcher;
import gamesdk.core.common.support.ui.dialog.AuthDialog;
import gamesdk.core.common.support.util.Encryptor;
import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import ads.splash.bridge.AdSdkManager;
import gamesdk.core.service.lifecycle.ResultListener;

/**
 * 游戏实名制检查
 */
public class RealNameAuthChecker {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 
            124);

    /**
     * Static, so it guards across every instance of this class; it is set only in init and nothing
     * in this class clears it.
     */
    public static boolean inited;

    public void init(final Context context) {

        LogUtils.warn(
                StringDecoder.decode(new byte[]{}, 
                        145),
                StringDecoder2.decode(new byte[]{}, 
                        213) + inited);
        // A second call returns here, so the MessageHub callback is registered at most once while
        // the flag stays set.
        if (inited) {
            return;
        }

        // The int delivered to the callback is ignored: any callback triggers the same device
        // query.
        MessageHub.getInstance()
                .addIntCallback(new MessageHub.IntCallback() {
                    @Override
                    public void onResult(int value) {

                        LogUtils.debug(
                                StringDecoder.decode(new byte[]{}, 
                                        117),
                                StringDecoder2.decode(new byte[]{}, 
                                        212));
                        queryDeviceRealNameInfo();
                    }
                });

        // Set before the launch logic below, so a failure in the activity start or the delayed
        // task still leaves later init calls as no-ops.
        inited = true;

        // The agreed flag and the ready flag choose between two exclusive paths: agreed opens the
        // login screen, and otherwise a ready foreground app starts ResultListener.
        boolean startGameByMessageHub =
                gamesdk.core.common.init.config
                        .StartupConfig
                        .getInstance()
                        .isAgreed();
        boolean enabled = gamesdk
                .core
                .common
                .init
                .config
                .StartupConfig
                .getInstance()
                .isReady();
        LogUtils.warn(
                StringDecoder.decode(new byte[]{}, 
                        78),
                StringDecoder.decode(new byte[]{}, 
                        
                        150) + enabled + 
                        StringDecoder.decode(new byte[]{}, 
                        83) + startGameByMessageHub);
        if (startGameByMessageHub) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());
                // An Activity context can start the screen directly and turn off the transition
                // animation with (0, 0). Any other context needs FLAG_ACTIVITY_NEW_TASK, because
                // Android rejects activity starts from outside an activity without it.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is scheduled when the app is in the background or startup is not ready, and
            // this method does not try again later.
            if (!AdSdkManager.isInBackground() && enabled) {
                // The start is delayed by 1000 ms on the main thread; an InterruptedException from
                // start is printed and not retried.
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ResultListener.getInstance()
                                    .start(context);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }
    }

    private void queryDeviceRealNameInfo() {

        String info = KvStore.getString(
                StringDecoder.decode(new byte[]{}, 
                        104), "");
        LogUtils.debug(
                StringDecoder.decode(new byte[]{}, 
                        222),
                StringDecoder.decode(new byte[]{}, 
                        190) + info);
        // Any non-empty stored value counts as already known, so the server is asked only while
        // that key is missing or empty.
        if (info != null && !info.isEmpty()) {
            return;
        }

        // 统一 base url
        final String url = DeviceInfo.encryptPayload(StringDecoder.decode(new byte[]{}, 148), 
                StringDecoder.decode(new byte[]{}, 194)) + getDeviceQueryParams();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 76),
                StringDecoder2.decode(new byte[]{}, 146) + url);
        // The request runs on an executor task, so it is not on the thread that delivered the
        // MessageHub callback.
        TaskExecutor.getInstance()
                .execute(new Task() {
                    @Override
                    public void doWork() {

                        HttpClient client = new HttpClient();
                        // 提交服务端
                        HttpResponse2 response =
                                client.getWithReferer(url, "");
                        // A null response or any status other than 200 ends the task here, so
                        // neither processBody nor the dialog check runs.
                        if (response == null || response.getCode() != 200) {
                            LogUtils.debug(
                                    StringDecoder.decode(new byte[]{}, 
                                            111),
                                    StringDecoder2.decode(new byte[]{}, 
                                            227));
                            return;
                        }

                        String body = response.getBody();
                        // The dialog check below runs even when processBody stops early on an
                        // empty body, a rejected result or bad JSON; it then depends only on
                        // values already in KvStore.
                        processBody(body);

                        // 弹出认证弹窗，需要保证在UI线程进行弹窗拉起
                        tryShowAuthDialog();
                    }
                });
    }

    private void processBody(String body) {

        if (body == null || body.isEmpty()) {
            LogUtils.debug(
                    StringDecoder2.decode(new byte[]{}, 
                            151),
                    StringDecoder.decode(new byte[]{}, 
                    151));
            return;
        }

        // org.json's getString and getInt throw JSONException on a missing key or a wrong type, so
        // a body without any of the expected fields ends in the catch block below with nothing
        // further written.
        try {
            JSONObject json = new JSONObject(body);
            String result =
                    json.getString(
                            StringDecoder.decode(new byte[]{}, 
                                    44));
            LogUtils.debug(
                    StringDecoder.decode(new byte[]{}, 
                            232),
                    StringDecoder.decode(new byte[]{}, 
                            82) + json);
            // Only one exact result string is accepted; any other value, such as an error code, is
            // logged and nothing is stored.
            if (result == null 
                    || result.isEmpty() 
                    || !result.equals(
                    StringDecoder2.decode(new byte[]{}, 
                    39))) {
                LogUtils.debug(
                        StringDecoder.decode(new byte[]{}, 
                                238),
                        StringDecoder2.decode(new byte[]{}, 
                                206) + result);
                return;
            }

            String value =
                    json.getString(StringDecoder.decode(new byte[]{},
                    207));
            // The string is written only when it is non-empty, but the int and the boolean below
            // are still written, so an empty string leaves the earlier stored string unchanged.
            if (value != null && !value.isEmpty()) {
                KvStore.putString(StringDecoder2.decode(new byte[]{},
                                0), value);
            }

            int number =
                    json.getInt(StringDecoder.decode(new byte[]{},
                    38));
            KvStore.putInt(StringDecoder.decode(new byte[]{},
                    72), number);
            // The boolean is written last and only after getInt succeeded, so it is true only
            // after a fully parsed accepted reply.
            KvStore.putBoolean(StringDecoder.decode(new byte[]{}
                            , 98), true);
        } catch (JSONException e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 
                    
                    37),
                    StringDecoder2.decode(new byte[]{}, 
                    247) + e.toString());
        }
    }

    /**
     * Returns true only when the stored string equals one specific decoded value. An empty value,
     * the value rejected first, and any other value all return false.
     */
    private boolean alreadyDeviceRealName() {

        String info = KvStore
                .getString(StringDecoder2.decode(new byte[]{}, 
                123), "");
        if (info.isEmpty()) {
            return false;
        }
        if (info.equals(StringDecoder2.decode(new byte[]{}, 
                169))) {
            return false;
        }
        return info.equals(StringDecoder2.decode(new byte[]{}, 
                185));
    }

    private void tryShowAuthDialog() {

        // The check and the dialog call are posted to the UI thread's handler, because this method
        // is called from the executor worker.
        UiThread.getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        boolean enabled = RemoteConfig.isEnabled();
                        LogUtils.debug(
                                StringDecoder2.decode(new byte[]{}, 113),
                                StringDecoder2.decode(new byte[]{}, 26) +
                        alreadyDeviceRealName() + 
                        StringDecoder2.decode(new byte[]{}, 21)
                        + enabled);

                        // Both RemoteConfig and the stored state must agree. alreadyDeviceRealName
                        // is evaluated again here, after the log line, so it reads KvStore a
                        // second time.
                        if (enabled && alreadyDeviceRealName()) {
                            // A missing value reads as 0, which fails the test. For example, a
                            // stored 17 shows nothing, and 18 or more shows the dialog.
                            int age = KvStore
                                    .getInt(StringDecoder2.decode(new byte[]{}, 
                                                    116), 0);
                            if (age >= 18) {
                                // 弹出认证弹窗
                                AuthDialog dialog = Dispatcher.pendingDialog;
                                // The dialog comes from a shared static slot in Dispatcher; if
                                // nothing is pending, the check ends silently.
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        }
                    }
                });
    }

    private String getDeviceQueryParams() {

        // Holds channel, carrier, brand, stored config, two cached ids, a stored identifier and
        // one key that is always an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, 
                            123), DeviceInfo.getChannel());
            json.put(StringDecoder2.decode(new byte[]{}, 
                                 235), DeviceInfo.getCarrierName());
            json.put(StringDecoder2.decode(new byte[]{}, 
                                 148), DeviceInfo.getBrand());
            json.put(StringDecoder.decode(new byte[]{}, 
                                168), DeviceInfo.getStoredConfig());
            json.put(StringDecoder.decode(new byte[]{}, 
                                25), DeviceInfo.getCachedDeviceId());
            json.put(StringDecoder.decode(new byte[]{}, 
                                30), DeviceInfo.loadStoredIdentifier());
            json.put(StringDecoder.decode(new byte[]{}, 
                                13), DeviceInfo.getCachedInstallId());
            json.put(StringDecoder.decode(new byte[]{}, 
                                9), "");
        } catch (JSONException e) {

        }

        LogUtils.debug(
                StringDecoder.decode(new byte[]{}, 
                        132),
                StringDecoder.decode(new byte[]{}, 
                178) + json.toString());

        // 加密内容
        return Encryptor.encode(json.toString());
    }
}
