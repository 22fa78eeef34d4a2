/*
 * Handles a dismiss tap. It reports an analytics event whose name and parameter key depend on
 * whether the update is forced, with the given code as the value. It then cancels cached work for
 * the update URL and closes the dialog.
 */
package app.ui.update;

import android.app.Dialog;
import android.view.View;

import com.talmetec.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DismissClickListener implements View.OnClickListener {
    public final int code;
    public final Dialog dialog;
    public final DialogRunnable parent;

    public DismissClickListener(DialogRunnable parent, int code, Dialog dialog) {
        this.parent = parent;
        this.code = code;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String eventName;
        Map<String, Object> params = new HashMap<>();
        // Forced and optional updates use different event names and parameter keys, but both carry
        // the same code.
        if (this.parent.info.isForced()) {
            params.put(StringDecoder.decode(new byte[0], 188), Integer.valueOf(this.code));
            eventName = StringDecoder2.decode(new byte[0], 35);
        } else {
            params.put(StringDecoder2.decode(new byte[0], 17), Integer.valueOf(this.code));
            eventName = StringDecoder.decode(new byte[0], 182);
        }
        EventReporter.report(eventName, params);
        // cacheManager may be absent, so cancellation is skipped then; the dialog is still
        // dismissed.
        if (this.parent.owner.cacheManager != null) {
            this.parent.owner.cacheManager.cancelByKey(this.parent.info.getUrl());
        }
        this.dialog.dismiss();
    }
}
