// Stand-in for the UC crash SDK's client interface (the SDK cannot be had): the callbacks the crash bridge implements.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    File onBeforeUploadLog(File file);

    void onAddCrashStats(String statsName, int statsType, int statsValue);

    void onCrashRestarting(boolean restarting);

    void onClientProcessLogGenerated(String process, File file, String logType);

    String onGetCallbackInfo(String logType, boolean isNative);
}
