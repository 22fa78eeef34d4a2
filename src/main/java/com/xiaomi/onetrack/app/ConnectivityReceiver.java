/*
 * Listens for broadcast intents and, when the action matches either of two expected action
 * strings, writes one log line through Logger2 describing which action arrived. It keeps no state,
 * and ReceiverRegistry registers it for its actions.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.text.decoder.impl.StringDecryptor;
import stringguard.runtime.text.decoder.impl.StringDecoder;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the two accepted actions reach the log call; any other action is ignored without
        // logging.
        if (action.equals(StringDecryptor.decode(new byte[]{}, 17)) || action.equals(StringDecoder.decode(new byte[]{}, 118))) {
            // Picks one of two description strings by comparing the action again, so the logged
            // text depends on which accepted action was received.
            String actionDesc = action.equals(StringDecoder.decode(new byte[]{}, 165)) ? StringDecryptor.decode(new byte[]{}, 91) : StringDecoder.decode(new byte[]{}, 208);
            Logger2.log(StringDecoder.decode(new byte[]{}, 87), actionDesc);
        }
    }
}
