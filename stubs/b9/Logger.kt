// Stand-in for the obfuscated logger of the bundled dependency-injection library (b9.Logger).
package b9

import android.util.Log

/** Logs the container's messages at or above its level to the platform log. */
class Logger(var level: Level = Level.INFO) {

    /** True when messages of the given level are logged. */
    fun isAt(lvl: Level): Boolean = level.ordinal <= lvl.ordinal

    fun debug(msg: String) = log(Level.DEBUG, msg)

    fun log(lvl: Level, msg: String) {
        if (isAt(lvl)) {
            Log.println(if (lvl == Level.DEBUG) Log.DEBUG else Log.INFO, TAG, msg)
        }
    }

    private companion object {
        const val TAG = "DI"
    }
}
