/*
 * Two rate-limit window kinds, with a lookup from a stored name.
 */
package app.ratelimit

enum class ScheduleType {
    ROLLING_WINDOW, FIXED_WINDOW;

    companion object {
        fun fromName(type: String?): ScheduleType {
            for (scheduleType in values()) {
                // Case-sensitive match; a null type never matches.
                if (scheduleType.name == type) {
                    return scheduleType
                }
            }
            // Unknown names fall back to FIXED_WINDOW
            return FIXED_WINDOW
        }
    }
}
