/*
 * Opens a file with whichever app handles its MIME type, guessed from the file's extension. A
 * failure to start that app is logged, not thrown.
 */
package app.config.host;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

// Opens a downloaded file with the app the system picks for its type (an APK goes to the installer).
public class FileOpener {
    public static void openFile(Context context, File file) {
        // For example, "a.apk" yields "apk", which maps to the package-archive type. An unknown
        // extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        // NEW_TASK is required because the context may not be an Activity. The read grant lets the
        // receiving app open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.warn("FileOpener", "no app opens " + file + ": " + e);
        }
    }
}
