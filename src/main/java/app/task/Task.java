/*
 * Runnable base that wraps a subclass's doWork with optional listener callbacks before and after
 * it, plus a free int state.
 */
package app.task;

public abstract class Task implements Runnable {

    public int state = 0;
    public TaskListener listener;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void run() {
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskStarted(this);
        }
        // If doWork throws, onTaskFinished is skipped.
        doWork();
        TaskListener taskListener2 = this.listener;
        if (taskListener2 != null) {
            taskListener2.onTaskFinished(this);
        }
    }

    public abstract void doWork();
}
