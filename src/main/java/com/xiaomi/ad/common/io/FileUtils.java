/*
 * Helpers that read and write whole files as strings or byte arrays, reporting failure as null or
 * false rather than throwing. writeString goes through writeBytes, and streams are closed through
 * StreamUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.TextDecoder;

public final class FileUtils {
    public static final String TAG = StringDecoder.decode(new byte[]{88}, 57);

    /**
     * Null or empty paths give false without touching the file system.
     */
    public static boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * A null string gives false; otherwise a fixed suffix from StringDecoder is appended, and the
     * text is encoded with the platform default charset before writing.
     */
    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        return writeBytes((str + StringDecoder.decode(new byte[]{109}, 103)).getBytes(), file);
    }

    public static String readString(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        String str = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer size comes from available() and one read fills it; an IOException leaves
            // the result null.
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            str = new String(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
        return str;
    }

    public static boolean writeBytes(byte[] data, File file) {
        if (data == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // The file is opened without append, so existing content is replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            StreamUtils.closeQuietly(fileOutputStream);
            return true;
        } catch (Exception e) {
            MLog.e(TAG, TextDecoder.decode(new byte[0], 252), e);
            // A failed write may leave a partial file, so it is removed before false is returned.
            if (file.exists()) {
                file.delete();
            }
            StreamUtils.closeQuietly(fileOutputStream);
            return false;
        } catch (Throwable th) {
            StreamUtils.closeQuietly(fileOutputStream);
            throw th;
        }
    }
}
