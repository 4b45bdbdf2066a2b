/*
 * Receives either the resolved address, canonical host name and original URL, or a failure.
 */
package app.talravan;

public interface DnsCallback {
    public void onResult(String hostAddress, String canonicalHostName, String url);

    public void onFailure();
}
