/*
 * Defines the calls a screen makes on a speed test: set one callback, bind and unbind with a
 * context, and start. Results and errors arrive through onResult.
 */
package app.test;

import android.content.Context;
import android.os.RemoteException;

/**
 * Runs speed tests and reports their figures to one listener.
 */
public interface TestController {

    /** Told of each progress update and of the final result, or of the error that ended a test. */
    interface Callback {
        void onResult(TestError error, TestResult result);
    }

    void setListener(Callback callback);

    void bind(Context context);

    void unbind(Context context) throws RemoteException;

    boolean start();
}
