/*
 * Tracks broadcast receivers keyed by ReceiverType; get's nullable result allows for a type that
 * has no receiver.
 */
package app.repository

import android.content.BroadcastReceiver
import com.raltatia.sdk.data.receiver.ReceiverType

/** Keeps the SDK's broadcast receivers, one for each [ReceiverType]. */
interface ReceiverRegistry {
    fun register(receiverType: ReceiverType, broadcastReceiver: BroadcastReceiver)
    fun get(receiverType: ReceiverType): BroadcastReceiver?
    fun unregister(receiverType: ReceiverType)
}
