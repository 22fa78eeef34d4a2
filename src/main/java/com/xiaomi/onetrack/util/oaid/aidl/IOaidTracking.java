/*
 * Client proxy for a Binder service offering four tracking calls. Proxy turns getOaid,
 * isTrackingEnabled and reset into transactions with codes 3, 2 and 6, answers isSupported
 * locally, and maps every failure to a default: null, false or nothing. Stub defines no
 * asInterface, so a Proxy is built straight from an IBinder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.core.core.RemoteConfig.RemoteConfig.StringDecoder;
import app.core.core.RemoteConfig.RemoteConfig.StringDecoder2;

public interface IOaidTracking extends IInterface {
    boolean isSupported();

    String getOaid();

    void reset();

    boolean isTrackingEnabled();

    abstract class Stub extends Binder implements IOaidTracking {
        public static class Proxy implements IOaidTracking {
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() {
                // Answered without a binder call, so the result is false whatever the remote
                // service supports.
                return false;
            }

            @Override
            public boolean isTrackingEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 145));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A reply int of 0 means enabled: 0 gives true, 1 or any other value gives
                    // false, and a failed call also gives false.
                    if (reply.readInt() == 0) {
                        result = true;
                    }
                    return result;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 108));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    // Unlike the other getOaid proxies in this package, failures here are dropped
                    // without a stack trace.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 169));
                    // Code 6 expects no return value; readException is still read so a remote
                    // error is consumed, and every failure is ignored.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable unused) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
