package app.talravan;

/**
 * Something whose network traffic a {@link TrafficMonitor} samples while it runs.
 */
public interface Measurable {
}
