/*
 * Turns each connectivity broadcast into one boolean for a VisibilityListener. The value is true
 * only when ConnectivityManager reports an active network that is connected.
 */
package meteor.test.and.grade.internet.connection.speed.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.fragment.VisibilityListener;

/**
 * Told of connectivity changes; passes on whether a network is now connected.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private final VisibilityListener listener;

    public NetworkReceiver(VisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and a missing active network both count as disconnected, so the
        // listener gets false instead of the method throwing.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        listener.onVisibilityChanged(networkInfo != null && networkInfo.isConnected());
    }
}
