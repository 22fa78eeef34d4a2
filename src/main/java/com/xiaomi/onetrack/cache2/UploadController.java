/*
 * Uploads stored events in batches: uploadEvents reads a batch for a data type from EventDatabase,
 * sendRequest turns it into JSON, gzips it, AES-encrypts it and posts the bytes to the configured
 * upload URL, and handleResponse reads the JSON reply. Records are deleted only after the reply
 * reports success, so a failed send leaves them stored. One shared instance is built lazily
 * through a holder class, and its constructor starts a background HandlerThread whose
 * RetryScheduleHandler receives the scheduling requests that dispatch passes on.
 */
package com.xiaomi.onetrack.cache2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.KeyFactory2;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import shield.vault.vault.cipher.cipher.StringDecryptor;
import shield.vault.vault.cipher.cipher.StringDecoder;

/**
 * 上传控制线程
 */
public class UploadController {

    public static final String tagPrimary = null;
    private static final String tagError = null;
    private static final String tagWarning = null;
    public static final String tagTertiary = null;
    public static final String tagSecondary = null;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialized, and JVM class
     * initialization ensures the private constructor runs once.
     */
    public static class SingletonHolder {

        private static final UploadController INSTANCE = new UploadController();

        private SingletonHolder() {
        }

        public static UploadController getInstance() {
            return UploadController.SingletonHolder.INSTANCE;
        }
    }

