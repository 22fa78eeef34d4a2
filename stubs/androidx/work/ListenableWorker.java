// Stand-in for androidx.work's ListenableWorker (work-runtime is not served as a jar):
// a worker bound to the application Context and its input Data; its startWork() future does the work.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    /**
     * Only success() exists here, unlike WorkManager's Result, which also offers failure(),
     * retry() and success(Data) with output data.
     */
    public static class Result {
        private static final Result SUCCESS = new Result();

        Result() {
        }

        public static Result success() {
            return SUCCESS;
        }
    }
}
