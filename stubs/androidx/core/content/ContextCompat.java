// Stand-in for androidx.core's ContextCompat (library served only as an AAR):
// the platform's Context.checkPermission does the work for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
