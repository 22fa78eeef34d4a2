/*
 * Client side of a Binder interface whose one call sends three strings and receives one string
 * back. Stub.asInterface turns an IBinder into either a same-process IOaidQuery or a Proxy, and
 * the Proxy's query does the Parcel round trip, returning null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.core.core.RemoteConfig.RemoteConfig.StringDecoder2;

public interface IOaidQuery extends IInterface {

    abstract class Stub extends Binder implements IOaidQuery {
        public static IOaidQuery asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 111));
            // The local object is used only if it implements IOaidQuery; a null result or any
            // other type gets a Proxy around the binder.
            if (queryLocalInterface != null && queryLocalInterface instanceof IOaidQuery) {
                return (IOaidQuery) queryLocalInterface;
            }
            return new Proxy(binder);
        }


        public static class Proxy implements IOaidQuery {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String query(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 56));
                    // The three arguments are written in this order, so the receiving side must
                    // read them in the same order or their meanings swap.
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
