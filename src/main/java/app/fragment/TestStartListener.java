package app.fragment;

/**
 * Marks a host that follows the start of speed tests.
 */
public interface TestStartListener {
}
