/*
 * Collects the video test settings: player buffer sizes in ms, the overall, initialisation,
 * buffering, seeking and video info request timeouts in ms, the test length, the list of test
 * items, YouTube URL and consent settings with regex strings, and nested InnerTube and adaptive
 * configs.
 */
package app.config.model

data class VideoConfig(
    val bufferForPlaybackAfterRebufferMs: Int,
    val bufferForPlaybackMs: Int,
    val maxBufferMs: Int,
    val minBufferMs: Int,
    val testLength: Long,
    val globalTimeoutMs: Long,
    val initialisationTimeoutMs: Long,
    val bufferingTimeoutMs: Long,
    val seekingTimeoutMs: Long,
    val tests: List<VideoConfigItem>,
    val videoInfoRequestTimeoutMs: Long,
    val youtubeUrlFormat: String,
    val useExoplayerAnalyticsListener: Boolean,
    val youtubeParserVersion: Int,
    val innerTubeConfig: InnerTubeConfig,
    val youtubeConsentUrl: String,
    val youtubePlayerResponseRegex: String,
    val youtubeConsentFormParamsRegex: String,
    val adaptiveConfig: AdaptiveConfig,
)
