/*
 * Posts Android messages through one main-looper Handler and passes each to every registered
 * listener on the main thread. addIntCallback wraps an int callback as a listener fed each
 * message's what value, and getInstance returns one shared hub built when the holder class is
 * first used.
 */
package app.notice.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.core.strings.StringDecryptor.Decoders.StringDecoder;

// Main-thread Handler that hands every message to the registered listeners.
public class MessageHub extends Handler {
    public static final String TAG = MessageHub.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    public static class ListenerHolder {
        /**
         * Built on first access to this holder class, so the hub and its main-looper binding exist
         * only once getInstance is called.
         */
        public static final MessageHub INSTANCE = new MessageHub();

        public static MessageHub getInstance() {
            return INSTANCE;
        }
    }

    public MessageHub() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 20));
    }

    public static MessageHub getInstance() {
        return ListenerHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (getListenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 186));
        }
    }

    public synchronized int getListenerCount() {
        return listeners.size();
    }

    /**
     * 在此处通知收件人
     */
    public final void dispatch(Message msg) {
        // Iterates a snapshot, so a listener added during dispatch is not called for this message;
        // the loop runs from the last added listener to the first.
        Object[] listeners = this.listeners.toArray();
        int currentListenerSize = listeners.length - 1;
        for (int i = currentListenerSize; i >= 0; i--) {
            MessageListener ml = (MessageListener) listeners[i];
            ml.onMessage(msg);
        }
    }


    /**
     * 收件人
     */
    public interface MessageListener {
        void onMessage(Message msg);
    }

    public interface IntCallback {
        void onResult(int value);
    }

    public synchronized void addIntCallback(IntCallback callback) {
        // Each call adds a new wrapper, so registering the same callback twice makes it fire twice
        // per message.
        listeners.add(msg -> callback.onResult(msg.what));
    }
}
