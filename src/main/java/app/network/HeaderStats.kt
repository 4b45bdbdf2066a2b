/*
 * Groups test and location totals, which default to zero, with a cell share that defaults to 1.0.
 */
package app.network

data class HeaderStats (
    val totalTestsCount: Long = 0,
    val totalDistinctLocationsCount: Long = 0,
    val testsOnCellPercentage: Float = 1.0F,
)
