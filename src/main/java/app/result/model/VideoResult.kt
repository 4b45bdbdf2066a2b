/*
 * Models a video test's result in two forms, a progress snapshot taken while playing and a final
 * record, both stored as job results. Each subclass writes its own keys in writeExtras, and
 * toJsonString wraps toFullJson, so the stored text holds the common fields followed by those
 * keys. Both forms always write the boolean is_progress_result, which is how a reader tells them
 * apart.
 */
package app.result.model

import app.job.JobResult
import org.json.JSONObject

/**
 * Result of a video test: either a progress update while the video plays or the full result at
 * the end. toJsonString gives the stored form, which carries is_progress_result to tell them apart.
 */
sealed class VideoResult : JobResult() {

    /** The stored JSON text: the common task fields, then this result's own keys. */
    fun toJsonString(): String = toFullJson().toString()

    /**
     * Sent while playback runs: where the player is and how long the played resource lasts.
     */
    class ProgressVideoResult(
        override val dataEndpoint: String,
        override val id: Long,
        override val taskName: String,
        override val jobType: String,
        override val taskId: Long,
        override val timeOfResult: Long,
        val videoCurrentPosition: Long,
        val resourceDuration: Long,
    ) : VideoResult() {
        override fun writeExtras(jsonObject: JSONObject) {
            jsonObject.put("is_progress_result", true)
            jsonObject.put("video_current_position", videoCurrentPosition)
            // Uses the same KEY_RESOURCE_DURATION key as the full result, so a reader finds the
            // duration in one place for both forms.
            jsonObject.put("KEY_RESOURCE_DURATION", resourceDuration)
        }
    }

    /**
     * The final record; bufferTime, numBuffers, numSeeks and the log and platform arguments are
     * plain constructor parameters kept under the property names declared below, and those
     * properties are what writeExtras writes.
     */
    class FullVideoResult(
        override val dataEndpoint: String,
        override val id: Long,
        override val taskName: String,
        override val jobType: String,
        override val taskId: Long,
        override val timeOfResult: Long,
        val initTime: Long,
        val timeToFirstFrame: Long,
        bufferTime: Long,
        numBuffers: Long,
        val seekingTime: Long,
        numSeeks: Long,
        eventsLogBase64: String,
        trafficLogJson: String,
        testPlatformName: String,
        val interfaceUsed: String,
        val resourceUsed: String,
        val resourceDuration: Long,
        val networkChanged: Boolean,
        val requestedQuality: String,
        val qualityChanged: Boolean,
        val host: String,
        val ip: String,
        val testDuration: Long,
        val bitrate: Long,
        val mime: String,
        val videoWidth: Int,
        val videoHeight: Int,
        val codec: String,
        val profile: Int,
        val level: Int,
        val initialBufferTime: Double,
        val stallingRatio: Double,
        val videoPlayDuration: Double,
        val videoResolution: Int,
        val videoCode: Int,
        val videoCodeProfile: Int,
        val bufferingUpdates: String,
        val timeoutReason: Int,
        val requestedVideoLength: Long,
    ) : VideoResult() {
        /** Total time spent re-buffering. */
        val bufferingTime: Long = bufferTime
        /** How many times playback stopped to buffer. */
        val bufferingCounter: Long = numBuffers
        /** How many seeks were made. */
        val seekingCounter: Long = numSeeks
        /** The player event log, Base64 encoded. */
        val events: String = eventsLogBase64
        /** Traffic seen during the test, as JSON text. */
        val traffic: String = trafficLogJson
        /** Name of the video platform tested. */
        val platformTested: String = testPlatformName

        override fun writeExtras(jsonObject: JSONObject) {
            // False marks the full form; the progress form writes true under the same key.
            jsonObject.put("is_progress_result", false)
            jsonObject.put("KEY_INITIALISATION_TIME", initTime)
            jsonObject.put("KEY_TIME_TO_FIRST_FRAME", timeToFirstFrame)
            // Written from bufferingTime and bufferingCounter, which hold the bufferTime and
            // numBuffers arguments.
            jsonObject.put("KEY_BUFFERING_TIME", bufferingTime)
            jsonObject.put("KEY_BUFFERING_COUNTER", bufferingCounter)
            jsonObject.put("KEY_SEEKING_TIME", seekingTime)
            jsonObject.put("KEY_SEEKING_COUNTER", seekingCounter)
            // The event log stays Base64 text and the traffic log stays JSON text; both go in as
            // plain strings, not as nested JSON.
            jsonObject.put("KEY_EVENTS", events)
            jsonObject.put("KEY_TRAFFIC", traffic)
            jsonObject.put("KEY_PLATFORM_TESTED", platformTested)
            jsonObject.put("KEY_INTERFACE_USED", interfaceUsed)
            jsonObject.put("KEY_RESOURCE_USED", resourceUsed)
            jsonObject.put("KEY_RESOURCE_DURATION", resourceDuration)
            jsonObject.put("KEY_NETWORK_CHANGED", networkChanged)
            jsonObject.put("KEY_REQUESTED_QUALITY", requestedQuality)
            jsonObject.put("KEY_QUALITY_CHANGED", qualityChanged)
            jsonObject.put("KEY_HOST", host)
            jsonObject.put("KEY_IP", ip)
            jsonObject.put("KEY_TEST_DURATION", testDuration)
            jsonObject.put("KEY_BITRATE", bitrate)
            jsonObject.put("KEY_MIME", mime)
            jsonObject.put("KEY_VIDEO_WIDTH", videoWidth)
            jsonObject.put("KEY_VIDEO_HEIGHT", videoHeight)
            jsonObject.put("KEY_CODEC", codec)
            jsonObject.put("KEY_PROFILE", profile)
            jsonObject.put("KEY_LEVEL", level)
            // org.json rejects NaN and infinite doubles, so initialBufferTime, stallingRatio and
            // videoPlayDuration must be finite or these puts throw JSONException.
            jsonObject.put("KEY_INITIAL_BUFFER_TIME", initialBufferTime)
            jsonObject.put("KEY_STALLING_RATIO", stallingRatio)
            jsonObject.put("KEY_VIDEO_PLAY_DURATION", videoPlayDuration)
            jsonObject.put("KEY_VIDEO_RESOLUTION", videoResolution)
            jsonObject.put("KEY_VIDEO_CODE", videoCode)
            jsonObject.put("KEY_VIDEO_CODE_PROFILE", videoCodeProfile)
            jsonObject.put("KEY_BUFFERING_UPDATES", bufferingUpdates)
            jsonObject.put("KEY_TIMEOUT_REASON", timeoutReason)
            jsonObject.put("KEY_REQUESTED_VIDEO_LENGTH", requestedVideoLength)
        }
    }
}
