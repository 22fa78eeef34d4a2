/*
 * Implements the crash SDK's client callback interface, logging each event through LogUtils and
 * passing generated log types to CrashLogStore's reporter. Most of the work is in
 * onGetCallbackInfo, which reads a class's static custom-log list, callback and Context by
 * reflection, then picks its answer by logType: a session id from a private static method, the
 * user callback's text, or the custom logs packed as JSON. Any other type, and any reflection
 * failure, yields null.
 */
package crash.client.bridge;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.host.LogUtils;
import app.analytics.api.CrashLogStore;
import app.util.text.StringDecoder.StringDecryptor.StringDecoder;
import app.util.text.StringDecoder.StringDecryptor.StringDecoder2;

public class CrashClientBridge implements ICrashClient {

    @Override
    public void onLogGenerated(File file, String logType) {
        // Logs the log type and file path, then records only the type; the file itself is not read
        // or changed here.
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 27),
                StringDecoder2.decode(new byte[]{}, 149) + logType
                        + StringDecoder.decode(new byte[]{}, 244)
                        + file.toString());
        CrashLogStore.StatsReporter.report(logType);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same file, so uploads go ahead with the SDK's log unchanged.
        return file;
    }

    @Override
    public void onAddCrashStats(String statsName, int statsType, int statsValue) {
        // The stats are only logged; nothing is stored or forwarded.
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 163),
                StringDecoder2.decode(new byte[]{}, 193) + statsName
                        + StringDecoder.decode(new byte[]{}, 225)
                        + statsType
                        + StringDecoder2.decode(new byte[]{}, 253)
                        + statsValue);
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 172),
                StringDecoder.decode(new byte[]{}, 172) + restarting);
    }

    /**
     * Logs generated in other processes are ignored.
     */
    @Override
    public void onClientProcessLogGenerated(String process, File file, String logType) {
    }

    @Override
    public String onGetCallbackInfo(String logType, boolean isNative) {
        // Declared outside the try so the JSON step after it can read the list.
        ArrayList mCustomLogs = null;
        try {
            // Reads the crash SDK's private static state by reflection.
            final Class cls = Class.forName(
                    StringDecoder2.decode(new byte[]{}, 220));
            Field mCustomLogsField = cls
                    .getDeclaredField(StringDecoder2.decode(new byte[]{}, 73));
            mCustomLogsField.setAccessible(true);
            // Passing null to get works only because these fields are static. If the list field
            // holds null, the size call in the debug line below throws, the catch returns null,
            // and no branch runs.
            mCustomLogs = (ArrayList) mCustomLogsField.get(null);
            Field mCallbackField = cls
                    .getDeclaredField(StringDecoder.decode(new byte[]{}, 84));
            mCallbackField.setAccessible(true);
            UMCrashCallback mCallback = (UMCrashCallback) mCallbackField.get(null);
            Field contextField = cls
                    .getDeclaredField(StringDecoder2.decode(new byte[]{}, 12));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            LogUtils.debug(
                    StringDecoder2.decode(new byte[]{}, 110),
                    StringDecoder.decode(new byte[]{}, 203)
                            + mCustomLogs.size()
                            + StringDecoder.decode(new byte[]{}, 231)
                            + mCallback
                            + StringDecoder2.decode(new byte[]{}, 166)
                            + context);

            // A logType equal to this string skips every branch and falls through to the JSON step
            // after the try.
            if (!StringDecoder.decode(new byte[]{}, 75).equals(logType)) {
                if (StringDecoder.decode(new byte[]{}, 232).equals(logType)) {
                    Method getSessionIdMethod = cls
                            .getDeclaredMethod(StringDecoder.decode(new byte[]{}, 152),
                                    Context.class);
                    getSessionIdMethod.setAccessible(true);
                    // The method is static, so it is invoked with a null receiver and the
                    // reflected Context.
                    String sessionId = (String) getSessionIdMethod.invoke(null, context);
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 197),
                            StringDecoder.decode(new byte[]{}, 116) + sessionId);
                    return sessionId;
                }
                if (StringDecoder.decode(new byte[]{}, 186).equals(logType)) {
                    if (mCallback != null) {
                        String userLog = mCallback.onCallback();
                        if (userLog == null) {
                            return null;
                        }
                        // The trimmed length in default-charset bytes decides, but the untrimmed
                        // text is what gets passed on. For example, 300 bytes go to splitByByte
                        // with a limit of 256, while 200 bytes are returned as they are.
                        if (userLog.trim().getBytes().length > 256) {
                            return UMCrashUtils.splitByByte(userLog, 256);
                        }
                        return userLog;
                    }
                    return null;
                }
                // Unmatched log types get no callback info.
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 33),
                    StringDecoder.decode(new byte[]{}, 193) + e);
            // Any failure from lookup, access, a cast or the invoked method ends here, so the SDK
            // receives null rather than an exception.
            return null;
        }
        String messageJson;
        try {
            // An empty list returns null, so no JSON holding an empty array is ever built.
            if (mCustomLogs == null || mCustomLogs.size() <= 0) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            // The root object gets two fixed entries, a 0 and a decoded string, before the message
            // array is added.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 52),
                    0);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 240),
                    StringDecoder.decode(new byte[]{}, 165));
            JSONArray messageArray = new JSONArray();
            for (int i = 0; i < mCustomLogs.size(); ++i) {
                String log = (String) mCustomLogs.get(i);
                // Null entries are skipped, so the array can be shorter than the list.
                if (log != null) {
                    JSONObject messageObject = new JSONObject();
                    messageObject.put(StringDecoder2.decode(new byte[]{}, 178),
                            log);
                    messageArray.put(messageObject);
                }
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 22), messageArray);
            messageJson = jsonObject.toString();
        } catch (Throwable e) {
            // A JSON or cast failure, such as a non-String entry in the list, returns null.
            return null;
        }
        try {
            Log.i(StringDecoder.decode(new byte[]{}, 237),
                    StringDecoder2.decode(new byte[]{}, 96)
                            + messageJson);
        } catch (Throwable e) {
            // A failed log call does not change the result.
        }
        // The JSON is returned even when the Log.i call before it fails.
        return messageJson;
    }
}
