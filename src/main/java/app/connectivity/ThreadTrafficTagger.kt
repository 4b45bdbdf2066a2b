/*
 * On API 26 and above, sets a fixed TrafficStats thread tag. The tag it replaces is saved in a map
 * keyed by the given thread's id, so untagThread can put it back. Both methods lock the map while
 * they read or change it.
 */
package app.connectivity

import android.annotation.SuppressLint
import android.net.TrafficStats
import app.sdk.DeviceSdk

class ThreadTrafficTagger(val deviceSdk: DeviceSdk) {
    var threadTags: HashMap<Long, Int> = HashMap()

    @SuppressLint("NewApi")
    fun tagThread(thread: Thread) {
        if (deviceSdk.isAtLeastApi26()) {
            synchronized(threadTags) {
                val previousTag =
                    TrafficStats.getAndSetThreadStatsTag(112233)
                val id = thread.id
                threadTags[id] = previousTag
            }
        }
    }

    fun untagThread(thread: Thread) {
        if (deviceSdk.isAtLeastApi26()) {
            synchronized(threadTags) {
                val id = thread.id
                val previousTag = threadTags[id]
                // No entry means tagThread recorded nothing for this id, so no tag is restored.
                if (previousTag != null) {
                    TrafficStats.setThreadStatsTag(previousTag)
                    // Removing the entry makes a repeated untag for the same id do nothing.
                    threadTags.remove(id)
                }
            }
        }
    }
}
