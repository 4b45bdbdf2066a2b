package app.network2

import app.performance.PerformanceRating

data class AppInfo(
    val name: String,
    val icon: String,
    val performance: PerformanceRating
) {

}
