/*
 * Maps four location-mode states, enabled or disabled and mandatory or optional, one-to-one onto
 * trigger types of the same names.
 */
package trigger;

public enum LocationModeEvent {

    LOCATION_ENABLED_MANDATORY(TriggerType.LOCATION_ENABLED_MANDATORY),
    LOCATION_ENABLED_OPTIONAL(TriggerType.LOCATION_ENABLED_OPTIONAL),
    LOCATION_DISABLED_MANDATORY(TriggerType.LOCATION_DISABLED_MANDATORY),
    LOCATION_DISABLED_OPTIONAL(TriggerType.LOCATION_DISABLED_OPTIONAL);

    private final TriggerType triggerType;

    LocationModeEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * Final, so no constant can override this lookup.
     */
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
