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

    public static boolean assetExists(String str, Context context) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            String str2 = "";
            if (str.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 146)) > 0) {
                str2 = str.substring(0, str.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 221)));
                str = str.substring(Math.min(str.lastIndexOf(StringDecoder2.ringBuffer(new byte[]{}, 9)) + 1, str.length()), str.length());
            }
            String[] strArrList = assets.list(str2);
            if (strArrList != null) {
                for (String str3 : strArrList) {
                    if (str3.equals(str)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    public static String readAssetText(String str, Context context) {
        if (assetExists(str, context)) {
            try {
                InputStream inputStreamOpen = context.getAssets().open(str);
                byte[] bArr = new byte[inputStreamOpen.available()];
                inputStreamOpen.read(bArr);
                inputStreamOpen.close();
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
