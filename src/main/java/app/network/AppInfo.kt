/*
 * Bundles a name, an icon string and a performance rating into one immutable value.
 */
package app.network

import app.performance.PerformanceRating

data class AppInfo(
    val name: String,
    val icon: String,
    val performance: PerformanceRating
) {

}
