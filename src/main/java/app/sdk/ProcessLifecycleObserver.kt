/*
 * Tracks whether the app is in the foreground by counting started activities through the
 * application's activity lifecycle callbacks. observe registers this object once;
 * onActivityStarted and onActivityStopped move the count, and isInForeground reads it.
 */
package app.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** Follows whether the app has a started activity, i.e. runs in the foreground. */
class ProcessLifecycleObserver(private val context: Context) : Application.ActivityLifecycleCallbacks {
    private val observing = AtomicBoolean(false)
    private val startedActivities = AtomicInteger(0)

    val isInForeground: Boolean get() = startedActivities.get() > 0

    /** Starts following the activities; later calls do nothing. */
    fun observe() {
        // Returns when the application context is not an Application, which is the only type that
        // can register these callbacks; observing then stays false, so a later call tries again.
        val application = context.applicationContext as? Application ?: return
        if (observing.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities.incrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        // The count never drops below zero: the stop of an activity started before observe
        // registered leaves 0 rather than -1.
        startedActivities.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
