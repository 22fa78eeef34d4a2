/*
 * Adds nothing to Dialog: the constructor only passes the context on, so all behavior is Dialog's.
 */
package gamesdk.core.common.support.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** The real-name approval dialog that waits to be shown (see Dispatcher.pendingDialog). */
public class AuthDialog extends Dialog {
    public AuthDialog(Context context) {
        super(context);
    }
}
