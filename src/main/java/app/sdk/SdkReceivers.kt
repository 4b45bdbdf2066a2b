/*
 * Creates one broadcast receiver per kind, registers it with the system and records it in the
 * registry, so it is never registered twice and can be found again to unregister. Each receiver
 * ignores the intent's action and only notifies its trigger, whose listener reads the current
 * state itself.
 */
package app.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.repository.ReceiverRegistry
import com.raltatia.sdk.data.receiver.ReceiverType
import trigger.TriggerHolder

/**
 * Registers the SDK's broadcast receivers with the system (once each) and keeps them in the
 * registry: screen on/off wakes the screen trigger, power (dis)connection the charging trigger.
 */
class SdkReceivers(
    private val context: Context,
    private val registry: ReceiverRegistry,
    private val screenTrigger: TriggerHolder,
    private val powerTrigger: TriggerHolder,
) {
    fun registerReceivers() {
        register(ReceiverType.SCREEN, screenTrigger, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF)
        register(ReceiverType.POWER, powerTrigger, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED)
    }

    /** Unregisters the receivers from the system and drops them from the registry. */
    fun unregisterReceivers() = synchronized(registry) {
        // Runs under the registry lock like register; a type with no receiver is still dropped
        // from the registry.
        listOf(ReceiverType.SCREEN, ReceiverType.POWER).forEach { type ->
            registry.get(type)?.let { context.unregisterReceiver(it) }
            registry.unregister(type)
        }
    }

    private fun register(type: ReceiverType, trigger: TriggerHolder, vararg actions: String) {
        synchronized(registry) {
            // The check and the registration happen under one lock, so a second call for a
            // registered type returns at once.
            if (registry.get(type) != null) return
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The action is not passed on; the trigger's listener works out on or off by
                    // reading the device state.
                    trigger.notifyListener()
                }
            }
            val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
            // From API 33 the receiver is registered as not exported, so only the system and this
            // app can deliver to it; older versions have no such flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
            registry.register(type, receiver)
        }
    }
}
