/*
 * Names three connectivity changes: cellular connection state, Wi-Fi connection state and Wi-Fi
 * power.
 */
package app.connectivity;

public enum ConnectivityEvent {
    CELLULAR_CONNECTED_STATE_UPDATED,
    WIFI_CONNECTED_STATE_UPDATED,
    WIFI_ON_OFF;
}
