package com.privacy;

import android.app.Activity;

/** The privacy screen the launch flow and the agreement links open (plain form). */
public class PrivacyActivity extends Activity {
}
