package sdk.channel.service;

import java.util.concurrent.ScheduledFuture;

/** The channel heartbeat: counts the seconds online while logged in, until stopped. */
public class AdManager2 implements Runnable {
    private volatile ScheduledFuture<?> future;
    private volatile boolean stopped;
    private volatile int beats;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public int getBeats() {
        return beats;
    }

    @Override
    public void run() {
        if (stopped) {
            if (future != null) {
                future.cancel(false);
            }
            return;
        }
        beats++;
    }
}
