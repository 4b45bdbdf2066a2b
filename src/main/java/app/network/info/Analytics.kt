/*
 * Writes usage events and screen views as info-level log lines.
 */
package app.network.info

import android.app.Activity
import android.util.Log

/**
 * The app's usage events and screen views, written to the log under the tag "Analytics".
 */
object Analytics {
    private const val TAG = "Analytics"

    @JvmOverloads
    fun trackEvent(category: String, action: String? = null, label: String? = null, value: Int? = null) {
        // Each part is added only when it is given: trackEvent("Speed", "start", null, 3) logs
        // "Speed / start = 3".
        val text = StringBuilder(category)
        if (action != null) text.append(" / ").append(action)
        if (label != null) text.append(" / ").append(label)
        if (value != null) text.append(" = ").append(value)
        Log.i(TAG, text.toString())
    }

    fun reportScreenView(activity: Activity, screenName: String) {
        // The activity's class name follows the screen name, as in "screen_view / Results /
        // MainActivity".
        Log.i(TAG, "screen_view / $screenName / ${activity.javaClass.simpleName}")
    }
}
