// Stand-in for koin-android's AndroidLogger: the dependency container's logger, writing to the platform log.
package org.koin.android.logger

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/** Logs the container's messages at or above its level to the platform log. */
class AndroidLogger(level: Level = Level.INFO) : Logger(level) {

    override fun display(level: Level, msg: String) {
        // Errors and warnings go out at INFO, unlike Koin's logger.
        Log.println(if (level == Level.DEBUG) Log.DEBUG else Log.INFO, TAG, msg)
    }

    private companion object {
        const val TAG = "DI"
    }
}
