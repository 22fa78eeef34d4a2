/*
 * Reads the installed package's version code and name from PackageManager once and caches them in
 * static fields, then compares them with values held in PreferenceStore to report whether the
 * version differs from the stored one. getVersionCode fills both fields, so versionName stays
 * empty until it has run. isVersionChanged and saveVersion each call it before using versionName.
 * saveVersion writes the current code and name through PreferenceStore.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.AltTextDecoder;
import app.text.TextDecoder;
import app.config.host.PreferenceStore;

public class AppVersion {
    public static String versionName = "";
    /**
     * -1 means the lookup has not yet succeeded; getVersionCode retries while the field holds it.
     */
    public static long versionCode = -1;

    public static boolean isVersionChanged(Context context){
        // Starts true, so a missing stored entry or any mismatch reports a change.
        boolean changed = true;
        if (PreferenceStore.contains(TextDecoder.decode(new byte[]{}, 198), "")
                && PreferenceStore.contains(AltTextDecoder.decode(new byte[]{}, 241), "")) {
            // Must run before versionName is compared, because that field is only set inside
            // getVersionCode.
            long currentCode = getVersionCode(context);
            long storedCode = PreferenceStore.getLong(AltTextDecoder.decode(new byte[]{}, 60), "", -1);
            String storedName = PreferenceStore.getString(AltTextDecoder.decode(new byte[]{}, 38), "", "");
            if (currentCode == storedCode && versionName.equals(storedName)) {
                changed = false;
            }
        }

        return changed;
    }

    public static void saveVersion(Context context){
        long versionCode = getVersionCode(context);
        PreferenceStore.putLong(AltTextDecoder.decode(new byte[]{}, 122), "", versionCode);
        PreferenceStore.putString(AltTextDecoder.decode(new byte[]{}, 38), "", versionName);
    }

    public static long getVersionCode(Context context){
        if(versionCode == -1){
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            try{
                info = pm.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28 (P); older releases only offer the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;

            }catch (PackageManager.NameNotFoundException e){
                // Resetting to -1 makes the next call retry; versionName keeps its earlier value.
                versionCode = -1;
                e.printStackTrace();
            }

        }
        return versionCode;
    }
}
