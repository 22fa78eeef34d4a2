/*
 * Checks whether an asset exists and reads a whole asset as text for callers that hold a Context.
 * readAssetText calls assetExists first, so it opens only paths the folder listing confirms. Every
 * failure ends in false or an empty string rather than an exception.
 */
package app.config.host;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.shared.text.codec.strings.StringDecoder2;
import app.singleton.SingletonProvider;

public class AssetUtils extends SingletonProvider {

    /**
     * Empty or null paths return false before the AssetManager is touched.
     */
    public static boolean assetExists(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            String folder = "";
            // The path is split only when a separator lies past index 0. When the separator is
            // absent or at index 0, the root folder is listed and the whole path is compared as
            // the name.
            if (path.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 146)) > 0) {
                folder = path.substring(0, path.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 221)));
                path = path.substring(Math.min(path.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 9)) + 1, path.length()), path.length());
            }
            // Only the entries directly inside that folder are listed, and each is compared to the
            // name with exact, case-sensitive equality.
            String[] strArrList = assets.list(folder);
            if (strArrList != null) {
                for (String name : strArrList) {
                    if (name.equals(path)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // A listing failure is printed and then falls through to false, the same result as a
            // missing name.
            e.printStackTrace();
        }
        return false;
    }
    public static String readAssetText(String path, Context context) {
        if (assetExists(path, context)) {
            try {
                InputStream inputStreamOpen = context.getAssets().open(path);
                // The buffer is sized from available() and filled by a single read call.
                byte[] bArr = new byte[inputStreamOpen.available()];
                inputStreamOpen.read(bArr);
                inputStreamOpen.close();
                // API 19 and later use the StandardCharsets constant, while older levels look up a
                // charset by name.
                if (Build.VERSION.SDK_INT >= 19) {
                    return new String(bArr, StandardCharsets.UTF_8);
                }
                return new String(bArr, Charset.forName(StringDecoder2.ringBuffer(new byte[]{}, 1)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
