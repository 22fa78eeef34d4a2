/*
 * Runnable posted by ConfigResultListener that runs the remote check with that listener's startup
 * flag.
 */
package app.launch.dialog;

public class RetryRunnable implements Runnable {
    public final ConfigResultListener owner;

    public RetryRunnable(ConfigResultListener resultListener) {
        this.owner = resultListener;
    }

    @Override
    public void run() {
        this.owner.remoteConfig.checkRemote(this.owner.startup);
    }
}
