/*
 * Maps screen on and off states to their trigger types, which the getter returns unchanged.
 */
package trigger;

public enum ScreenStateEvent {

    SCREEN_ON(TriggerType.SCREEN_ON),
    SCREEN_OFF(TriggerType.SCREEN_OFF);

    private final TriggerType triggerType;

    ScreenStateEvent(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }
}
