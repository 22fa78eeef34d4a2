package app.sdk.account.register;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the real-name registration server, which cannot be had. It answers on the main thread from the
 * input it is given: it refuses an account already registered in it (status 1), else registers it (status 0,
 * with the new user's id).
 */
public class ActivityTracker {

    public static ActivityTracker instance;
    public final Map<String, String> accounts = new HashMap<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void register(final String account, String password, String realName, String idCard,
                         final RegisterCallback callback) {
        final boolean added = !accounts.containsKey(account);
        if (added) {
            accounts.put(account, realName);
        }
        final int userId = added ? accounts.size() : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(added ? 0 : 1, added ? "" : account, userId);
            }
        });
    }

    public interface RegisterCallback {
        void onResult(int status, String message, int userId);
    }
}
