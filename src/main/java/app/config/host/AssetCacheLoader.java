/*
 * Reads config text in two tiers. A file with the same relative path under the app's private files
 * folder overrides the bundled asset, and the asset is used only when that file is absent, empty
 * or unreadable. loadConfigs lists an asset folder and passes each entry through the same lookup,
 * keeping only non-empty texts. All methods are static and report a missing or unreadable cached
 * copy as an empty result, never as an exception.
 */
package app.config.host;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads config texts: a cached copy in the app's files folder first, else the asset. */
public final class AssetCacheLoader {

    private AssetCacheLoader() {
    }

    /** The cached (downloaded) copy of a config file, "" if there is none. */
    public static String readCached(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        // The name may contain slashes. For example, "configs/a.json" maps to
        // filesDir/configs/a.json.
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read into one buffer sized from its length at this moment.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer is full. If the stream ends early, only the bytes actually read are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String load(Context context, String path) {
        String cached = readCached(context, path);
        // An empty cached file counts as missing, and the asset is read instead.
        return cached.isEmpty() ? AssetUtils.readAssetText(path, context) : cached;
    }

    /** The texts of all config files in a folder. */
    public static List<String> loadConfigs(Context context, String folder) {
        List<String> configs = new ArrayList<>();
        try {
            // Names come only from the asset folder, so a cached file with no asset of the same
            // name is never loaded.
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    String text = load(context, folder + "/" + name);
                    if (!text.isEmpty()) {
                        configs.add(text);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configs;
    }
}
