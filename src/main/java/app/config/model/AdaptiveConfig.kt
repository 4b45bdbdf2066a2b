package app.config.model

/**
 * Adaptive-streaming settings of the video test: track-selection durations and bandwidth fraction,
 * the bandwidth meter's sliding window and initial bitrate estimates per network kind (bits per
 * second), and the live-stream offsets in milliseconds.
 */
data class AdaptiveConfig(
    val minDurationForQualityIncreaseMs: Int,
    val maxDurationForQualityDecreaseMs: Int,
    val minDurationToRetainAfterDiscardMs: Int,
    val bandwidthFraction: Float,
    val initialBitrateEstimate: Long,
    val slidingWindowMaxWeight: Int,
    val bandwidthOverride: Int,
    val initialBitrateEstimateWifi: Long,
    val initialBitrateEstimate2g: Long,
    val initialBitrateEstimate3g: Long,
    val initialBitrateEstimateLte: Long,
    val initialBitrateEstimate5g: Long,
    val initialBitrateEstimate5gSa: Long,
    val initialBitrateEstimate5gNsa: Long,
    val initialBitrateEstimate5gMmwave: Long,
    val liveTargetOffsetMs: Long,
    val liveMinOffsetMs: Long,
    val liveMaxOffsetMs: Long,
)
