/*
 * Maps performance ratings to colour values from the app's resources. Each colour is read when
 * asked for, through the application context, so callers need no context of their own.
 */
package app.network.info

import androidx.core.content.ContextCompat
import app.performance.PerformanceRating
import meteor.test.and.grade.internet.connection.speed.Application
import meteor.test.and.grade.internet.connection.speed.R

/**
 * The colours that tell the performance ratings apart, read from the app's resources.
 */
object PerformanceColors {

    /**
     * Every colour getter goes through here, so all of them resolve against the same application
     * context.
     */
    private fun color(id: Int): Int = ContextCompat.getColor(Application.getAppContext(), id)

    /**
     * Null and every rating not named here, POOR included, get the poor colour; ROCKET goes
     * through getColorRocket, so both paths give the same value.
     */
    fun getColorForPerformance(rating: PerformanceRating?): Int = when (rating) {
        PerformanceRating.ROCKET -> getColorRocket()
        PerformanceRating.AWESOME -> color(R.color.performance_awesome)
        PerformanceRating.VERY_GOOD -> color(R.color.performance_very_good)
        PerformanceRating.OK -> color(R.color.performance_ok)
        else -> getColorPoor()
    }

    fun getColorPoor(): Int = color(R.color.performance_poor)

    fun getColorRocket(): Int = color(R.color.performance_rocket)

    /** The awesome colour in a shade that stays readable as text on a light background. */
    fun getColorAwesomeText(): Int = color(R.color.performance_awesome_text)

    /** The rocket colour in a shade that stays readable as text on a light background. */
    fun getColorRocketText(): Int = color(R.color.performance_rocket_text)
}
