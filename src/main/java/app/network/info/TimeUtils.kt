/*
 * Names two period lengths in milliseconds: 3,600,000 for an hour and 86,400,000 for a day.
 */
package app.network.info

/**
 * Time spans used by the screens.
 */
class TimeUtils {
    enum class Period(val lengthMillis: Long) {
        HOUR(60 * 60 * 1000L),
        DAY(24 * 60 * 60 * 1000L),
    }
}
