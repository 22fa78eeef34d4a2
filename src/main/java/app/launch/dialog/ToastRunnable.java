/*
 * Main-thread step for PollingTask when it stops while offline: it logs, sets a stored flag,
 * reports an event and shows a toast. The toast text comes from a string resource read through the
 * polling task's activity, which must therefore still hold valid resources.
 */
package app.launch.dialog;

import com.fy.wdxd.mi.R;
import com.talmetec.EventReporter;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.toast.ToastUtil;
import app.config.host.LogUtils;
import app.config.host.PreferenceStore;

public class ToastRunnable implements Runnable {
    public final PollingTask owner;

    public ToastRunnable(PollingTask pollingTask) {
        this.owner = pollingTask;
    }

    @Override
    public void run() {
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 180));
        // The flag is written before the event and the toast, so it is recorded even if the toast
        // fails.
        PreferenceStore.putBoolean(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 78), true);
        EventReporter.report(StringDecoder.decode(new byte[]{}, 244));
        ToastUtil.show(this.owner.activity, this.owner.activity.getResources().getString(R.string.be4));
    }
}
