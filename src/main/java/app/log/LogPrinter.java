/*
 * Writes log entries to the Android system log, tagging each with a fixed prefix plus the entry's
 * tag. When the global tag is loggable at the entry's level, the message is prefixed with the
 * calling class, method and line. An entry whose tag is not in the shared whitelist is dropped
 * only when printing is disabled and neither the global tag nor its own tag is loggable.
 */
package app.log;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.TextDecoder;

public class LogPrinter implements LogWriter {
    public boolean enabled;
    public String globalTag;
    /**
     * Static, so tags added through any instance apply to all of them; only the keys are used, and
     * adding a tag twice has no further effect.
     */
    public static HashMap<String, String> tagWhitelist;
    public String tagPrefix;

    static {
        tagWhitelist = new HashMap();
    }

    public LogPrinter() {
        super();
        enabled = true;
        tagPrefix = StringDecoder.decode(new byte[0], 204);
        globalTag = TextDecoder.decode(new byte[0], 127);
    }

    public static void addTags(List<String> tags) {
        if (tags != null) {
            if (tags.size() > 0) {
                int i = 0;
                while (i < tags.size()) {
                    tagWhitelist.put(tags.get(i), "");
                    ++i;
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void write(int logLevel, String tag, String message, Throwable throwable) {
        // Older platforms reject tags longer than 23 bytes
        if (Build.VERSION.SDK_INT <= 25) {
            if (tag.getBytes().length > 23) {
                // The long tag is replaced by one fixed tag, so such entries lose their own tag
                // and are checked against the whitelist under the replacement.
                tag = StringDecoder.decode(new byte[0], 105);
            }
        }

        boolean globalLoggable = Log.isLoggable(globalTag, logLevel);
        if (globalLoggable) {
            // Prefix the message with the caller's class, method and line
            StackTraceElement currentMethod = Thread.currentThread().getStackTrace()[5];
            String className = currentMethod.getClassName();
            String methodName = currentMethod.getMethodName();
            int lineNumber = currentMethod.getLineNumber();
            // If the separator is not found, lastIndexOf gives -1, the start index becomes 0 and
            // the full class name is kept.
            String shortClassName = className.substring(Math.min(className.lastIndexOf(TextDecoder.decode(new byte[0], 137)) + 1, className.length()));
            message = shortClassName + TextDecoder.decode(new byte[0], 82) + methodName + StringDecoder.decode(new byte[0], 46) + lineNumber + TextDecoder.decode(new byte[0], 239) + message;
        }
        boolean whitelisted = true;
        boolean tagLoggable = false;
        if (Log.isLoggable(tag, logLevel)) {
            tagLoggable = true;
        }
        if (tagWhitelist != null) {
            if (!tagWhitelist.containsKey(tag)) {
                whitelisted = false;
            }
            if (!whitelisted && !enabled) {
                if (!globalLoggable && !tagLoggable) {
                    return;
                }
            }
        }
        // Levels 2 to 6 are the values of Log.VERBOSE, DEBUG, INFO, WARN and ERROR; any other
        // level is logged at info without the throwable.
        switch (logLevel) {
            case 2 -> Log.v(tagPrefix + tag, message, throwable);
            case 3 -> Log.d(tagPrefix + tag, message, throwable);
            case 4 -> Log.i(tagPrefix + tag, message, throwable);
            case 5 -> Log.w(tagPrefix + tag, message, throwable);
            case 6 -> Log.e(tagPrefix + tag, message, throwable);
            default -> Log.i(tagPrefix + tag, message);
        }
    }
}
