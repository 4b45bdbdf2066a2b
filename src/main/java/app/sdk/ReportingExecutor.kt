/*
 * Thread pool with no core threads whose idle threads end after 60 seconds; the SynchronousQueue
 * hands each task straight to a thread, so threads are added as needed. After each task, any
 * failure except cancellation goes to the CrashReporter.
 */
package app.sdk

import app.crashreport.CrashReporter
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class ReportingExecutor(private val reporter: CrashReporter) :
    ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue()) {
    override fun afterExecute(r: Runnable, t: Throwable?) {
        super.afterExecute(r, t)
        var finalThrown: Throwable? = t
        // Tasks wrapped as Futures keep their own exceptions, so t is null and the failure only
        // surfaces through get(), which unwraps ExecutionException to its cause.
        if (t == null && r is Future<*>) {
            try {
                if (r.isDone) r.get()
            } catch (e: CancellationException) {
                finalThrown = e
            } catch (e: ExecutionException) {
                finalThrown = e.cause
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            } catch (e: Exception) {
                finalThrown = e
            }
        }
        if (finalThrown != null && finalThrown !is CancellationException) reporter.report(finalThrown)
    }
}
