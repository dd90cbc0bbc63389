/*
 * Carries one call, getInstallReferrer, across processes over Binder. asInterface gives callers
 * either the in-process Stub or a Proxy. The Proxy writes the interface token, a presence flag and
 * the request Bundle. onTransact reads them back in that same order, calls the implementation,
 * then writes an exception slot, a flag and the result, which the Proxy reads in turn.
 */
package com.melderel.installreferrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The store's install-referrer service interface, as the AIDL tool would generate it from
 * {@code Bundle getInstallReferrer(in Bundle)}: a Stub for the service side and a Proxy that
 * makes the Binder transaction on the client side.
 */
public interface IGetInstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle request) throws RemoteException;

    /** Service-side base: unmarshals the transaction and calls {@link #getInstallReferrer}. */
    abstract class Stub extends Binder implements IGetInstallReferrerService {
        /**
         * The Proxy writes this as its token and enforceInterface checks it, so both ends must use
         * the same string or the call is refused.
         */
        private static final String DESCRIPTOR = "com.melderel.installreferrer.IGetInstallReferrerService";
        static final int TRANSACTION_getInstallReferrer = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when
            // caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when in the same process, otherwise a Proxy over the binder. */
        public static IGetInstallReferrerService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the call goes straight to the object, with no parceling.
            if (local instanceof IGetInstallReferrerService) return (IGetInstallReferrerService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getInstallReferrer) {
                data.enforceInterface(DESCRIPTOR);
                // A leading 1 means a Bundle follows, and 0 means the caller passed null.
                Bundle arg = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle result = getInstallReferrer(arg);
                // This must come before the result, because the Proxy's readException consumes
                // this slot first.
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGetInstallReferrerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle getInstallReferrer(Bundle request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so reply is filled when transact returns.
                    remote.transact(TRANSACTION_getInstallReferrer, data, reply, 0);
                    // Rethrows on this side any exception the service wrote in place of
                    // writeNoException.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // This runs in finally so both pooled parcels go back even when transact or
                    // reading throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
