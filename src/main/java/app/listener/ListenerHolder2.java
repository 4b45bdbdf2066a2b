package app.listener;

import trigger.TriggerHolder;

/**
 * Holds one public, reassignable listener, which is null until it is set.
 */
public final class ListenerHolder2
{
    public ListenerHolder2.ResultListener listener;

    public interface ResultListener
    {
        void onResult(TriggerHolder result);
    }
}
