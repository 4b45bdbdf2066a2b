/*
 * Maps the location-improved and location-expired updates to their trigger types, each fixed when
 * the constant is built.
 */
package trigger;

public enum LocationUpdateEvent {

    LOCATION_HAS_IMPROVED(TriggerType.LOCATION_HAS_IMPROVED),
    LOCATION_EXPIRED(TriggerType.LOCATION_EXPIRED);

    private final TriggerType triggerType;

    LocationUpdateEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
