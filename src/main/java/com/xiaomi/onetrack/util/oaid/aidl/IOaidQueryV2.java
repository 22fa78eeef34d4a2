/*
 * Client side of a Binder interface whose query call sends three strings, pkg, param and sign, and
 * reads back one string. Stub.asInterface returns a same-process IOaidQueryV2 when the binder has
 * one attached and otherwise wraps it in a Proxy that performs the Parcel exchange.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.core.core.RemoteConfig.RemoteConfig.StringDecoder;
import app.core.core.RemoteConfig.RemoteConfig.StringDecoder2;

public interface IOaidQueryV2 extends IInterface {

    abstract class Stub extends Binder implements IOaidQueryV2 {
        public static IOaidQueryV2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 41));
            if (queryLocalInterface != null && queryLocalInterface instanceof IOaidQueryV2) {
                return (IOaidQueryV2) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }


        public static class Proxy implements IOaidQueryV2 {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String query(String pkg, String param, String sign) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token lets the remote side check the descriptor before it
                    // reads the three strings written after it.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 48));
                    data.writeString(pkg);
                    data.writeString(param);
                    data.writeString(sign);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Runs on every path, so both pooled Parcels are returned even after a
                    // failure.
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
