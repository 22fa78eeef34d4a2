package app.ui.update;

public class DownloadRunnable implements Runnable {
    public final DialogRunnable parent;

    public DownloadRunnable(DialogRunnable parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public void run() {
        DialogRunnable dialogRunnable = this.parent;
        UpdateManager.hideStatusBar(dialogRunnable.owner, dialogRunnable.activity, dialogRunnable.info, dialogRunnable.code);
    }
}
