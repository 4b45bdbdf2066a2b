package app.listener;

import java.util.List;

/**
 * Registry of result listeners; implementations decide how duplicates and missing listeners are
 * handled.
 */
public interface ListenerRegistry
{
    List<ListenerHolder2.ResultListener> getListeners();

    boolean hasListener(ListenerHolder2.ResultListener returnListener);

    void addListener(ListenerHolder2.ResultListener returnListener);

    void removeListener(ListenerHolder2.ResultListener listener);
}
