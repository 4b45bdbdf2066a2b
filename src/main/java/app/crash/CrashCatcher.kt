/*
 * Turns an uncaught crash into one crash report whose message names the thread that crashed.
 */
package app.crash

import app.crashreport.CrashReporter

/** Hands uncaught crashes to the crash reporter. */
class CrashCatcher(private val crashReporter: CrashReporter) {
    fun onCrash(thread: Thread, throwable: Throwable) {
        crashReporter.report("Uncaught exception in thread ${thread.name}", throwable)
    }
}
