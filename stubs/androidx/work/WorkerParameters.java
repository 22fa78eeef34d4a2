// Stand-in for androidx.work's WorkerParameters (work-runtime is not served as a jar):
// it carries the input Data handed to a worker.
package androidx.work;

/**
 * Holds only the input Data, unlike WorkManager's class, which also carries the work id, tags and
 * run attempt count.
 */
public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
