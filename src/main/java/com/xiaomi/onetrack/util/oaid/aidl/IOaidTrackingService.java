/*
 * Declares a Binder interface exposing an OAID and a tracking flag, with a proxy that calls a
 * remote IBinder. Code 1 returns the OAID string and code 2 returns an int. Both proxy methods
 * swallow every Throwable, so failures yield null for the OAID and false for the flag.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.guard.strings.codec.decode.StringDecoder2;

public interface IOaidTrackingService extends IInterface { // extends android.os.IInterface
    String getOaid();

    boolean isTrackingEnabled();

    // Binder proxy for the remote OAID service
    final class OaidTrackingProxy implements IOaidTrackingService {
        private IBinder remote;

        public OaidTrackingProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 93));
                // Code 1 fetches the identifier; any failure leaves result null.
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                result = null;
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        // true only when the remote service replies with 0
        @Override
        public boolean isTrackingEnabled() {
            // Starts at 1 so that a failed transaction or unreadable reply falls through to false.
            int limitEnabled = 1;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 18));
                remote.transact(2, data, reply, 0);
                reply.readException();
                limitEnabled = reply.readInt();
            } catch (Throwable throwable) {
            } finally {
                data.recycle();
                reply.recycle();
            }
            return limitEnabled == 0 ? true : false;
        }
    }
}
