package app.connectivity;

import app.repository.NetworkStateRepository;

/**
 * onBegin and onPause take download events. onEnd and onResume take upload events.
 */
public interface ConnectivityListener {
    void onBegin(NetworkStateRepository.DownloadEvent downloadEvent);

    void onEnd(NetworkStateRepository.UploadEvent uploadEvent);

    void onPause(NetworkStateRepository.DownloadEvent downloadEvent);

    void onResume(NetworkStateRepository.UploadEvent uploadEvent);

}
