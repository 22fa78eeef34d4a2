/*
 * Handles an exit tap. It reports an event keyed by whether the update is forced, cancels cached
 * work for the update URL if a cache manager exists, then finishes the activity and ends the
 * process.
 */
package app.ui.update;

import android.view.View;

import com.talmetec.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExitOnClickListener implements View.OnClickListener {
    public final int code;
    public final DialogRunnable parent;

    public ExitOnClickListener(DialogRunnable parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String eventName;
        Map<String, Object> params = new HashMap<>();
        // The event name and parameter key differ between forced and optional updates; the code
        // value is the same in both.
        if (this.parent.info.isForced()) {
            params.put(StringDecoder.decode(new byte[0], 198), Integer.valueOf(this.code));
            eventName = StringDecoder.decode(new byte[0], 233);
        } else {
            params.put(StringDecoder2.decode(new byte[0], 152), Integer.valueOf(this.code));
            eventName = StringDecoder.decode(new byte[0], 27);
        }
        EventReporter.report(eventName, params);
        if (this.parent.owner.cacheManager != null) {
            this.parent.owner.cacheManager.cancelByKey(this.parent.info.getUrl());
        }
        this.parent.activity.finish();
        // Terminates the whole process with status 0 right after finish, so nothing scheduled
        // later in this app gets to run.
        System.exit(0);
    }
}
