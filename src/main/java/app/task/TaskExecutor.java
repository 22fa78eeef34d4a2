/*
 * Runs Task objects on one of three executors owned by a shared instance. execute and post go to
 * the cached pool, and executeOn picks a pool by number. postDelayed wraps a Runnable in a Task
 * that sleeps on its pool thread before running it.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.host.LogUtils;
import app.common.lib.text.codec.StringDecoder;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static final class Holder {
        /**
         * The Holder class is loaded only on the first getInstance call, and its three pools are
         * created at that point.
         */
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return Holder.getInstance();
    }

    public void execute(Task task) {
        executeOn(task, 2);
    }

    // 1: single thread, 2: cached pool, 3: fixed pool; other values are ignored
    public void executeOn(Task task, int poolType) {
        ExecutorService executorService;
        if (poolType != 1) {
            if (poolType == 2) {
                executorService = cachedPool;
            } else if (poolType != 3) {
                // Unknown pool types drop the task without running it or reporting anything.
                return;
            } else {
                executorService = fixedPool;
            }
        } else {
            executorService = singlePool;
        }
        executorService.execute(task);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // A null runnable is ignored.
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay ties up a pool thread while it sleeps; an interrupt cuts the
                        // wait short, but the runnable still runs.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = StringDecoder.decodeStringResource(new byte[]{}, 218) + getState();
                    LogUtils.debug(StringDecoder.decodeStringResource(new byte[]{}, 26), message);
                    runnable.run();
                }
            };
            // state holds the creation time in epoch seconds, which is logged when the task runs.
            task.setState((int) (System.currentTimeMillis() / 1000));
            execute(task);
        }
    }
}
