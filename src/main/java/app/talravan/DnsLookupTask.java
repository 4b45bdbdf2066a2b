/*
 * Resolves the host of a URL on an AsyncTask background thread and reports the IP address,
 * canonical name and URL to a callback, or reports a failure. The callback is held weakly, so if
 * it has been collected the lookup still runs but no one is told.
 */
package app.talravan;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class DnsLookupTask extends AsyncTask<String, Void, Void> {
    public WeakReference<DnsCallback> callbackRef;

    public DnsLookupTask(DnsCallback dnsCallback) {
        this.callbackRef = new WeakReference<>(dnsCallback);
    }

    public Void doInBackground(String[] urls) {
        String url = urls[0];
        // Read once up front; the callback methods then run on the background thread, not the UI
        // thread.
        DnsCallback localCallback = this.callbackRef.get();
        if (url == null) {
            if (localCallback != null) {
                localCallback.onFailure();
            }
            return null;
        }
        try {
            URL parsedUrl = new URL(url);
            InetAddress address = InetAddress.getByName(parsedUrl.getHost());
            String hostAddress = address.getHostAddress();
            String canonicalName = address.getCanonicalHostName();
            if (localCallback != null) {
                localCallback.onResult(hostAddress, canonicalName, url);
            }
        } catch (MalformedURLException | SecurityException | UnknownHostException e) {
            if (localCallback != null) {
                localCallback.onFailure();
            }
        }
        return null;
    }
}