    /**
     * Hands the data type and resend flag to the worker handler; synchronized, so concurrent
     * callers reach the handler one at a time. The null branch only logs and drops the request.
     */
    public synchronized void dispatch(int dataType, boolean resendImmediately) {
        if (handler != null) {
            handler.scheduleCheck(dataType, resendImmediately);
        } else {
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 126),
                    StringDecoder.decrypt(new byte[]{}, 121));
        }
    }

    /**
     * Returns true only when the reply parses as JSON and its result code is 0. Code -3 starts a
     * remote config fetch but still returns false, as do any other code and a parse error.
     */
    private boolean handleResponse(String responseText) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int resultCode = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 251));
            if (resultCode == 0) {
                Logger2.debug(StringDecoder.decrypt(new byte[]{}, 202),
                        StringDecoder.decrypt(new byte[]{}, 14));
                // The parsed reply is handed on asynchronously before success is set.
                CloudConfigManager.reportAsync(jsonObject);
                success = true;
            } else if (resultCode == -3) {
                Logger2.error(StringDecryptor.decrypt(new byte[]{}, 26),
                        StringDecryptor.decrypt(new byte[]{}, 191));
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecryptor.decrypt(new byte[]{}, 51),
                        StringDecoder.decrypt(new byte[]{}, 10) + resultCode);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decrypt(new byte[]{}, 109),
                    StringDecoder.decrypt(new byte[]{}, 140), e);
        }
        return success;
    }

    // =============================================================================================
    // 上传流程
    // =============================================================================================

    private boolean sendRequest(JSONArray events) {
        // Order matters: the JSON is compressed first and the compressed bytes are encrypted. If
        // gzip fails it returns null, encrypt then returns null, and reading its length throws
        // inside this try, so the method returns false. An empty reply also leaves success false.
        boolean success = false;
        try {
            String uploadUrl = AppConfig.getInstance().getUploadUrl();
            String jsonStr = events.toString();
            byte[] statementTag = {90, 66, 82, 52, 70, 51, 89, 83, 100, 119, 86, 65, 76, 107, 107, 103, 84, 105, 115, 61, 10};
            Logger2.debug(StringDecoder.decrypt(statementTag, 49),
                    StringDecoder.decrypt(new byte[]{}, 34) + jsonStr);

            byte[] compressed = gzip(jsonStr);
            byte[] encryptedData = encrypt(compressed);

            Logger2.debug(StringDecryptor.decrypt(new byte[]{}, 252),
                    StringDecoder.decrypt(new byte[]{}, 119) + jsonStr.length()
                    + StringDecoder.decrypt(new byte[]{}, 58) + encryptedData.length);
            String resultMsg = HttpHelper.sendBytes(uploadUrl, encryptedData);
            byte[] responseTag = {118, 56, 43, 106, 122, 75, 51, 74, 114, 78, 54, 98, 57, 90, 76, 55, 108, 102, 65, 61, 10};
            Logger2.debug(StringDecoder.decrypt(responseTag, 234),
                    StringDecoder.decrypt(new byte[]{}, 107) + resultMsg);

            if (!TextUtils.isEmpty(resultMsg)) {
                success = handleResponse(resultMsg);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decrypt(new byte[]{}, 59),
                    StringDecryptor.decrypt(new byte[]{}, 95), e);
        }
        return success;
    }

    /**
     * Sizes the buffer to the encoded JSON length as a first guess. finish() writes the gzip
     * trailer, so toByteArray holds a complete stream. On any exception it logs and returns null.
     */
    private static byte[] gzip(String json) {
        GZIPOutputStream gzipOut = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream(json.getBytes(StringDecryptor.decrypt(new byte[]{}, 68)).length);
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(json.getBytes(StringDecryptor.decrypt(new byte[]{}, 31)));
            gzipOut.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 53),
                    StringDecoder.decrypt(new byte[]{}, 83) + e.toString());
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(gzipOut);
        }
        return null;
    }

    /**
     * Returns null for null input. Otherwise encrypts with AES using a key derived from the first
     * host in the remote config, so the host list must hold at least one entry.
     */
    private byte[] encrypt(byte[] content) {
        if (content == null) {
            Logger2.error(StringDecoder.decrypt(new byte[]{}, 106),
                    StringDecoder.decrypt(new byte[]{}, 132));
            return null;
        } else {
            String[] hosts = RemoteConfig.getInstance().getHosts();
            String key = KeyFactory2.getKey(hosts[0]);
            return AesUtil.encryptBytes(content, key.getBytes());
        }
    }

    /**
     * The thread is started before getLooper is called, because the looper exists only once the
     * thread runs.
     */
    private void startWorkerThread() {
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 214));
        handlerThread.start();
        handler = new RetryScheduleHandler(handlerThread.getLooper());
    }

    private UploadController() {
        startWorkerThread();
    }

    public static UploadController getInstance() {
        return UploadController.SingletonHolder.getInstance();
    }

    /**
     * Drains one data type: each pass fetches a batch, uploads it and deletes its ids. Returns
     * false only when a send fails; returns true when no batch is left, when the delete removes
     * nothing, or after a batch flagged last.
     */
    public boolean uploadEvents(int dataType) {
        Logger2.debug(StringDecoder.decrypt(new byte[]{}, 82),
                StringDecryptor.decrypt(new byte[]{}, 39));

        while (true) {
            EventBatch batch = EventDatabase.getInstance().queryRecords(dataType);
            if (batch == null) {
                Logger2.debug(StringDecryptor.decrypt(new byte[]{}, 8),
                        StringDecryptor.decrypt(new byte[]{}, 176) + dataType);
                return true;
            }

            // The ids are kept separately, so exactly the records that were sent are deleted once
            // the upload succeeds.
            ArrayList<Long> ids = batch.ids;

            boolean success = sendRequest(batch.events);
            Logger2.debug(StringDecryptor.decrypt(new byte[]{}, 84),
                    StringDecoder.decrypt(new byte[]{}, 211) + success);
            // On failure nothing is deleted, so the batch stays stored.
            if (!success) {
                return false;
            }

            int deletedCount = EventDatabase.getInstance().deleteRecords(ids);
            // A delete that removes no rows ends the loop with true instead of querying again.
            if (deletedCount == 0) {
                Logger2.error(StringDecryptor.decrypt(new byte[]{}, 32),
                        StringDecoder.decrypt(new byte[]{}, 217), new Throwable());
                return true;
            }

            // Keep uploading until the last batch for this type has been sent
            if (batch.isLast) {
                Logger2.debug(StringDecryptor.decrypt(new byte[]{}, 118),
                        StringDecoder.decrypt(new byte[]{}, 111) + dataType);
                return true;
            }
        }
    }

    /**
     * Set once in the constructor by startWorkerThread; dispatch reads it under the instance lock.
     */
    private RetryScheduleHandler handler;
    private static final String tagDebug = null;
}
