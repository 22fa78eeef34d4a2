/*
 * Gives a registration activity three Runnables that each show a short toast, plus a store for the
 * last registered account. A subclass posts them to report a missing account part, differing
 * passwords or a wrong ID card number; before the last, it fills idCardMessage. dispatcher is
 * built in onCreate and is null before it.
 */
package app.sdk.account.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.common.util.text.decode.StringDecoder3;

/**
 * Base of the real-name registration screen (com.quatenex.RegisterActivity): its handler, the delayed
 * field checks, the progress dialog, the last ID-card check text and the store of the registered account.
 */
public class RemoteConfig extends Activity {

    /**
     * Never set here; code that posts the check runnables through it has to assign it first.
     */
    public Handler handler;
    /** the text of the last ID-card check */
    public String idCardMessage = "";
    public ProgressDialog progressDialog;
    public AccountStore dispatcher;

    /** the account lacks its required part */
    public Runnable accountCheck = new Runnable() {
        @Override
        public void run() {
            // A toast needs a Looper on the current thread, so these must run on the main thread,
            // for example through a main-thread handler.
            showToast(StringDecoder3.decode(new byte[]{}, 231));
        }
    };

    /** the two passwords differ */
    public Runnable confirmCheck = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecoder3.decode(new byte[]{}, 251));
        }
    };

    /** the ID card number is wrong */
    public Runnable idCardCheck = new Runnable() {
        @Override
        public void run() {
            // The field is read at run time, so whatever text was stored last before the run is
            // what appears.
            showToast(idCardMessage);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher = new AccountStore(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Remembers the last registered account. */
    public static class AccountStore {
        public final Context context;

        public AccountStore(Context context) {
            // Holding the application context keeps the store from holding on to the activity
            // after it is destroyed.
            this.context = context.getApplicationContext();
        }

        public void saveAccount(String account) {
            // Written with apply, in the background; the single "account" key is replaced on each
            // save.
            context.getSharedPreferences(AccountStore.class.getName(), Context.MODE_PRIVATE)
                    .edit().putString("account", account).apply();
        }
    }
}
