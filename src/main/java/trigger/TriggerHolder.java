package trigger;

import app.listener.ListenerHolder2;

public abstract class TriggerHolder {

    //Field
    //-----------------------------------------------------------
    public ListenerHolder2.ResultListener listener;

    //Public
    //-----------------------------------------------------------
    public final void notifyListener() {
        // Reads through the getter, so a subclass overriding getListener decides who is notified.
        ListenerHolder2.ResultListener listener = this.getListener();
        // With no listener set, notifying does nothing.
        if (listener != null) {
            // The holder passes itself as the result.
            listener.onResult(this);
        }
    }

    //Getter Setter
    //-----------------------------------------------------------
    public ListenerHolder2.ResultListener getListener() {
        return this.listener;
    }

    public void setListener(ListenerHolder2.ResultListener listener) {
        this.listener = listener;
    }
}
