/*
 * Meant to be run on a repeating schedule. setFuture must receive that schedule's handle so the
 * first ready run can cancel it, and only the listeners added before that run are told. Setting
 * the flag back to false afterwards changes nothing.
 */
package sdk.channel.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * Polled task: once the ready flag is set ({@link #setPriority(boolean)}), tells its
 * listeners one time and cancels its own schedule.
 */
public class StateWatcher implements Runnable {
    private final List<ReadyListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;
    private volatile ScheduledFuture<?> future;
    /**
     * Read and written only inside the synchronized run, so it needs no volatile. It keeps the
     * notification to a single time even if a run was already queued.
     */
    private boolean fired;

    public void addListener(ReadyListener listener) {
        listeners.add(listener);
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setPriority(boolean ready) {
        this.ready = ready;
    }

    @Override
    public synchronized void run() {
        if (!ready || fired) {
            return;
        }
        fired = true;
        // cancel(false) does not interrupt the current run, so the listeners below are still
        // called. Without a future, later runs just return because fired is true.
        if (future != null) {
            future.cancel(false);
        }
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added from other threads
        // during this loop cause no exception.
        for (ReadyListener listener : listeners) {
            listener.onReady();
        }
    }
}
