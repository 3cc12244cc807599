/*
 * Declares a Binder interface for registering callbacks with a service and exchanging byte arrays
 * with it, plus a client-side proxy that marshals each call. asInterface returns the in-process
 * implementation when the binder has one, and otherwise wraps the binder in RemoteProxy. Each
 * proxy method writes the interface token and its arguments into a Parcel, makes a synchronous
 * transact call with a fixed code, rethrows any remote exception and reads the result. Both
 * parcels are recycled in finally.
 */
package com.tencent.ysdk.shell;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    int registerCallback(AnimationUtil callback) throws RemoteException;

    int registerKeyedCallback(String key, String callbackId, AnimationUtil callback)
            throws RemoteException;

    byte[] fetchData(String callbackId, byte[] data) throws RemoteException;

    void sendData(String callbackId, byte[] data) throws RemoteException;

    abstract static class RemoteStub extends Binder implements RemoteService {
        /**
         * Must equal the descriptor the serving side checks; writeInterfaceToken sends it with
         * every call.
         */
        private static final String DESCRIPTOR =
                "com.tencent.assistant.sdk.remote.BaseService";

        /**
         * These codes select the method on the receiving side and must match its numbering there.
         */
        static final int TRANSACTION_REGISTER_KEYED_CALLBACK = 1;
        static final int TRANSACTION_REGISTER_CALLBACK = 2;
        static final int TRANSACTION_FETCH_DATA = 3;
        static final int TRANSACTION_SEND_DATA = 4;

        public static RemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to it without parceling.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iface != null) && ((iface instanceof RemoteService))) {
                return (RemoteService) iface;
            }
            // Any other binder, including one from another process, is wrapped, and each call here
            // creates a new proxy.
            return new RemoteProxy(obj);
        }

        public static class RemoteProxy implements RemoteService {
            private IBinder binder;

            public RemoteProxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return binder;
            }

            public int registerKeyedCallback(String name, String key, AnimationUtil callback)
                    throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    // The write order is the wire format: the receiving side must read the two
                    // strings and then the binder in this same order.
                    request.writeString(name);
                    request.writeString(key);
                    // A null callback is sent as a null binder instead of being rejected.
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes the call synchronous, so it blocks until the remote side has
                    // written the reply.
                    binder.transact(TRANSACTION_REGISTER_KEYED_CALLBACK, request, reply, 0);
                    // Rethrows an exception written by the remote side before the int result is
                    // read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    request.recycle();
                }
            }

            public int registerCallback(AnimationUtil callback) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    binder.transact(TRANSACTION_REGISTER_CALLBACK, request, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public byte[] fetchData(String name, byte[] value) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(name);
                    request.writeByteArray(value);
                    binder.transact(TRANSACTION_FETCH_DATA, request, reply, 0);
                    reply.readException();
                    // createByteArray returns null when the remote side wrote a null array.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void sendData(String callbackId, byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeString(callbackId);
                    request.writeByteArray(data);
                    binder.transact(TRANSACTION_SEND_DATA, request, reply, 0);
                    // No result is read, but readException still surfaces remote failures.
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
