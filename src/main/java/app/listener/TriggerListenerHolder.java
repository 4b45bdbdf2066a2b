/*
 * Gives one mutable slot for a ResultListener that takes a TriggerHolder; whoever fires it must
 * check it for null first.
 */
package app.listener;

import trigger.TriggerHolder;

/**
 * Holds one public, reassignable listener, which is null until it is set.
 */
public final class TriggerListenerHolder
{
    public TriggerListenerHolder.ResultListener listener;

    public interface ResultListener
    {
        void onResult(TriggerHolder result);
    }
}
