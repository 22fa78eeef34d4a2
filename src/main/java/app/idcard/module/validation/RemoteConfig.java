/*
 * Gives a registration activity three ready Runnables that each show a short toast, plus a store
 * for the account last registered. A subclass posts them to report a bad account, mismatched
 * passwords or a wrong ID card number; for the last, it sets idCardMessage first. dispatcher
 * exists only once onCreate has run.
 */
package app.idcard.module.validation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.core.util.StringDecoder.StringDecryptor.StringDecoder2;

/**
 * Base of the registration screen (com.privevex.RegisterActivity): its handler, the delayed field
 * checks, the progress dialog, the last ID-card check text and the store of the registered account.
 */
public class RemoteConfig extends Activity {

    /**
     * Not assigned in this class; whatever posts the check runnables through it has to set it
     * first.
     */
    public Handler handler;
    /** the text of the last ID-card check */
    public String idCardMessage = "";
    public ProgressDialog progressDialog;
    /**
     * Created in onCreate, so it is null before that.
     */
    public AccountStore dispatcher;

    /** the account lacks its required part */
    public Runnable accountCheck = new Runnable() {
        @Override
        public void run() {
            // Toast needs a thread with a Looper, so these runnables have to run on the main
            // thread, for example through a main-thread handler.
            showMessage(StringDecoder2.decode(new byte[] {}, 134));
        }
    };

    /** the two passwords differ */
    public Runnable confirmCheck = new Runnable() {
        @Override
        public void run() {
            showMessage(StringDecoder2.decode(new byte[] {}, 100));
        }
    };

    /** the ID card number is wrong */
    public Runnable idCardCheck = new Runnable() {
        @Override
        public void run() {
            // idCardMessage is read when the runnable runs, not when it is posted, so the text set
            // last before the run is shown.
            showMessage(idCardMessage);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher = new AccountStore(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Remembers the last registered account. */
    public static class AccountStore {
        public final Context context;

        public AccountStore(Context context) {
            // Keeps the application context so the store does not hold on to the activity.
            this.context = context.getApplicationContext();
        }

        public void record(String account) {
            // Uses a preferences file named after this class; apply writes in the background, and
            // each call overwrites the previous account.
            context.getSharedPreferences(AccountStore.class.getName(), Context.MODE_PRIVATE)
                    .edit().putString("account", account).apply();
        }
    }
}
