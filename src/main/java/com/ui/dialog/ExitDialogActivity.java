package com.ui.dialog;

import android.app.Activity;

/** The exit screen the launch flow opens (plain form). */
public class ExitDialogActivity extends Activity {
}
