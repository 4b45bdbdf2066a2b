/*
 * Keeps a collection of result listeners that callers can list, check, add to and remove from.
 */
package app.listener;

import java.util.List;

public interface ListenerRegistry
{
    List<TriggerListenerHolder.ResultListener> getListeners();

    boolean hasListener(TriggerListenerHolder.ResultListener returnListener);

    void addListener(TriggerListenerHolder.ResultListener returnListener);

    void removeListener(TriggerListenerHolder.ResultListener listener);
}
