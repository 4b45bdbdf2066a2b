/*
 * Reads the active network's type at construction and again on every connectivity broadcast, and
 * posts it to each listener on the main looper when it differs from the last type. readNetworkType
 * maps the platform connection type, and for mobile networks the subtype through cellularType,
 * onto the codes. Each posted call reads the type only when it runs, so a listener gets the newest
 * value rather than the one that caused the post.
 */
package app.videotest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's network type (offline, Wi-Fi, 2G/3G/4G/5G, Ethernet) and tells registered
 * listeners, on the main thread, each time it changes. Type codes: 0 unknown, 1 offline, 2 Wi-Fi,
 * 3 2G, 4 3G, 5 4G, 6 other cellular, 7 Ethernet, 8 other, 9 5G.
 */
public final class NetworkTypeMonitor {

    /** Told the network type when it registers and after every change. */
    public interface NetworkTypeListener {
        void onNetworkTypeChanged(int networkType);
    }

    /**
     * Every callback is posted here, so listeners run on the main thread whichever thread calls
     * register or update.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<NetworkTypeListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    private int networkType;

    public NetworkTypeMonitor(Context context) {
        // The application context is kept when there is one, so the registered receiver does not
        // hold on to a shorter-lived context that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        networkType = readNetworkType(this.context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update(readNetworkType(NetworkTypeMonitor.this.context));
            }
        }, filter);
    }

    /** Adds a listener; it is told the current type straight away (on the main thread). */
    public void register(NetworkTypeListener listener) {
        listeners.add(listener);
        // The type is read when the post runs, not when register is called.
        mainHandler.post(() -> listener.onNetworkTypeChanged(getNetworkType()));
    }

    public synchronized int getNetworkType() {
        return networkType;
    }

    private void update(int type) {
        // The compare and set happen under the lock getNetworkType also takes, so a reader sees
        // either the old type or the new one; the posts happen outside the lock.
        synchronized (this) {
            // An unchanged type posts nothing, so repeated broadcasts for the same network cause
            // no callbacks.
            if (networkType == type) {
                return;
            }
            networkType = type;
        }
        for (NetworkTypeListener listener : listeners) {
            mainHandler.post(() -> listener.onNetworkTypeChanged(getNetworkType()));
        }
    }

    @SuppressWarnings("deprecation")
    private static int readNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            // A missing ConnectivityManager leaves info null, which counts as offline (1).
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // No permission to read the network state.
            return 0;
        }
        // A network that is still connecting is not yet connected, so it also counts as offline.
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            case ConnectivityManager.TYPE_MOBILE:
                return cellularType(info.getSubtype());
            default:
                // Connection types not listed, such as Bluetooth or VPN, give 8.
                return 8;
        }
    }

    /**
     * Groups mobile subtypes by generation: the 2G subtypes give 3, 3G give 4, LTE and IWLAN give
     * 5, NR gives 9, and any other, such as NETWORK_TYPE_UNKNOWN, gives 6.
     */
    private static int cellularType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 9;
            default:
                return 6;
        }
    }
}
