/*
 * Keeps a duplicate-free list of task callbacks in subscription order. The copy-on-write list lets
 * listeners() be iterated while callbacks are added from other threads, and addIfAbsent drops a
 * callback that is already present.
 */
package app.resource

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import sdk.TaskCallback

/**
 * Provides the SDK service's task callback; holds the Context the service is reached through and
 * the callbacks subscribed to the service's task events.
 */
class ResourceHolder(val context: Context) : ResourceProvider<TaskCallback> {
    private val callbacks = CopyOnWriteArrayList<TaskCallback>()

    override fun addListener(listener: TaskCallback) {
        callbacks.addIfAbsent(listener)
    }

    /**
     * Returns the live list rather than a copy; an iteration sees the snapshot taken when it
     * began.
     */
    override fun listeners(): List<TaskCallback> = callbacks
}
