/*
 * Maps wifi connected and disconnected events to their trigger types; the getter returns the type
 * stored at construction.
 */
package trigger;

public enum WifiConnectionEvent {

    CONNECTED(TriggerType.WIFI_CONNECTED),
    DISCONNECTED(TriggerType.WIFI_DISCONNECTED);

    private final TriggerType triggerType;

    WifiConnectionEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
