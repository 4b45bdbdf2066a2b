/*
 * Binder contract for adding and removing JobResultListener callbacks across processes. The Proxy
 * sends the listener's binder with code 2 for add and code 1 for remove. Stub.onTransact rebuilds
 * a listener from the received binder via JobResultListener.Stub.asInterface before calling its
 * own add or remove method. The listener crosses as an IBinder reference, so the receiving side
 * can call back into it.
 */
package task.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface JobResultTestBinder extends IInterface {
    public void addListener(JobResultListener listener);

    public void removeListener(JobResultListener listener) throws RemoteException;

    public abstract class Stub extends Binder implements JobResultTestBinder {
        public static final int TRANSACTION_OFFSET = 0;
        private static final String DESCRIPTOR = "com.raltatia.sdk.data.task.JobResultTestIBinder";

        public static class Proxy implements JobResultTestBinder {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void addListener(JobResultListener listener) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // A null listener is sent as a null binder. onTransact then gets null from
                        // asInterface and passes null on to addListener.
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);

                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 2, data, reply, 0)) {

                        }

                        reply.readException();
                    } finally {

                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void removeListener(JobResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Unlike addListener, this casts the listener to JobResultListener.Stub
                    // instead of calling asBinder, so the argument has to be a Stub.
                    data.writeStrongBinder(listener != null ? (JobResultListener.Stub) listener : null);
                    // RemoteException from transact propagates directly, because this method
                    // declares it, instead of going through sneakyThrow.
                    remote.transact(Stub.TRANSACTION_OFFSET + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Code 1 is remove and code 2 is add, matching the codes the Proxy sends.
                case TRANSACTION_OFFSET + 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Yields a Proxy for a listener from another process, or the original Stub for
                    // a listener in this process.
                    JobResultListener listener = JobResultListener.Stub.asInterface(data.readStrongBinder());
                    removeListener(listener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_OFFSET + 2:
                    data.enforceInterface(DESCRIPTOR);
                    listener = JobResultListener.Stub.asInterface(data.readStrongBinder());
                    addListener(listener);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
