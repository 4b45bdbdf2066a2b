/*
 * Sends a byte payload with a string map and request code to a URL, reporting progress and a final
 * RequestResult to the set listener.
 */
package app.connectivity;

import java.util.Map;

public interface PayloadSender {
    void sendPayload(String url, byte[] payload, Map<String, String> map, int requestCode);

    void setListener(ProgressListener progressListener);

    public interface ProgressListener {
        void onProgress(int current, int total);

        void onResult(RequestResult requestResult);
    }
}
