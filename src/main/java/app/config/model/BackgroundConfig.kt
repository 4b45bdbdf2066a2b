package app.config.model

/**
 * Settings of the background measurements; the two client rebuild delays are in milliseconds.
 */
data class BackgroundConfig(
    val disableConsoleDebugbuffer: Boolean,
    val nrRegex: String,
    val enableLocalPathLoss: Boolean,
    val publicIpResolver: String,
    val preloadMsGettime: Int,
    val preloadMsPostime: Int,
    val pathMaxDays: Int,
    val viClientRebuildInitDelay: Long,
    val viClientRebuildDelay: Long,
    val useServerScheduleRep: Boolean,
    val renewSchedule: Boolean,
)
