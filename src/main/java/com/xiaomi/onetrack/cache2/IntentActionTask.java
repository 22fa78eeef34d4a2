/*
 * Reacts to a broadcast Intent on a worker thread. For two specific actions it asks
 * UploadController to dispatch now and UploadScheduler to request an upload; any other action is
 * ignored.
 */
package com.xiaomi.onetrack.cache2;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * intent 操作任务
 */
public class IntentActionTask implements Runnable {

    public final EventReceiver receiver;
    public final Intent intent;

    public IntentActionTask(EventReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 209)) ||
                action.equals(StringDecoder.decode(new byte[]{}, 158))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 161));
            // Priority is 0 when the action equals the value decoded here and 2 otherwise; it is
            // passed as the first argument to dispatch.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 71)) ? 0 : 2;
            UploadController.getInstance().dispatch(priority, false); // 进行上报操作
            // Requests a scheduled upload as well as the immediate dispatch above.
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
