/*
 * Lists the asset path first. A folder with entries gives one text per entry, in listing order. An
 * empty listing is treated as a file and read directly. Each text is decoded as UTF-8.
 */
package sdkcore.platform.base.support.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads config texts from the assets: every file of the folder at the path, or the one file there. */
public class ConfigFileReader {

    public static List<String> readAll(Context context, String path) {
        List<String> texts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(path);
            // AssetManager.list returns an empty array for a plain file, which sends it to the
            // single-file read. For example, a folder "cfg" holding a.json and b.json yields two
            // texts.
            if (names != null && names.length > 0) {
                for (String name : names) {
                    // Entries are opened as files. If one fails to open, for example a subfolder,
                    // the exception ends the loop and only the texts read before it are kept.
                    texts.add(read(context, path + "/" + name));
                }
            } else {
                texts.add(read(context, path));
            }
        } catch (Exception e) {
            // no such config: nothing to read
        }
        // Never null. A path that neither lists nor opens gives an empty list.
        return texts;
    }

    private static String read(Context context, String file) throws java.io.IOException {
        InputStream in = context.getAssets().open(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1, then decodes the whole buffer once, so
            // a multi-byte UTF-8 char split across two chunks stays intact.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // In the finally block, so the stream is closed even when a read fails.
            in.close();
        }
    }
}
