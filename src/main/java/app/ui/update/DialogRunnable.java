/*
 * When run on the UI thread, builds the update dialog in code. The update button hands the dialog,
 * message and progress bar to ConfirmClickListener. The second button goes to ExitOnClickListener
 * or DismissClickListener, depending on whether the update is forced. The dialog shown is kept in
 * the public field.
 */
package app.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds and shows the update dialog: the message, a progress bar, "update" and either
 * "exit" (forced update) or "later". A forced dialog that gets cancelled is shown again.
 */
public class DialogRunnable implements Runnable {
    public final UpdateManager owner;
    public final Activity activity;
    public final UpdateInfo info;
    public final int code;
    public Dialog dialog;

    public DialogRunnable(UpdateManager owner, Activity activity, UpdateInfo info, int code) {
        this.owner = owner;
        this.activity = activity;
        this.info = info;
        this.code = code;
    }

    @Override
    public void run() {
        // Stops before any view is made when the activity is finishing, since a dialog cannot be
        // shown on it.
        if (activity.isFinishing()) {
            return;
        }
        // Each run makes a new dialog and overwrites the field.
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText(info.getMessage());
        root.addView(message);
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progress);
        Button update = new Button(activity);
        update.setText("Update");
        update.setOnClickListener(new ConfirmClickListener(this, dialog, message, progress, code));
        root.addView(update);
        Button close = new Button(activity);
        if (info.isForced()) {
            close.setText("Exit");
            close.setOnClickListener(new ExitOnClickListener(this, code));
            // Cancelling a forced dialog, for example with back, posts a DownloadRunnable for this
            // runnable to the activity's view queue, so it runs after the cancel completes.
            dialog.setOnCancelListener(d -> activity.getWindow().getDecorView().post(new DownloadRunnable(this)));
        } else {
            close.setText("Later");
            close.setOnClickListener(new DismissClickListener(this, code, dialog));
        }
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
    }
}
