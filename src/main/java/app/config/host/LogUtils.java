/*
 * Thin facade over LogManager passing Android priority numbers: 3 debug, 4 info, 5 warn, 6 error.
 * exception is an alias for error with a throwable, and logList forwards tags to the manager.
 */
package app.config.host;

import app.log.LogManager;
import java.util.List;

public final class LogUtils {

    public static void info(String tag, String msg) {
        LogManager.getInstance().log(4, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        LogManager.getInstance().log(6, tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void exception(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void debug(String tag, String msg) {
        LogManager.getInstance().log(3, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        LogManager.getInstance().log(5, tag, msg, null);
    }

    public static void logList(List<String> tags) {
        LogManager.getInstance().addTags(tags);
    }
}
