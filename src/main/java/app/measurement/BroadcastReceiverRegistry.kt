/*
 * Keeps at most one BroadcastReceiver per ReceiverType in a map. Every read and write locks on
 * that map, so callers on different threads see a consistent view.
 */
package app.measurement

import android.content.BroadcastReceiver
import app.repository.ReceiverRegistry
import com.raltatia.sdk.data.receiver.ReceiverType

/**
 * Maintains references to broadcast receiver instances.
 */
internal class BroadcastReceiverRegistry : ReceiverRegistry {
    /**
     * Registering a type that is already present replaces the earlier receiver. Unregistering only
     * drops the map entry.
     */
    private val receivers = HashMap<ReceiverType, BroadcastReceiver>()

    override fun unregister(receiverType: ReceiverType) {
        synchronized(receivers) {
            receivers.remove(receiverType)
        }
    }

    override fun get(receiverType: ReceiverType): BroadcastReceiver? = synchronized(receivers) { receivers[receiverType] }

    override fun register(receiverType: ReceiverType, broadcastReceiver: BroadcastReceiver) = synchronized(receivers) {
        receivers[receiverType] = broadcastReceiver
    }
}
