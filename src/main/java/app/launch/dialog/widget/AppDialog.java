/*
 * A dialog whose whole content is one plain TextView showing the string resource be4, in the theme
 * passed in.
 */
package app.launch.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fy.wdxd.mi.R;

/**
 * The launch dialog: tells that the device is offline.
 */
public class AppDialog extends Dialog {

    public AppDialog(Activity activity, int themeRes) {
        super(activity, themeRes);
        TextView message = new TextView(activity);
        message.setText(R.string.be4);
        setContentView(message);
    }
}
