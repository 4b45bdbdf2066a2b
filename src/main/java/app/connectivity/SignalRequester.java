/*
 * Submits a request by URL, string map and request code, delivering progress and data to the set
 * callback; both submit and onData may throw JSONException.
 */
package app.connectivity;

import java.util.Map;

import org.json.JSONException;

public interface SignalRequester {
    void setCallback(Callback callback);

    void submit(String url, Map<String, String> map, int requestCode) throws JSONException;

    public interface Callback {
        void onData(RequestResult requestResult) throws JSONException;

        void onProgress(int current, int total);
    }
}
