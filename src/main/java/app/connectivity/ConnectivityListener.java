package app.connectivity;

import app.repository.NetworkStateRepository;

/**
 * registerNetworkListener and unregisterNetworkListener take network listeners.
 * registerWifiListener and unregisterWifiListener take Wi-Fi listeners.
 */
public interface ConnectivityListener {
    void registerNetworkListener(NetworkStateRepository.NetworkListener networkListener);

    void registerWifiListener(NetworkStateRepository.WifiListener wifiListener);

    void unregisterNetworkListener(NetworkStateRepository.NetworkListener networkListener);

    void unregisterWifiListener(NetworkStateRepository.WifiListener wifiListener);

}
