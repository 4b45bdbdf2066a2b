package welcome.flow;

/**
 * The screen that hosts the welcome flow.
 */
public interface FlowHost {
}
