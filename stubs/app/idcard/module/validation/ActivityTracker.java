package app.idcard.module.validation;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the account registration server, which cannot be had. It answers on the main thread from the
 * input it is given: it refuses an account already registered in it (code 1), else registers it (code 0).
 */
public class ActivityTracker {

    public static ActivityTracker instance;
    public final Set<String> accounts = new HashSet<>();

    public static ActivityTracker warmUp() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void register(final String account, String password, String idCard, final Callback callback) {
        final boolean added = accounts.add(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(added ? 0 : 1, added ? "" : account, 0);
            }
        });
    }

    public interface Callback {
        void onResult(int code, String message, int userId);
    }
}
