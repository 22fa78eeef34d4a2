/*
 * Handles the tap on a download notification: reads the download's address from the intent extra,
 * asks NotificationHelper for the file it saved, and when there is one opens it with FileOpener
 * and cancels the task kept under that address. When no file is found nothing happens, so the task
 * and its notification stay.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.config.host.FileOpener;
import app.core.strings.StringDecryptor.Decoders.TextDecoder;
import app.notice.common.task.helper.NotificationHelper;

// Target of a download notification's tap: opens the finished file and clears its notification.
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(TextDecoder.decode(new byte[]{}, 228));
        // The application Context is passed, not the receiver's short-lived Context.
        NotificationHelper helper = NotificationHelper.getInstance(context.getApplicationContext());
        File file = helper.getFile(url);
        // Cancelling follows opening, so the task is cleared only after a file was found and
        // handed on.
        if (file != null) {
            FileOpener.openFile(context, file);
            helper.cancelTask(url);
        }
    }
}
