/*
 * Maps any ZeroSpeedResult to a map holding only SPEED as the Long 0, ignoring the result's
 * contents.
 */
package app.report.mapper

import app.result.json.Callback
import app.result.model.ZeroSpeedResult

class ZeroSpeedMapper : Callback<Any, Any?> {
    override fun map(input: Any): Any? = (input as ZeroSpeedResult).run {
        hashMapOf<String, Any?>().apply { put("SPEED", 0.toLong()) }
    }
}
