/*
 * Ties the on-call and not-on-call states each to one fixed trigger type, returned by
 * getTriggerType.
 */
package trigger;

public enum CallEvent {

    ON_CALL(TriggerType.ON_CALL),
    NOT_ON_CALL(TriggerType.NOT_ON_CALL);

    private final TriggerType triggerType;

    CallEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
