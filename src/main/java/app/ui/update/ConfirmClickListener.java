/*
 * Handles a confirm tap on an update dialog. It closes the dialog, then picks a path from the
 * update type: hand off to another app, start a download through the owner's startDownload, or do
 * nothing. The download reports into a single TextView and ProgressBar with the index passed
 * through. The info, activity and owner come from the parent DialogRunnable.
 */
package app.ui.update;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.host.LogUtils;
import app.config.host.PreferenceStore;
import com.app.device.DeviceInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    public final DialogRunnable parent;
    public final ProgressBar pb;
    public final TextView tv;

    public ConfirmClickListener(DialogRunnable parent, Dialog dialog, TextView tv, ProgressBar pb, int index) {
        this.parent = parent;
        this.dialog = dialog;
        this.tv = tv;
        this.pb = pb;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Dismissed before any branching, so the dialog closes even when an unknown type makes the
        // method return without acting.
        this.dialog.dismiss();
        final String url = this.parent.info.getUrl();
        String downloadPath = PreferenceStore.getString(StringDecoder.decode(new byte[0], 203), url, "");
        // Type 0 downloads directly. Types 1 and 2 download only if their hand-off call returns
        // false. Other types stop here.
        if (this.parent.info.getType() != 0) {
            if (this.parent.info.getType() == 1) {
                LogUtils.info(StringDecoder.decode(new byte[0], 193), StringDecoder.decode(new byte[0], 229));
                DeviceInfo.initialize(this.parent.activity);
                if (DeviceInfo.openUriInApp(this.parent.activity.getPackageName())) {
                    return;
                }
            } else if (this.parent.info.getType() != 2) {
                return;
            } else {
                LogUtils.info(StringDecoder2.decode(new byte[0], 171), StringDecoder2.decode(new byte[0], 246));
                if (DeviceInfo.openUri(this.parent.info.getUrl())) {
                    return;
                }
            }
        }
        // Uses the stored path keyed by the URL, or an empty string when none was saved.
        this.parent.owner.startDownload(this.parent.activity, downloadPath, this.parent.info, this.tv, this.pb, this.index);
    }
}
