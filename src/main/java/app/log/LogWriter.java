/*
 * Contract for a log destination that takes a level, a tag, a message and an optional throwable.
 */
package app.log;

public abstract interface LogWriter {
    public abstract void write(int logLevel, String tag, String message, Throwable throwable);
}
