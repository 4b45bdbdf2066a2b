/*
 * Flattens a SpeedDownloadResult (kind 0) or, for any other kind, a VideoResult.FullVideoResult
 * into a HashMap under fixed upper-case keys. The kind given at construction must match the
 * runtime type of every input, or the cast throws ClassCastException. Boolean video flags become 1
 * or 0. Other values are stored unchanged, and any null passed to put is kept as a key mapped to
 * null.
 */
package app.report.mapper

import app.result.json.Callback
import app.result.model.SpeedDownloadResult
import app.result.model.VideoResult

class SpeedMetricsMapper(private val kind: Int) : Callback<Any, Any?> {
    override fun map(input: Any): Any? = when (kind) {
        0 -> (input as SpeedDownloadResult).run {
            hashMapOf<String, Any?>().apply {
                put("SP_DL_TTS", tts)
                put("SP_DL_SPEED", speed)
                put("SP_DL_SPEED_TRIMMED", speedTrimmed)
                // this@run selects the download result's size; a bare size would resolve to the
                // HashMap being built inside apply.
                put("SP_DL_SIZE", this@run.size)
                putNullable("SP_DL_TIME", time)
                putNullable("SP_DL_FILESIZES", fileSizes)
                putNullable("SP_DL_TIMES", times)
                // This key is SP_CDN, not an SP_DL_ name, while the upload mapper writes
                // SP_UL_CDN. Renaming either changes what consumers must look up.
                put("SP_CDN", cdn)
                put("SP_DL_IP", ip)
                put("SP_DL_HOST", host)
                put("SP_DL_THREADS", threads)
                put("SP_DL_UNRELIABLE", unreliable)
                putNullable("SP_DL_EVENTS", events)
            }
        }
        else -> (input as VideoResult.FullVideoResult).run {
            hashMapOf<String, Any?>().apply {
                put("VT_INITIALISATION_TIME", initTime)
                put("VT_TIME_TO_FIRST_FRAME", timeToFirstFrame)
                put("VT_BUFFERING_TIME", bufferingTime)
                put("VT_BUFFERING_COUNTER", bufferingCounter)
                put("VT_SEEKING_TIME", seekingTime)
                put("VT_SEEKING_COUNTER", seekingCounter)
                put("VT_EVENTS", events)
                put("VT_TRAFFIC", traffic)
                put("VT_PLATFORM_TESTED", platformTested)
                put("VT_INTERFACE_USED", interfaceUsed)
                put("VT_RESOURCE_USED", resourceUsed)
                put("VT_RESOURCE_DURATION", resourceDuration)
                // Booleans are encoded as integers, so networkChanged=false stores 0 and true
                // stores 1.
                put("VT_NETWORK_CHANGED", if (networkChanged) 1 else 0)
                put("VT_REQUESTED_QUALITY", requestedQuality)
                put("VT_QUALITY_CHANGED", if (qualityChanged) 1 else 0)
                put("VT_HOST", host)
                put("VT_IP", ip)
                put("VT_TEST_DURATION", testDuration)
                put("VT_BITRATE", bitrate)
                put("VT_MIME", mime)
                put("VT_VIDEO_HEIGHT", videoHeight)
                put("VT_VIDEO_WIDTH", videoWidth)
                put("VT_CODEC", codec)
                put("VT_PROFILE", profile)
                put("VT_LEVEL", level)
                put("VT_INITIAL_BUFFER_TIME", initialBufferTime)
                put("VT_STALLING_RATIO", stallingRatio)
                put("VT_VIDEO_PLAY_DURATION", videoPlayDuration)
                put("VT_VIDEO_RESOLUTION", videoResolution)
                put("VT_VIDEO_CODE", videoCode)
                put("VT_VIDEO_CODE_PROFILE", videoCodeProfile)
                put("VT_BUFFERING_UPDATES", bufferingUpdates)
                put("VT_TIMEOUT_REASON", timeoutReason)
                put("VT_REQUESTED_VIDEO_LENGTH", requestedVideoLength)
            }
        }
    }
}
