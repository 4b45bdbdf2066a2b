/*
 * Chains crash handling: each uncaught exception goes to CrashCatcher first, then to the default
 * handler that was in place when this handler was built.
 */
package app.crash

/**
 * The process's uncaught-exception handler while the SDK runs: lets the crash catcher record the
 * crash, then hands it on to the handler that was set before, so the app ends as it would have.
 */
class CrashHandler(private val crashCatcher: CrashCatcher) : Thread.UncaughtExceptionHandler {
    /**
     * Read once, at construction, so a default handler set later is not seen.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashCatcher.onCrash(thread, throwable)
        } finally {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
