/*
 * Stream and connection helpers that drain an InputStream into a byte array, hex-encode bytes, and
 * close or disconnect resources while ignoring null and close failures. readAllBytes uses
 * closeQuietly, so the input is closed on every path.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.protect.strings.codec.impl.TextDecoder;

public final class StreamUtils {
    public static byte[] readAllBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] temp = new byte[8192];
        try {
            try {
                while (true) {
                    // Reads in 8192-byte chunks until read returns zero or -1, then closes both
                    // streams; any exception returns null instead.
                    int len = in.read(temp, 0, 8192);
                    if (len > 0) {
                        out.write(temp, 0, len);
                    } else {
                        byte[] byteArray = out.toByteArray();
                        closeQuietly(in);
                        closeQuietly(out);
                        return byteArray;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(in);
                closeQuietly(out);
                return null;
            }
        } catch (Throwable th) {
            closeQuietly(in);
            closeQuietly(out);
            throw th;
        }
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 255 turns signed bytes into 0 to 255, so -1 becomes "ff" and 10 becomes
            // "a" before it is padded to two characters.
            String s = Integer.toHexString(b & 255);
            while (s.length() < 2) {
                s = TextDecoder.decode(new byte[0], 42) + s;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Close exceptions are swallowed so that cleanup in catch or finally blocks cannot replace the
     * outcome already reached.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
