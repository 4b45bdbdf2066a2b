package app.remoteconfig;

/**
 * Receives the outcome of the remote-config fetch (through ConfigFetchListener).
 */
public interface ConfigListener {
}
