/*
 * Supplies a SignalRequester for requests and a PayloadSender for results.
 */
package app.connectivity;

public interface ProviderFactory {
    SignalRequester getSignalRequester();

    PayloadSender getResultSender();
}
