/*
 * Sets an empty FrameLayout as its whole content and does nothing else; it never calls setResult,
 * so a caller waiting for a result gets RESULT_CANCELED.
 */
package com.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The real-name login screen the real-name check opens. Its sign-in form belongs to the
 * game-SDK login service (not rebuilt): this is its plain screen.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
