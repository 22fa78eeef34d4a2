/*
 * A single static, unsynchronized slot. Each write replaces the dialog held before.
 */
package gamesdk.core.common.support.ui;

import gamesdk.core.common.support.ui.dialog.AuthDialog;

/** Holds the real-name approval dialog waiting to be shown. */
public class Dispatcher {
    public static AuthDialog pendingDialog;
}
