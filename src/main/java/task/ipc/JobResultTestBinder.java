package task.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract: code 1 removes a listener and code 2 adds one. Both sides must use the same
 * descriptor and codes.
 */
public interface JobResultTestBinder extends IInterface {
    public void addListener(JobResultListener aJobResultTestListener);

    public void removeListener(JobResultListener aJobResultTestListener) throws RemoteException;

    public abstract class Stub extends Binder implements JobResultTestBinder {
        public static final int TRANSACTION_OFFSET = 0;
        private static final String DESCRIPTOR = "com.raltatia.sdk.data.task.JobResultTestIBinder";

        public static class Proxy implements JobResultTestBinder {
            public IBinder remote;

            public Proxy(IBinder aIBinder) {
                remote = aIBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void addListener(JobResultListener aJobResultTestListener) {
                try {
                    Parcel aParcel = Parcel.obtain();
                    Parcel aParcel2 = Parcel.obtain();
                    try {
                        aParcel.writeInterfaceToken(DESCRIPTOR);
                        aParcel.writeStrongBinder(aJobResultTestListener != null ? aJobResultTestListener.asBinder() : null);

                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 2, aParcel, aParcel2, 0)) {

                        }

                        // Rethrows any exception the remote side wrote into the reply.
                        aParcel2.readException();
                    } finally {

                        // Parcels go back to the pool on every path, including failures.
                        aParcel2.recycle();
                        aParcel.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void removeListener(JobResultListener aJobResultTestListener) throws RemoteException {
                Parcel aParcel = Parcel.obtain();
                Parcel aParcel2 = Parcel.obtain();
                try {
                    aParcel.writeInterfaceToken(DESCRIPTOR);
                    aParcel.writeStrongBinder(aJobResultTestListener != null ? (JobResultListener.Stub) aJobResultTestListener : null);
                    remote.transact(Stub.TRANSACTION_OFFSET + 1, aParcel, aParcel2, 0);
                    aParcel2.readException();
                } finally {
                    aParcel2.recycle();
                    aParcel.recycle();
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast is erased, so any Throwable passes through. The method never
                // returns; its return type lets callers write throw.
                throw (T) thrown;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered without enforcing an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_OFFSET + 1:
                    // Throws SecurityException if the caller's interface token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    JobResultListener aJobResultTestListener = JobResultListener.Stub.asInterface(data.readStrongBinder());
                    removeListener(aJobResultTestListener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_OFFSET + 2:
                    data.enforceInterface(DESCRIPTOR);
                    aJobResultTestListener = JobResultListener.Stub.asInterface(data.readStrongBinder());
                    addListener(aJobResultTestListener);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to the Binder default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
