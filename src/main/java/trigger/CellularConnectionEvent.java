/*
 * Maps cellular connect and disconnect events to their matching trigger types.
 */
package trigger;

public enum CellularConnectionEvent {

    CONNECTED(TriggerType.CELLULAR_CONNECTED),
    DISCONNECTED(TriggerType.CELLULAR_DISCONNECTED);

    /**
     * Set once per constant, so the returned type never changes.
     */
    private final TriggerType triggerType;

    CellularConnectionEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
