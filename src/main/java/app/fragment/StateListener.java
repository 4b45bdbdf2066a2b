package app.fragment;

/**
 * Marks a host that keeps the speed-test and connection state.
 */
public interface StateListener {
}
