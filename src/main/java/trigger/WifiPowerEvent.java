/*
 * Maps the wifi on and off states to their trigger types, returned by the getter.
 */
package trigger;

public enum WifiPowerEvent {

    ON(TriggerType.WIFI_ON),
    OFF(TriggerType.WIFI_OFF);

    private final TriggerType triggerType;

    WifiPowerEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
