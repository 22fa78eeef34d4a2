/*
 * show queues a DialogRunnable on the UI thread. startDownload opens a file already at the given
 * path, or else schedules a download task with the cache manager, which is created on first use.
 */
package app.ui.update;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.cache.task.sync.CacheManager;
import app.config.host.FileOpener;

/**
 * Offers an app update: shows the update dialog and, when asked, downloads the package
 * through the download cache (or hands over the file already downloaded).
 */
public class UpdateManager {
    /**
     * Created on the first download that needs it and reused after that; it is public, so callers
     * may also set it.
     */
    public CacheManager cacheManager;

    public void show(Activity activity, UpdateInfo info, int code) {
        activity.runOnUiThread(new DialogRunnable(this, activity, info, code));
    }

    /** Hides the status bar of the screen and shows the update dialog again. */
    public static void hideStatusBar(UpdateManager owner, Activity activity, UpdateInfo info, int code) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs the dialog code on the calling thread, unlike show, so the caller must already be
        // on the UI thread.
        new DialogRunnable(owner, activity, info, code).run();
    }

    public void startDownload(Activity activity, String path, UpdateInfo info, TextView status, ProgressBar progress, int index) {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        // An existing file at path is opened and nothing is downloaded; a null or empty path skips
        // this step.
        if (path != null && path.length() > 0 && new File(path).exists()) {
            FileOpener.openFile(activity, new File(path));
            return;
        }
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance(activity);
        }
        CacheManager.TaskConfig config = new CacheManager.TaskConfig(info.getUrl());
        config.setKey(info.getMessage());
        // The payload is the URL's last path segment: a path ending in /dl/app.apk gives app.apk.
        config.setPayload(Uri.parse(info.getUrl()).getLastPathSegment());
        cacheManager.schedule(config);
    }

    public void startDownloadWithViews(Activity activity, String path, UpdateInfo info, TextView download, TextView install,
                                       ProgressBar progress, int index) {
        if (download != null) {
            download.setVisibility(View.GONE);
        }
        if (install != null) {
            install.setVisibility(View.VISIBLE);
        }
        // The install view, now visible, is passed in as the status view.
        startDownload(activity, path, info, install, progress, index);
    }
}
