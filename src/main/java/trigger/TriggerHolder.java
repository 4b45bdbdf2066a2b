/*
 * Base for trigger objects that report themselves to one optional result listener; callers set the
 * listener first, and notifyListener then passes this object to it.
 */
package trigger;

import app.listener.TriggerListenerHolder;

public abstract class TriggerHolder {

    //Field
    //-----------------------------------------------------------
    public TriggerListenerHolder.ResultListener listener;

    //Public
    //-----------------------------------------------------------
    public final void notifyListener() {
        // Reads through the getter, so a subclass that overrides getListener decides who is
        // notified; with none set, nothing happens.
        TriggerListenerHolder.ResultListener listener = this.getListener();
        if (listener != null) {
            listener.onResult(this);
        }
    }

    //Getter Setter
    //-----------------------------------------------------------
    public TriggerListenerHolder.ResultListener getListener() {
        return this.listener;
    }

    public void setListener(TriggerListenerHolder.ResultListener listener) {
        this.listener = listener;
    }
}
