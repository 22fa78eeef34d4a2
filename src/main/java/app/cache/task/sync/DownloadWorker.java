/*
 * Runs a resumable HTTP download as a WorkManager job. startWork wraps startDownload in a future,
 * and startDownload reads the job's input Data and hands it to downloadFile. downloadFile uses the
 * length of any partial file already on disk as an offset, requests the bytes from that offset
 * onward, and streams the response body into a RandomAccessFile at that position. Progress,
 * completion and failure are posted as TaskEvent objects on the default EventBus, and they are
 * also sent to NotificationHelper when notification mode is on. The fields file, call, downloaded
 * and progress are shared by downloadFile, its OkHttp callback and onStopped.
 */
package app.cache.task.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;

import app.common.base.text.codec.RemoteConfig;
import app.common.base.text.codec.StringDecoder;
import app.notice.common.task.helper.NotificationHelper;
import app.config.host.LogUtils;
import app.config.host.PreferenceStore;
import app.config.host.FileOpener;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DownloadWorker extends ListenableWorker {

    /**
     * Highest whole percentage reported so far. The write loop only reports a value that exceeds
     * it, so during a run it only rises.
     */
    public int progress;

    /**
     * Handle to the partial file. It is opened either for the resume length check or just before
     * writing, and is closed on each way out of the response callback.
     */
    public RandomAccessFile file;
    /**
     * Kept so onStopped can cancel the request while it is in flight.
     */
    public Call call;
    /**
     * Byte offset that writing resumes from. It is the existing file's length, or 0 when there is
     * no file, and it is reset to 0 when the server answers 200.
     */
    public long downloaded;
    public OkHttpClient client;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Static forwarders that take the worker explicitly. The response callback calls
     * reportStatusOf and publishFileOf with DownloadWorker.this.
     */
    public static void reportStatusOf(DownloadWorker worker, int progress, String url, boolean useNotification) {
        worker.reportStatus(progress, url, useNotification);
    }

    public static RandomAccessFile fileOf(DownloadWorker worker) {
        return worker.file;
    }

    public static long downloadedOf(DownloadWorker worker) {
        return worker.downloaded;
    }

    public static RandomAccessFile setFile(DownloadWorker worker, RandomAccessFile file) {
        worker.file = file;
        return file;
    }

    public static int setProgress(DownloadWorker worker, int progress) {
        worker.progress = progress;
        return progress;
    }

    public static void publishFileOf(DownloadWorker worker, String filePath, String downloadedUrl,
                                     boolean useNotification, boolean openFileOnDownload) {
        worker.publishFile(filePath, downloadedUrl, useNotification, openFileOnDownload);
    }

    public static void saveRecordOf(DownloadWorker worker, boolean downloadViaNotification, String disposition,
                                    String token, int taskId, int notifyId, String url) {
        worker.saveRecord(downloadViaNotification, disposition, token, taskId, notifyId, url);
    }

    public static int progressOf(DownloadWorker worker) {
        return worker.progress;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 77));
        // if work was stopped
        if (call != null) call.cancel();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture calls startDownload right away with a completer. The future resolves when the
        // completion Callback sets success or an exception, and the object startDownload returns
        // serves only as the future's debug label.
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

    private Object startDownload(final CallbackToFutureAdapter.Completer completer) {
        // Maps downloadFile's outcomes onto the completer: onResponse becomes Result.success and
        // onFailure becomes an exceptional future. downloadFile calls onResponse only after the
        // whole body has been written.
        Callback completion = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }


            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };

        // Defaults for absent keys: notification mode off, task and notify ids 1, timeout -1 and
        // open-on-download true. The three strings may be null.
        Data inputData = getInputData();
        String url = inputData.getString(StringDecoder.decode(new byte[]{}, 200));
        String path = inputData.getString(StringDecoder.decode(new byte[]{}, 255));
        boolean downloadViaNotification = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 177), false);
        int taskId = inputData.getInt(RemoteConfig.decode(new byte[]{}, 89), 1);
        int notifyId = inputData.getInt(StringDecoder.decode(new byte[]{}, 102), 1);
        // Despite its use below, timeout sets no network limit. downloadFile passes it as the
        // first TaskEvent argument, and on failure also passes it, cast to int, as the third.
        long timeout = inputData.getLong(StringDecoder.decode(new byte[]{}, 164), -1);
        boolean openFileOnDownload = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 69), true);
        String disposition = inputData.getString(StringDecoder.decode(new byte[]{}, 28));
        String token = inputData.getString(StringDecoder.decode(new byte[]{}, 126));
        downloadFile(
                url, path, timeout, disposition, token,
                downloadViaNotification, openFileOnDownload,
                taskId, notifyId, completion
        );
        return completion;
    }

    public void downloadFile(String url, String path, long timeout, String disposition, String token, boolean downloadViaNotification,
                             boolean openFileOnDownload, int taskId, int notifyId, Callback callback) {
        // The target path is the given path plus a decoded suffix. If a regular file already
        // exists there, its length becomes the resume offset, so a 500-byte leftover gives
        // downloaded = 500.
        File downloadedFile = new File(path + RemoteConfig.decode(new byte[]{}, 16));
        LogUtils.debug(RemoteConfig.decode(new byte[]{}, 101), RemoteConfig.decode(new byte[]{}, 146) + downloadedFile.getPath());
        if (downloadedFile.exists() && !downloadedFile.isDirectory()) {
            try {
                file = new RandomAccessFile(downloadedFile, RemoteConfig.decode(new byte[]{}, 189));
                downloaded = file.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            downloaded = 0;
        }

        String downloadedInfo = StringDecoder.decode(new byte[]{}, 225) + downloaded;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 151), downloadedInfo);

        // A fresh OkHttpClient is built for each call. The request is sent with the default client
        // settings.
        client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The range value is a decoded prefix, then the offset, then a decoded suffix, and it is
        // sent under a decoded header name.
        String range = RemoteConfig.decode(new byte[]{}, 142) + downloaded +
                StringDecoder.decode(new byte[]{}, 200);
        builder.addHeader(StringDecoder.decode(new byte[]{}, 225), range);

        Request request = builder.build();

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Closes the partial file before reporting, so the handle is not left open after a
                // network failure.
                try { if (file != null) file.close(); } catch (IOException ignored) { }
                postProgress(new TaskEvent(timeout, 3, (int) timeout, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String desc = RemoteConfig.decode(new byte[]{}, 64) + code;
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 3), desc);
                // Only 206 and 200 are accepted. Any other status closes the response and the
                // file, then fails with the HTTP status message.
                if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 150), RemoteConfig.decode(new byte[]{}, 248) + body.toString());
                    }
                    response.close();
                    try { if (file != null) file.close(); } catch (IOException ignored) { }

                    IOException e = new IOException(response.message());
                    postProgress(new TaskEvent(timeout, 3, (int) timeout, e.getMessage()));
                    callback.onFailure(call, e);
                } else {
                    if (code == HttpURLConnection.HTTP_OK) downloaded = 0; // the whole file: write it from the start
                    // Copy buffer of 2 KiB. The body is streamed through it one read at a time.
                    byte[] buf = new byte[2 * 1024];

                    long contentLength;
                    InputStream stream = null;

                    try {
                        contentLength = response.body().contentLength();
                        String contentLen = StringDecoder.decode(new byte[]{}, 169);
                        LogUtils.debug(contentLen, StringDecoder.decode(new byte[]{}, 126) + contentLength);
                        // saveRecord runs once the status is accepted and before any bytes are
                        // written, so the notification is shown before the first progress update.
                        saveRecord(downloadViaNotification, disposition, token, taskId, notifyId, url);
                        float v = contentLength;
                        // The starting percent treats contentLength as the remaining bytes. With
                        // 500 bytes on disk and contentLength 1500, it posts 500 / 2000 * 100 =
                        // 25.
                        postProgress(new TaskEvent(timeout, 0, 0, (int) (1.0F * downloaded / (v + downloaded) * 100)));
                        stream = response.body().byteStream();

                        // When no partial file existed, file is still null here, so it is opened
                        // now with a decoded mode.
                        if (file == null) {
                            file = new RandomAccessFile(downloadedFile, RemoteConfig.decode(new byte[]{}, 218));
                        }

                        long total = downloaded;
                        long fileSize = contentLength + total;

                        // Seeking to the offset appends after the bytes kept on disk. After a 200
                        // the offset is 0, so the file is overwritten from the start.
                        file.seek(total);
                        int len;
                        while ((len = stream.read(buf)) != -1) {
                            total += len;
                            file.write(buf, 0, len);
                            // Continuing the example, after 500 more bytes total is 1000 of a
                            // fileSize of 2000, which gives 50. A value is reported only when it
                            // beats progress, so at most once per whole percent.
                            int newProgress = (int) (1.0F * total / fileSize * 100);
                            if (newProgress > progress) {
                                progress = newProgress;
                                long filePointer = file.getFilePointer();
                                LogUtils.debug(RemoteConfig.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 106) + newProgress);
                                LogUtils.debug(StringDecoder.decode(new byte[]{}, 159), RemoteConfig.decode(new byte[]{}, 248) + filePointer);

                                reportStatusOf(DownloadWorker.this, newProgress, url, downloadViaNotification);
                                postProgress(new TaskEvent(timeout, 1, newProgress, filePointer));
                            }
                        }
                        // Reached only after the stream ends. The file is published, then a
                        // completion event carrying the path is posted, and then the callback
                        // resolves the future as success.
                        publishFileOf(DownloadWorker.this, downloadedFile.getPath(), url,
                                downloadViaNotification, openFileOnDownload);
                        postProgress(new TaskEvent(timeout, 2, downloadedFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postProgress(new TaskEvent(timeout, 3, (int) timeout, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        try {
                            if (stream != null) {
                                stream.close();
                            }
                            if (file != null) {
                                file.close();
                            }
                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Every event goes to the default EventBus, so subscribers must tell events apart by the
     * TaskEvent contents.
     */
    public void postProgress(TaskEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing unless notification mode is on; otherwise it forwards the percentage and URL to
     * the notification.
     */
    public final void reportStatus(int progress, String url, boolean downloadViaNotification) {
        if (downloadViaNotification) {
            NotificationHelper notificationHelper = NotificationHelper.getInstance(getApplicationContext());
            notificationHelper.updateProgress(progress, url);
        }
    }

    /**
     * Marks the notification complete when notification mode is on. It then stores filePath under
     * downloadedUrl in PreferenceStore and opens the file if requested.
     */
    public final void publishFile(String filePath, String downloadedUrl, boolean useNotification,
                                  boolean openFileOnDownload) {
        File downloadedFile = new File(filePath);
        if (useNotification) {
            NotificationHelper notificationHelper = NotificationHelper.getInstance(getApplicationContext());
            notificationHelper.setDownloadComplete(downloadedFile, downloadedUrl);
        }
        PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 168), downloadedUrl, filePath);

        if (openFileOnDownload) FileOpener.openFile(getApplicationContext(), downloadedFile);
    }

    /**
     * Shows the first notification using the job's input values. It does nothing without
     * notification mode.
     */
    public final void saveRecord(boolean downloadViaNotification, String disposition, String token,
                                 int taskId, int notifyId, String url) {
        if (downloadViaNotification) {
            NotificationHelper notificationHelper = NotificationHelper.getInstance(getApplicationContext());
            notificationHelper.showNotification(disposition, token, url, taskId, notifyId);
        }
    }
}
