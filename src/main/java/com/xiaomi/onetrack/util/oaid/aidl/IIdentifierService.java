/*
 * Defines a Binder interface for querying device identifiers (UDID, VAID, per-package OAID and
 * VAID, and a support flag) together with both ends of its wire protocol. On the service side,
 * IdentifierStub.onTransact dispatches incoming transactions by code. IdentifierProxy marshals
 * each call for a remote IBinder, and asInterface picks between an in-process implementation and a
 * new proxy. The two sides agree only through transaction codes 1 to 5, the interface token and
 * the order of written values, so a change on one side must be mirrored on the other.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.guard.strings.codec.decode.StringDecoder;
import app.guard.strings.codec.decode.StringDecoder2;

public interface IIdentifierService extends IInterface {

    String getUdid();

    String getOaidByPackage(String pkg);

    String getVaid();

    String getVaidByPackage(String pkg);

    boolean isSupported();

    public static abstract class IdentifierStub extends Binder implements IIdentifierService {

        /**
         * A null binder gives null. When queryLocalInterface yields an in-process
         * IIdentifierService it is used directly without parceling; otherwise every call goes
         * through a new IdentifierProxy.
         */
        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(StringDecoder2.timer(new byte[]{}, 160));
            if (iInterface != null && iInterface instanceof IIdentifierService) {
                return (IIdentifierService) iInterface;
            }
            return new IdentifierProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder2.timer(new byte[]{}, 98);
            // Codes map as 1 getUdid, 2 getVaid, 3 isSupported, 4 getOaidByPackage and 5
            // getVaidByPackage, matching the codes IdentifierProxy passes to transact.
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose leading interface token does not
                    // match the descriptor, so each proxy method must write that token first.
                    data.enforceInterface(descriptor);
                    String result = getUdid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;

                case 2:
                    data.enforceInterface(descriptor);
                    String result2 = getVaid();
                    reply.writeNoException();
                    reply.writeString(result2);
                    return true;

                case 3:
                    data.enforceInterface(descriptor);
                    boolean isSupport = isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy reads any
                    // nonzero value back as true.
                    reply.writeInt(isSupport ? 1 : 0);
                    return true;

                case 4:
                    data.enforceInterface(descriptor);
                    // The package name is read right after the token, in the same position where
                    // the proxy writes it.
                    String result3 = getOaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;

                case 5:
                    data.enforceInterface(descriptor);
                    String result4 = getVaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result4);
                    return true;

                // Answers the standard Binder descriptor query without enforcing a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;

                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class IdentifierProxy implements IIdentifierService {
            private IBinder remote;

            public IdentifierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid() {
                Parcel params = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    // The inner finally recycles both parcels on every path, including after the
                    // string has been read. The outer catch turns a RemoteException, or an
                    // exception rethrown by readException, into a null result.
                    try {
                        params.writeInterfaceToken(StringDecoder.downloader(new byte[]{}, 22));
                        remote.transact(1, params, result, 0);
                        result.readException();
                        return result.readString();
                    } finally {
                        result.recycle();
                        params.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getVaid() {
                Parcel params = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    try {
                        params.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 143));
                        remote.transact(2, params, result, 0);
                        result.readException();
                        return result.readString();
                    } finally {
                        result.recycle();
                        params.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public boolean isSupported() {
                Parcel params = Parcel.obtain();
                Parcel result = Parcel.obtain();
                // Stays false when the transaction or read fails, so an unreachable service reads
                // as unsupported.
                boolean supported = false;
                try {
                    params.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 234));
                    remote.transact(3, params, result, 0);
                    result.readException();
                    if (result.readInt() != 0) {
                        supported = true;
                    }

                    result.recycle();
                    params.recycle();
                } catch (Throwable throwable) {
                    result.recycle();
                    params.recycle();
                }
                return supported;
            }

            @Override
            public String getOaidByPackage(String pkg) {
                Parcel params = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    try {
                        params.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 186));
                        // The argument follows the token, matching the read order in onTransact's
                        // cases 4 and 5.
                        params.writeString(pkg);
                        remote.transact(4, params, result, 0);
                        result.readException();
                        return result.readString();
                    } finally {
                        result.recycle();
                        params.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String getVaidByPackage(String pkg) {
                Parcel params = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    try {
                        params.writeInterfaceToken(StringDecoder.downloader(new byte[]{}, 89));
                        params.writeString(pkg);
                        remote.transact(5, params, result, 0);
                        result.readException();
                        return result.readString();
                    } finally {
                        result.recycle();
                        params.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }
}
