/*
 * Registers the shared ConnectivityReceiver for two broadcast actions. init creates a single
 * instance whose constructor hands the application context to a RegisterTask on TaskExecutor,
 * while register registers the receiver directly and synchronously on the caller's context.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import stringguard.runtime.text.decoder.impl.StringDecryptor;
import stringguard.runtime.text.decoder.impl.StringDecoder;

public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    /**
     * One receiver instance is shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ConnectivityReceiver();
    private static final String TAG = StringDecoder.decode(new byte[]{}, 247);

    private ReceiverRegistry(Context context) {
        // Passes the application context rather than the caller's context to the background task.
        TaskExecutor.execute(new RegisterTask(this, context.getApplicationContext()));
    }

    public static void register(Context context) {
        registerActions(context);
    }

    /**
     * Builds a filter with two actions and registers the shared receiver on the given context.
     */
    private static void registerActions(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecryptor.decode(new byte[]{}, 204));
        filter.addAction(StringDecryptor.decode(new byte[]{}, 60));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Only the first call creates the instance and starts its task; later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }
}
