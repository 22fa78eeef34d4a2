/*
 * Runnable that, when run, passes the parent's owner, activity, update info and code to
 * UpdateManager.hideStatusBar.
 */
package app.ui.update;

public class DownloadRunnable implements Runnable {
    public final DialogRunnable parent;

    public DownloadRunnable(DialogRunnable parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        UpdateManager.hideStatusBar(this.parent.owner, this.parent.activity, this.parent.info, this.parent.code);
    }
}
