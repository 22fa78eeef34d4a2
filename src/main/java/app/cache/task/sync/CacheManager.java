/*
 * Runs downloads by building a DownloadWorker itself and starting it at once. schedule packs the
 * URL, a target path in the app's external Downloads folder, a flag, the start time, the title and
 * the file name into Data under fixed keys. It then starts the worker and records it by URL.
 * cancelByKey looks the worker up by that URL and stops it. The single instance holds the
 * application context and the map of running workers, which both methods share.
 */
package app.cache.task.sync;

import android.content.Context;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

import app.common.base.text.codec.StringDecoder;

// Starts a DownloadWorker for a URL: builds the worker's input Data under the keys it reads and runs it.
public class CacheManager {
    /**
     * The instance is created lazily without locking. The first call's Context fixes it, and later
     * Context arguments are ignored.
     */
    private static CacheManager instance;
    private final Context context;
    /**
     * Entries are keyed by URL. Scheduling the same URL again replaces the entry, so cancelByKey
     * reaches only the latest worker for it.
     */
    private final java.util.Map<String, DownloadWorker> running = new java.util.concurrent.ConcurrentHashMap<>();

    private CacheManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held past its
        // life.
        this.context = context.getApplicationContext();
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * The URL is fixed at construction. The title and file name are set afterwards and must both
     * be set before schedule is called.
     */
    public static class TaskConfig {
        public final String url;
        public String key;
        public String payload;

        public TaskConfig(String url) {
            this.url = url;
        }

        // the notification title
        public void setKey(String key) {
            this.key = key;
        }

        // the file name, also the notification text
        public void setPayload(String payload) {
            this.payload = payload;
        }
    }

    public ListenableFuture<ListenableWorker.Result> schedule(TaskConfig config) {
        // getExternalFilesDir returns null when shared storage is unavailable. In that case new
        // File(null, name) yields just the bare file name as a relative path.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 200), config.url)
                .putString(StringDecoder.decode(new byte[]{}, 255), new File(dir, config.payload).getPath())
                .putBoolean(StringDecoder.decode(new byte[]{}, 177), true)
                .putLong(StringDecoder.decode(new byte[]{}, 164), System.currentTimeMillis())
                .putString(StringDecoder.decode(new byte[]{}, 28), config.key)
                .putString(StringDecoder.decode(new byte[]{}, 126), config.payload)
                .build();
        DownloadWorker worker = new DownloadWorker(context, new WorkerParameters(data));
        // The worker is recorded before it starts, so cancelByKey can reach it while the work
        // runs. The returned future is the worker's own.
        running.put(config.url, worker);
        return worker.startWork();
    }

    /** Stops the running download of the url, if any. */
    public void cancelByKey(String url) {
        // remove makes a repeated cancel a no-op, because the second lookup finds nothing.
        DownloadWorker worker = running.remove(url);
        if (worker != null) {
            worker.onStopped();
        }
    }
}
