/*
 * Pairs each battery state, ok or low, with its trigger type, read back through the getter.
 */
package trigger;

public enum BatteryEvent {

    OK(TriggerType.BATTERY_OK),
    LOW(TriggerType.BATTERY_LOW);

    private final TriggerType triggerType;

    BatteryEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
