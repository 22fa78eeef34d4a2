/*
 * Callbacks that Task.run invokes before and after doWork.
 */
package app.task;

public interface TaskListener {

    void onTaskStarted(Task task);
    void onTaskFinished(Task task);
}
