/*
 * Both report overloads take the error; one of them adds a message saying where the error came
 * from.
 */
package app.crashreport

/** Where the SDK sends the errors it catches. */
interface CrashReporter {
    fun report(throwable: Throwable)

    fun report(message: String, throwable: Throwable)

    /** Names the process the reports come from. */
    fun setProcessName(processName: String)
}
