/*
 * Declares a single-method Binder interface returning an OAID string, with a proxy that performs
 * the call on a remote IBinder. Failures of any kind come back as null rather than as exceptions.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.guard.strings.codec.decode.StringDecoder2;

public interface IOaidService extends IInterface {
    String getOaid();

    // Binder proxy that reads the OAID from the remote service
    final class OaidServiceProxy implements IOaidService {
        private IBinder remote;

        public OaidServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result = null;
            try {
                _data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 99));
                // Code 3 and the token written above must match what the remote service expects.
                // The reply carries an exception status first, then the string.
                remote.transact(3, _data, _reply, 0);
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                _result = null;
            }
            // Recycling happens after the try/catch, so it runs whether the call succeeded or
            // failed.
            _data.recycle();
            _reply.recycle();
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
