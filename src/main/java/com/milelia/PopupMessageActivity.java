/*
 * Shows a message from the launching Intent in a small non-modal window pinned to the top of the
 * screen. The popup closes when the close view is tapped or the user touches outside it. One
 * orientation value, read at start, decides the orientation request, the window width and offset,
 * and the text styling. After the message is set, onCreate stores a boolean flag in the preference
 * store.
 */
package com.milelia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fy.wdxd.mi.R;

import app.strings.internal.codec.decode.RemoteConfig;
import app.strings.internal.codec.decode.StringDecoder;
import app.config.host.PreferenceStore;
import app.config.host.LogUtils;
import app.notice.common.task.DensityHelper;

public class PopupMessageActivity extends Activity {
    
    /**
     * Both fields are filled in onCreate and stay null until it runs.
     */
    public TextView messageView;
    public String message;
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int targetSdkVersion = applicationInfo.targetSdkVersion;
        // Read once and reused below, for the orientation request, the window layout and the
        // landscape text styling.
        final int orientation = app.remote.config.StringDecoder.getInstance().getOrientation();
        // Requesting an orientation here is skipped on Android 8.0/8.1 for apps targeting 28+
        if (targetSdkVersion >= android.os.Build.VERSION_CODES.P && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            // In that case the popup only logs and keeps the orientation from its declaration.
            LogUtils.info(StringDecoder.decode(new byte[0], 183), RemoteConfig.decodeString(new byte[0], 193));
        } else {
            setRequestedOrientation(orientation);
        }
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH sends ACTION_OUTSIDE to onTouchEvent, which closes the popup.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        final Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.horizontalMargin = 0;
        int topOffset = 0;
        // In landscape the window spans the full width with no offset. Otherwise y is set to the
        // status bar height, so if getStatusBarHeight returns 72 px the popup's top edge sits 72
        // px down.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.verticalMargin = 0;
        } else {
            topOffset = getStatusBarHeight();
        }
        layoutParams.y = topOffset;
        window.setAttributes(layoutParams);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y0m);
        // The close view just finishes the activity; no result is set.
        View closeView = findViewById(R.id.dss);
        
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The extra's key comes from StringDecoder. If the extra is absent, message is null and
        // the text view is left empty.
        message = intent.getStringExtra(StringDecoder.decode(new byte[0], 116));
        messageView = (TextView) findViewById(R.id.z4a);
        // In landscape the text shrinks to 10sp and is left-aligned. Its layout params are
        // replaced with 10dp side margins and a 2dp top margin, which assumes the view's parent is
        // a RelativeLayout.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LogUtils.warn(StringDecoder.decode(new byte[0], 3), RemoteConfig.decodeString(new byte[0], 77));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            params.leftMargin = DensityHelper.dpToPx(this, 10.0f);
            params.rightMargin = DensityHelper.dpToPx(this, 10.0f);
            params.topMargin = DensityHelper.dpToPx(this, 2.0f);
            messageView.setLayoutParams(params);
        }
        messageView.setText(message);
        // True is stored under decoded keys on every creation, after the text is set.
        PreferenceStore.putBoolean(StringDecoder.decode(new byte[0], 179), RemoteConfig.decodeString(new byte[0], 42), true);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only because of WATCH_OUTSIDE_TOUCH. Returning true consumes it,
        // and all other events go to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Looks up a dimension resource by a decoded name, type and package. An id of 0 gives 0 px,
     * and an exception falls back to 30dp converted to pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        
        try {
            int resourceId = getResources().getIdentifier(RemoteConfig.decodeString(new byte[0], 48), RemoteConfig.decodeString(new byte[0], 69), RemoteConfig.decodeString(new byte[0], 247));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityHelper.dpToPx(this, 30.0f);
        }
        
        return result;
    }
    
    
}
