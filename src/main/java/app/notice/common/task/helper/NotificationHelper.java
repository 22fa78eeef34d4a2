/*
 * Shows and updates one download notification per URL, identified by an int derived from an ELF
 * hash of the URL's bytes. showNotification records URL to id in idMap and builds a custom
 * RemoteViews layout (style 2), a standard layout, or reuses the previous builder (style 3).
 * updateProgress and setDownloadComplete then change the shared builder or remoteViews and repost
 * under the id looked up by URL. Because builder and remoteViews are single fields, they reflect
 * whichever notification was built last. Finished files are kept by URL in fileMap for getFile
 * until cancelTask drops them.
 */
package app.notice.common.task.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fy.wdxd.mi.R;
import com.receiver.NotificationReceiver;

import java.io.File;
import java.util.HashMap;

import app.core.strings.StringDecryptor.Decoders.StringDecoder;
import app.core.strings.StringDecryptor.Decoders.TextDecoder;

public class NotificationHelper {
    /**
     * Builder from the most recent showNotification; updateProgress and setDownloadComplete return
     * early while it is null.
     */
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public int iconRes = R.drawable.ic_notification;
    public Context context;
    /**
     * Maps each URL to its notification id, stored as a decimal string and parsed back with
     * Integer.parseInt.
     */
    public HashMap<String, String> idMap;
    public HashMap<String, File> fileMap;
    public Notification notification;
    /**
     * Set only by buildRemoteBuilder; when non-null, progress and completion updates change this
     * view instead of the builder's text and bar.
     */
    public RemoteViews remoteViews;
    public static NotificationHelper sInstance;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 21));
        this.context = context;
        idMap = new HashMap<>();
        fileMap = new HashMap<>();
    }

    /**
     * Lazily creates one shared helper; the Context from the first call is kept and later
     * arguments are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationHelper(context);
        }
        return sInstance;
    }

    /**
     * ELF hash of the given bytes.
     */
    public long hash(byte[] key) {
        int len = key.length;
        long h = 0L;
        for (int i = 0; i < len; i++) {
            // ELF step: shift in the next byte read as unsigned, then fold any bits above bit 27
            // back into the low bits and clear them, so h stays below 2^28. For the key "AB": h =
            // 65, then 65·16 + 66 = 1106, with no high bits set.
            h = (h << 4) + (key[i] & 0xff);
            long high = ~0xfffffffL & h;
            if (high != 0L) {
                h = h ^ high >> 24 ^ high;
            }
        }
        return h;
    }

    public void showNotification(String title, String content, String url, int progress, int style) {
        // An empty or null URL leaves no id to key by, so nothing is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NotificationCompat.Builder builder = null;
        // Different URLs with the same hash get the same id and replace each other's notification.
        int notificationId = toNotificationId(url);
        idMap.put(url, String.valueOf(notificationId));
        if (style == 2) {
            // 自定义通知栏
            builder = buildRemoteBuilder(context, notificationId, title, content, url, iconRes, progress);
            this.builder = builder;
        } else if (style == 3) {
            // 沿用上一次的通知栏
        } else {
            // 默认样式通知栏
            builder = buildBuilder(context, notificationId, title, content, url, iconRes, progress);
            this.builder = builder;
        }
        // With style 3 no builder is built, so the notification comes from the builder left by the
        // previous call, with its old title, text and intent.
        notification = this.builder.build();
        // 取消通知栏
        cancelNotification(notificationId);
        // The old notification with this id has just been cancelled, so this posts a fresh one
        // instead of updating it in place.
        notificationManager.notify(notificationId, notification);
    }

    public final NotificationCompat.Builder buildBuilder(Context context, int notificationId, String title, String content, String url, int iconRes, int progress) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 116));
        // 进度百分比
        intent.putExtra(StringDecoder.decode(new byte[]{}, 141), progress);
        // 通知栏ID
        intent.putExtra(StringDecoder.decode(new byte[]{}, 42), notificationId);
        // URL地址
        intent.putExtra(TextDecoder.decode(new byte[]{}, 228), url);
        // Using the notification id as request code gives each URL its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with these values.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later each URL gets its own channel, named by the title, with
            // minimum importance and no sound or vibration; the builder below uses the same id
            // string as its channel.
            String channelId = String.valueOf(notificationId);
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true) // 通知栏不可取消
                .setOnlyAlertOnce(true)// 只响应一次
                .setAutoCancel(true);//性的通知，用户触发点击的时候自动取消。
        return builder;
    }

    public void setDownloadComplete(File file, String url) {
        // Nothing is reposted before showNotification has created a builder.
        if (notificationManager == null || builder == null) {
            return;
        }
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
            remoteViews.setTextViewText(R.id.notification_title, StringDecoder.decode(new byte[]{}, 179));
            remoteViews.setViewVisibility(R.id.notification_content, View.VISIBLE);
            remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder.decode(new byte[]{}, 166));
            builder.setProgress(100, 100, false);
        }
        String tmpId = StringDecoder.decode(new byte[]{}, 231);
        // The id comes from idMap when the URL is known; otherwise the default string set above is
        // used, and an empty one skips the repost.
        if (idMap != null && !TextUtils.isEmpty(url) && idMap.containsKey(url)) {
            tmpId = idMap.get(url);
        }
        if (!TextUtils.isEmpty(tmpId)) {
            notificationManager.notify(Integer.parseInt(tmpId), builder.build());
        }
        // The file is recorded even when no notification was reposted, so getFile still finds it.
        fileMap.put(url, file);
    }

    public final NotificationCompat.Builder buildRemoteBuilder(Context context, int notificationId, String title, String content, String url, int iconRes, int progress) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        remoteViews.setImageViewResource(R.id.notification_icon, iconRes);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_content, content);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 81));
        // 进度百分比
        intent.putExtra(StringDecoder.decode(new byte[]{}, 193), progress);
        // 通知ID
        intent.putExtra(StringDecoder.decode(new byte[]{}, 235), notificationId);
        // URL地址
        intent.putExtra(TextDecoder.decode(new byte[]{}, 4), url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = String.valueOf(notificationId);
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    public final int toNotificationId(String url) {
        // The hash is already below 2^28, so the mask and cast keep it non-negative and unchanged;
        // for the URL "A" the id is 65.
        return (int) (hash(url.getBytes()) & 0xffffffffL);
    }

    public void cancelNotification(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            idMap.remove(String.valueOf(id));
        }
    }

    public void cancelTask(String url) {
        if (notificationManager == null) {
            return;
        }
        // Cancels only a notification recorded in idMap, then forgets the URL's file either way.
        String tmpId = idMap.get(url);
        if (!TextUtils.isEmpty(tmpId)) {
            notificationManager.cancel(Integer.parseInt(tmpId));
            idMap.remove(url);
        }
        fileMap.remove(url);
    }

    public File getFile(String url) {
        return fileMap.get(url);
    }

    public void updateProgress(int progress, String url) {
        if (notificationManager == null || builder == null) {
            return;
        }
        // Progress is read against a maximum of 100; for 42 the bar shows 42 of 100. The custom
        // view swaps its content text for the bar, while the standard layout shows the number
        // followed by a fixed suffix and switches to a completion text at 100 or more.
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_content, View.GONE);
            remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
        } else {
            builder.setContentText(progress + TextDecoder.decode(new byte[]{}, 120));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 112));
            }
        }
        // Without an id recorded for this URL by showNotification, the changes stay on the builder
        // and are not posted.
        String tmpId = idMap.get(url);
        if (!TextUtils.isEmpty(tmpId)) {
            notificationManager.notify(Integer.parseInt(tmpId), builder.build());
        }
    }
}
