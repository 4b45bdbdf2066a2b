/*
 * Binder contract for video-test callbacks. Its Proxy marshals each call to a remote IBinder,
 * sending onVideoResult as code 1 and onVideoFinished as code 2, each preceded by the descriptor
 * token. The result travels as a parcelable both ways: the remote side may write it back, and the
 * Proxy then updates the caller's object in place.
 */
package task.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import videotest.VideoTestResult;

public interface VideoTestListener extends IInterface {

    public void onVideoResult(VideoTestResult result) throws RemoteException;

    public void onVideoFinished();

    abstract class Stub extends Binder implements VideoTestListener {
        public static final int TRANSACTION_OFFSET = 0;
        private static final String DESCRIPTOR = "com.raltatia.sdk.data.task.OnVideoTestListener";

        public static class Proxy implements VideoTestListener {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onVideoFinished() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);

                        // Only the interface token is sent, so code 2 alone identifies this call.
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

            public void onVideoResult(VideoTestResult result) throws RemoteException {
                // Unlike onVideoFinished, this method declares RemoteException, which propagates
                // without sneakyThrow. The parcels are still recycled in finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 marks a non-null parcelable ahead of the result's own fields.
                    data.writeInt(1);
                    result.writeToParcel(data, 0);
                    if (!remote.transact(Stub.TRANSACTION_OFFSET + 1, data, reply, 0)) {

                    }
                    reply.readException();
                    // A nonzero int in the reply means the remote side wrote the result back, and
                    // its fields are read into the same object. A zero leaves the caller's object
                    // unchanged.
                    if (reply.readInt() != 0) {
                        result.readFromParcel(reply);
                    }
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
    }
}
