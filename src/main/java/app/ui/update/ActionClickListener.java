/*
 * Handles a tap on an update action by using the update info's type to either hand off to another
 * app or start a download that updates the given download label, install label and progress bar.
 * The parent DialogRunnable supplies the info, activity and owner. The stored index is passed
 * through unchanged to the owner's startDownloadWithViews.
 */
package app.ui.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.host.LogUtils;
import app.config.host.PreferenceStore;
import com.app.device.DeviceInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final DialogRunnable parent;
    public final ProgressBar pb;
    public final TextView txtDownload;
    public final TextView txtInstall;

    public ActionClickListener(DialogRunnable parent, TextView txtDownload, TextView txtInstall, ProgressBar pb, int index) {
        this.parent = parent;
        this.txtDownload = txtDownload;
        this.txtInstall = txtInstall;
        this.pb = pb;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        final String url = this.parent.info.getUrl();
        // Looks up a stored path keyed by the update URL, defaulting to an empty string. Whatever
        // is found is handed to the download unchanged.
        String downloadPath = PreferenceStore.getString(StringDecoder.decode(new byte[0], 140), url, "");
        // Type 0 goes straight to the download. Types 1 and 2 first try a hand-off and fall
        // through to the download only when it returns false. Any other type returns without doing
        // anything.
        if (this.parent.info.getType() != 0) {
            if (this.parent.info.getType() == 1) {
                LogUtils.info(StringDecoder2.decode(new byte[0], 202), StringDecoder2.decode(new byte[0], 86));
                String packageName = this.parent.activity.getPackageName();
                // DeviceInfo is initialized with the activity before openUriInApp is called; the
                // type 2 branch does not do this before openUri.
                DeviceInfo.initialize(this.parent.activity);
                if (DeviceInfo.openUriInApp(packageName)) {
                    return;
                }
            } else if (this.parent.info.getType() != 2) {
                return;
            } else {
                LogUtils.info(StringDecoder2.decode(new byte[0], 79), StringDecoder.decode(new byte[0], 252));
                if (DeviceInfo.openUri(this.parent.info.getUrl())) {
                    return;
                }
            }
        }
        // Reached for type 0, or when the type 1 or 2 hand-off returned false.
        this.parent.owner.startDownloadWithViews(this.parent.activity, downloadPath, this.parent.info, this.txtDownload, this.txtInstall, this.pb, this.index);
    }
}
