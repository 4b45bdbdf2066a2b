/*
 * Sends a JSONException to the crash reporter and returns a new empty JSONObject, so a failing
 * writer still returns an object.
 */
package app.common

import app.crashreport.CrashReporter
import org.json.JSONException
import org.json.JSONObject

/** What a JSON writer gives back when writing fails. */
object JsonErrors {
    /** Reports the failure and returns an empty object in place of the one that failed. */
    @JvmStatic
    fun toJsonObject(crashReporter: CrashReporter, exception: JSONException): JSONObject {
        crashReporter.report(exception)
        return JSONObject()
    }
}
