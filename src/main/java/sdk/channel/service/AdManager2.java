/*
 * A Runnable whose run only cancels its own schedule. After setStopped(true), the next run cancels
 * the future, provided setFuture has already been given it.
 */
package sdk.channel.service;

import java.util.concurrent.ScheduledFuture;

/** The channel heartbeat: runs every second while logged in, and cancels itself once stopped. */
public class AdManager2 implements Runnable {
    private volatile ScheduledFuture<?> future;
    private volatile boolean stopped;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        // Both fields are volatile, so setters called on other threads are seen here. With no
        // future set yet, the run does nothing and the schedule keeps going.
        if (stopped && future != null) {
            future.cancel(false);
        }
    }
}
