package task.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import videotest.VideoTestResult;

/**
 * Video test callbacks over Binder: code 1 is onVideoResult and code 2 is onVideoFinished.
 */
public interface VideoTestListener extends IInterface {

    public void onVideoResult(VideoTestResult anInstantVideoTestResult) throws RemoteException;

    public void onVideoFinished();

    abstract class Stub extends Binder implements VideoTestListener {
        public static final int TRANSACTION_OFFSET = 0;
        private static final String DESCRIPTOR = "com.raltatia.sdk.data.task.OnVideoTestListener";

        public static class Proxy implements VideoTestListener {
            public IBinder remote;

            public Proxy(IBinder pIBinder) {
                remote = pIBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onVideoFinished() {
                try {
                    Parcel aParcel = Parcel.obtain();
                    Parcel aParcel2 = Parcel.obtain();
                    try {
                        aParcel.writeInterfaceToken(DESCRIPTOR);

                        // Only the interface token is sent; this call has no arguments.
                        if (!remote.transact(Stub.TRANSACTION_OFFSET + 2, aParcel, aParcel2, 0)) {

                        }

                        aParcel2.readException();
                    } finally {

                        aParcel2.recycle();
                        aParcel.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * The result must be non-null, because writeToParcel is called on it unconditionally.
             * It works as an in-out argument: the remote side may send back state that overwrites
             * this same object.
             */
            public void onVideoResult(VideoTestResult anInstantVideoTestResult) throws RemoteException {
                Parcel aParcel = Parcel.obtain();
                Parcel aParcel2 = Parcel.obtain();
                try {
                    aParcel.writeInterfaceToken(DESCRIPTOR);
                    // Marker 1 tells the reader that a non-null parcelable follows.
                    aParcel.writeInt(1);
                    anInstantVideoTestResult.writeToParcel(aParcel, 0);
                    if (!remote.transact(Stub.TRANSACTION_OFFSET + 1, aParcel, aParcel2, 0)) {

                    }
                    aParcel2.readException();
                    // A non-zero reply marker means updated fields follow and are read into the
                    // caller's object.
                    if (aParcel2.readInt() != 0) {
                        anInstantVideoTestResult.readFromParcel(aParcel2);
                    }
                } finally {
                    aParcel2.recycle();
                    aParcel.recycle();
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
