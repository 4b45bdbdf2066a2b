/*
 * Once a remote config fetch ends, whether it succeeded or failed, the welcome flow held by the
 * target is started. Both callbacks do the same thing.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import welcome.flow.WelcomeFlowHolder

class ConfigFetchListener(@JvmField val target: ConfigListener?, kind: Int) : OnCompleteListener<Any>, OnFailureListener {
    override fun onComplete(task: Task<Any>) {
        "Fetching config from firebase: ${task.isSuccessful}"
        // The cast assumes that any non-null target is also a WelcomeFlowHolder. Any other
        // ConfigListener throws ClassCastException here.
        if (target != null) {
            (target as WelcomeFlowHolder).flow.start()
        }
    }

    override fun onFailure(e: Exception) {
        "Failed to fetch config from Firebase: ${e.message}"
        if (target != null) {
            (target as WelcomeFlowHolder).flow.start()
        }
    }
}
