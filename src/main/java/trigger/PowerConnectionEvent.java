/*
 * Maps power connected and disconnected events to their trigger types, stored once per constant
 * and returned by the getter.
 */
package trigger;

public enum PowerConnectionEvent {

    CONNECTED(TriggerType.POWER_CONNECTED),
    DISCONNECTED(TriggerType.POWER_DISCONNECTED);

    private final TriggerType triggerType;

    PowerConnectionEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
