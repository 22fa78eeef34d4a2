/*
 * Binder client glue for a remote service that returns one string through getOaid:
 * Stub.asInterface hands back a same-process implementation when one is registered, otherwise a
 * Proxy that marshals the call into Parcels and yields null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.core.core.RemoteConfig.RemoteConfig.StringDecoder;
import app.core.core.RemoteConfig.RemoteConfig.StringDecoder2;

public interface IOaidInfo extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements IOaidInfo {
        public Stub() {
            // Registers this object under the decoded descriptor so a same-process
            // queryLocalInterface lookup with that descriptor returns it directly.
            attachInterface(this, StringDecoder.decode(new byte[]{}, 62));
        }

        public IOaidInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 27));
            if (local instanceof IOaidInfo) {
                return (IOaidInfo) local;
            }
            return new Proxy(iBinder);
        }
    }


    class Proxy implements IOaidInfo {
        private IBinder remote;

        public Proxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 168));
                this.remote.transact(1, data, reply, 0);
                // Rethrows an error reported by the remote side; the catch turns it, like a dead
                // binder, into a null result.
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
