/*
 * Binder IPC contract for job-result callbacks. Stub receives transactions and dispatches them to
 * its own methods, while Stub.Proxy marshals each call into a Parcel and sends it through a remote
 * IBinder. Both sides must agree on the descriptor token, on the argument order, and on the codes:
 * onStart 1, onResult 2, onDetail 3, onFailure 4, onNotice 5, onComplete 6. asInterface returns
 * the local Stub when the binder lives in this process and wraps the binder in a Proxy otherwise.
 */
package task.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface JobResultListener extends IInterface {
    public void onResult(String onReason);

    public void onComplete(String onReason, String aString2, String aString3);

    public void onNotice(String onReason, String aString2);

    public void onFailure(String onReason, String aString2, String aString3);

    public void onDetail(String onReason, String aString2, String aString3);

    public void onStart(String onReason);

    abstract class Stub extends Binder implements JobResultListener {
        /**
         * Transaction codes are this value plus 1 through 6. Because the value is zero, the codes
         * on the wire are 1 to 6, matching the literal case labels in onTransact.
         */
        public static final int TRANSACTION_OFFSET = 0;
        /**
         * Every Proxy call writes this as the interface token, and onTransact checks it with
         * enforceInterface. asInterface also looks up local objects by it, so both processes must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.raltatia.sdk.data.task.OnJobResultTestListener";

        public static class Proxy implements JobResultListener {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            /**
             * Sends code 2 with one string. Flags 0 make the call synchronous, so it blocks until
             * the remote side returns. readException then rethrows any exception the remote side
             * wrote into the reply.
             */
            public void onResult(String onReason) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 2, data, reply, 0)) {
                        }
                        reply.readException();
                    } finally {

                        // Both parcels come from the pool via obtain and are returned in finally,
                        // so they are recycled even when transact or readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Any Throwable, including a checked RemoteException that this interface
                    // method does not declare, is rethrown unchanged.
                    throw sneakyThrow(thrown);
                }
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Code 6. The three strings are written in parameter order, and onTransact reads them
             * back in that same order.
             */
            public void onComplete(String onReason, String aString2, String aString3) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        data.writeString(aString2);
                        data.writeString(aString3);
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 6, data, reply, 0)) {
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

            /**
             * Code 5 with two strings. The receiving side reads them back as onReason and str2.
             */
            public void onNotice(String onReason , String aString2) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        data.writeString(aString2);
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 5, data, reply, 0)) {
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

            /**
             * Code 4 with three strings, written in parameter order.
             */
            public void onFailure(String onReason, String aString2 , String aString3) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        data.writeString(aString2);
                        data.writeString(aString3);
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 4, data, reply, 0)) {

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

            /**
             * Code 3 with three strings, written in parameter order.
             */
            public void onDetail(String onReason, String aString2 , String aString3) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        data.writeString(aString2);
                        data.writeString(aString3);

                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 3, data, reply, 0)) {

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

            /**
             * Code 1, the lowest transaction code, with a single string.
             */
            public void onStart(String onReason) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(onReason);
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 1, data, reply, 0)) {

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

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original throwable propagates as
                // it is. The declared RuntimeException return type only lets callers write throw
                // sneakyThrow(...).
                throw (T) thrown;
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // can return it directly to same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static JobResultListener asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // For example, a binder from another process has no local interface, so a Proxy is
            // built. A Stub in this process is returned as itself, and its calls skip marshalling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof JobResultListener)) {
                return new Proxy(binder);
            }
            return (JobResultListener) queryLocalInterface;


        }
        /**
         * Each case first checks the interface token, then reads the strings in the order the
         * matching Proxy method wrote them. It then calls the local method and writes a
         * no-exception header, which the Proxy's readException consumes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String onReason = data.readString();
                    onStart(onReason);
                    reply.writeNoException();
                    return true;
                // This is Binder's descriptor query. It is answered with DESCRIPTOR without an
                // interface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    String str;
                    String str2;
                    // Codes 2 to 6 are handled in this nested switch. Splitting them from code 1
                    // does not change behaviour.
                    switch (code) {
                        case 2:
                            data.enforceInterface(DESCRIPTOR);
                            onReason = data.readString();
                            onResult(onReason);
                            reply.writeNoException();
                            return true;
                        case 3:
                            data.enforceInterface(DESCRIPTOR);
                            onReason = data.readString();
                            str = data.readString();
                            str2 = data.readString();
                            onDetail(onReason,str,str2);
                            reply.writeNoException();
                            return true;
                        case 4:
                            data.enforceInterface(DESCRIPTOR);
                            onReason = data.readString();
                            str = data.readString();
                            str2 = data.readString();
                            onFailure(onReason,str,str2);
                            reply.writeNoException();
                            return true;
                        case 5:
                            data.enforceInterface(DESCRIPTOR);
                            onReason = data.readString();
                            // For code 5 only two strings are read, matching onNotice's two-string
                            // Proxy call.
                            str2 = data.readString();
                            onNotice(onReason, str2);
                            reply.writeNoException();
                            return true;
                        case 6:
                            data.enforceInterface(DESCRIPTOR);
                            onReason = data.readString();
                            str = data.readString();
                            str2 = data.readString();
                            onComplete(onReason, str, str2);
                            reply.writeNoException();
                            return true;
                        default:
                            // Codes outside 1 to 6 go to Binder.onTransact, which returns false
                            // for codes it does not handle.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }
    }
}
