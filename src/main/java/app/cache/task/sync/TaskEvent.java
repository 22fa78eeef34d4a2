/*
 * Carries one download update for the worker with the given id. Each constructor fills only the
 * fields its kind of update needs: progress with a message, progress with a byte position, or a
 * file path. The other fields stay at 0 or null.
 */
package app.cache.task.sync;

// EventBus payload of a DownloadWorker: state 0 start, 1 progress, 2 done, 3 error.
public class TaskEvent {
    public final long id;
    public final int state;
    public int progress;
    public String message;
    public long position;
    public String path;

    public TaskEvent(long id, int state, int progress, String message) {
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    public TaskEvent(long id, int state, int progress, long position) {
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.position = position;
    }

    public TaskEvent(long id, int state, String path) {
        this.id = id;
        this.state = state;
        this.path = path;
    }
}
