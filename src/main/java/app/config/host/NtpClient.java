/*
 * Queries a time server once per requestTime call over UDP. On success it stores the clock offset,
 * the corrected time and the elapsed-realtime tick at which the reply arrived. The getters return
 * those three values until the next success, and 0 before any. readTime and writeTime convert
 * between Java milliseconds and the 64-bit NTP timestamp format.
 */
package app.config.host;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

// A plain SNTP client (RFC 4330). A host may carry a port as "host:port"; the default port is 123.
public class NtpClient {
    /**
     * NTP counts seconds from 1900 and Java counts from 1970; this is the gap between the two in
     * seconds.
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    /**
     * These three fields are only ever written together, on a successful reply.
     */
    private long adjustedTime;
    private long elapsedAtSync;
    private long offset;

    public boolean requestTime(String host, int timeoutMs) {
        int colon = host.lastIndexOf(':');
        // For example, "name:1234" gives port 1234 and host "name". A non-numeric port throws
        // NumberFormatException here, outside the try, so it reaches the caller.
        int port = colon > 0 ? Integer.parseInt(host.substring(colon + 1)) : 123;
        String name = colon > 0 ? host.substring(0, colon) : host;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[48];
            buffer[0] = 3 << 3 | 3; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            // The round trip is timed with the monotonic clock, so wall-clock changes during the
            // request cannot skew it.
            long requestTicks = SystemClock.elapsedRealtime();
            // The request's transmit time goes at offset 40, and the server echoes it back as the
            // originate time at offset 24.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(name), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The reply time is derived from the request time plus the monotonic elapsed time,
            // rather than read from the wall clock again.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originate = readTime(buffer, 24);
            long receive = readTime(buffer, 32);
            long transmit = readTime(buffer, 40);
            // The reply is rejected unless the mode in the low three bits is 4 (server) or 5
            // (broadcast).
            if ((buffer[0] & 7) != 4 && (buffer[0] & 7) != 5 || transmit == 0) {
                return false;
            }
            // This is the SNTP offset, ((T2-T1)+(T3-T4))/2. For example, T1=1000, T2=1600, T3=1610
            // and T4=1030 give (600+580)/2 = 590, so the adjusted time is 1620.
            offset = ((receive - originate) + (transmit - responseTime)) / 2;
            adjustedTime = responseTime + offset;
            elapsedAtSync = responseTicks;
            return true;
        } catch (Exception e) {
            // Any failure, including a receive timeout, returns false and leaves the earlier
            // results unchanged.
            LogUtils.warn("NtpClient", "request to " + host + " failed: " + e);
            return false;
        }
    }

    public long getAdjustedTime() {
        return adjustedTime;
    }

    public long getElapsedRealtimeAtSync() {
        return elapsedAtSync;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * Reads big-endian 32-bit seconds and a 32-bit fraction. For example, a fraction of 0x80000000
     * adds 500 ms.
     */
    static long readTime(byte[] b, int at) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = seconds << 8 | (b[at + i] & 0xFF);
            fraction = fraction << 8 | (b[at + 4 + i] & 0xFF);
        }
        // The fraction is below 2^32, so multiplying it by 1000 cannot overflow a long.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    static void writeTime(byte[] b, int at, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        // For example, 1500 ms gives 1 second past the offset and a fraction of 500*2^32/1000,
        // which is 0x80000000.
        long fraction = millis % 1000 * 0x100000000L / 1000;
        // Bytes are filled from the last index to the first, taking the low byte each time, which
        // produces big-endian order.
        for (int i = 3; i >= 0; i--) {
            b[at + i] = (byte) seconds;
            b[at + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
