/*
 * Process-wide logging entry point: a lazily created singleton passes each entry to an optional
 * sink and to a LogPrinter. Only the printer's copy of a long message is split. Enabling and tag
 * registration are passed on to the printer.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance.
     */
    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Optional extra writer that stays null unless assigned; when set, it gets every message
     * whole, including empty ones the printer skips.
     */
    public LogWriter sink;
    public LogPrinter logPrinter = new LogPrinter();

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (logPrinter != null) {
            logPrinter.setEnabled(enabled);
        }
    }

    public void log(int logLevel, String tag, String message, Throwable throwable) {
        if (sink != null) {
            sink.write(logLevel, tag, message, throwable);
        }
        if (logPrinter == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Long messages are split into chunks of segmentSize; the last chunk takes the remainder
        int segmentSize = 3000;
        int length;
        // Example: 7000 characters gives length 2, so the printer gets characters 0–2999 and then
        // 3000–6999. Under 3000 characters the message goes out in one write.
        if ((length = message.length() / segmentSize) >= 1) {
            for (int i = 0; i < length; i++) {
                String segment;
                if (i == length - 1) {
                    segment = message.substring(i * segmentSize);
                } else {
                    segment = message.substring(i * segmentSize, (i + 1) * segmentSize);
                }
                logPrinter.write(logLevel, tag, segment, throwable);
            }
        } else {
            logPrinter.write(logLevel, tag, message, throwable);
        }
    }

    public void addTags(List<String> tags) {
        LogPrinter.addTags(tags);
    }
}
