package app.connectivity;

import app.repository.NetworkStateRepository;

/**
 * registerNetworkListener and unregisterNetworkListener take network listeners.
 * registerWifiListener and unregisterWifiListener take Wi-Fi listeners.
 */
public interface ConnectivityListener {
    void registerNetworkListener(NetworkStateRepository.DownloadEvent networkListener);

    void registerWifiListener(NetworkStateRepository.UploadEvent wifiListener);

    void unregisterNetworkListener(NetworkStateRepository.DownloadEvent networkListener);

    void unregisterWifiListener(NetworkStateRepository.UploadEvent wifiListener);

}
