/*
 * Holds the current process's SDK settings in one volatile field that only update can set, null
 * until then.
 */
package app.sdk

/** Holds the start-up settings the SDK runs with in this process. */
class SdkProcessConfigRepository {
    @Volatile
    var current: SdkProcessConfig? = null
        private set

    fun update(config: SdkProcessConfig) {
        current = config
    }
}
