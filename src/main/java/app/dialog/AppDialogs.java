/*
 * Builds two chained dark-themed alert dialogs on an Activity. The first dialog's positive button
 * opens the second. The second dialog's positive button clears caches through CacheCleaner, runs a
 * shell command built from the package name, finishes the activity and ends the process. The
 * second dialog's message is a string resource formatted with the version from RemoteConfig,
 * framed by two decoded fragments and rendered as HTML. A dp-to-pixel helper rounds to whole
 * pixels.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.fy.wdxd.mi.R;

import java.io.IOException;

import app.config.host.CacheCleaner;

// 应用弹框
public class AppDialogs {

    /**
     * Title and message come from string resources, while the button labels are produced by the
     * decoders each time the dialog is built.
     */
    public static void showConfirm(final Activity activity) {

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        confirmDialog.setTitle(activity.getResources().getString(R.string.qjl));
        confirmDialog.setMessage(activity.getResources().getString(R.string.r1a));
        confirmDialog.setPositiveButton(app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 158),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is captured as final so this listener can pass it on to the
                        // second dialog.
                        showRestartDialog(activity);
                    }
                });
        confirmDialog.setNegativeButton(app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 139),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        confirmDialog.create().show();
    }

    public static void showRestartDialog(final Activity activity) {

        AlertDialog.Builder restartConfirmDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        restartConfirmDialog.setTitle(activity.getResources().getString(R.string.v9j));

        String message = activity.getResources().getString(R.string.r4z);
        // The format resource must hold a placeholder for one string; the version is joined
        // between two decoded fragments before substitution, and Html.fromHtml then interprets any
        // markup in the result.
        message = String.format(message,
                app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 140)
                        + RemoteConfig.getInstance().getVersion()
                        + app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 186)
        );
        restartConfirmDialog.setMessage(Html.fromHtml(message));

        // 获取屏幕高度信息
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen height is read before the dialog is created so it can size the window once
        // the dialog is shown.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int heightPixels = displayMetrics.heightPixels;

        restartConfirmDialog.setPositiveButton(app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 253),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is dismiss, clear caches, run the command, finish, exit. The
                        // application context is used for clearing because it outlives the
                        // activity being finished.
                        dialog.dismiss();
                        // 清除缓存, 执行命令后退出应用
                        CacheCleaner.clearAll(activity.getApplicationContext());
                        try {
                            // exec starts the command without waiting for it, and an IOException
                            // is only printed, so finish and exit still run.
                            Runtime.getRuntime().exec(app.core.util.text.codec.TextDecoder.decode(new byte[]{}, 187) + activity.getPackageName());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        activity.finish();
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });
        restartConfirmDialog.setNegativeButton(app.core.util.text.codec.StringDecoder.decode(new byte[]{}, 122),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = restartConfirmDialog.create();
        dialog.show();

        // The window is sized only after show(), once it has been set up. For example, a
        // 1920-pixel-tall screen gives a dialog 480 pixels high.
        Window dialogWindow = dialog.getWindow();
        // 设置对话框宽度充满父布局, 高度为屏幕高度的四分之一 (像素)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                heightPixels / 4);
    }


    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel; for example, 10 dp at density 2.75 is 27.5 + 0.5, truncated to
     * 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
