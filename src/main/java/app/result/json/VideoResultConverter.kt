/*
 * Converts video test results between VideoResult models and JSON, and decode picks the subtype
 * from the is_progress_result flag. Encoding takes the model's own JSON string. Decoding reads the
 * shared task fields through parseTaskResult, then either the two progress fields or the long list
 * of full-result keys.
 */
package app.result.json

import app.result.model.VideoResult
import org.json.JSONObject

class VideoResultConverter : TaskResultMapper<VideoResult>() {
    override fun encode(input: VideoResult): JSONObject {
        // The JSON comes from the model's own string rather than super.encode, so to read it back,
        // the string must carry the keys parseTaskResult and the branches below expect.
        return JSONObject(input.toJsonString())
    }

    override fun decode(input: JSONObject): VideoResult {
        val taskResult = parseTaskResult(input)
        // getBoolean throws if is_progress_result is absent, so every JSON passed to decode must
        // carry this flag. A true value takes the progress branch, and false builds a full result.
        val isProgressResult = input.getBoolean("is_progress_result")

        if (isProgressResult) {
            val videoCurrentPosition = input.getLong("video_current_position")
            // A progress result reads only the playback position and KEY_RESOURCE_DURATION, so the
            // full-result keys may be absent here. KEY_RESOURCE_DURATION is read in both branches.
            val resourceDuration = input.getLong("KEY_RESOURCE_DURATION")

            return VideoResult.ProgressVideoResult(
                    taskResult.dataEndpoint,
                    taskResult.id,
                    taskResult.taskName,
                    taskResult.jobType,
                    taskResult.taskId,
                    taskResult.timeOfResult,
                    videoCurrentPosition,
                    resourceDuration
            )
        }

        // Every key here uses a throwing getter, so one missing or mistyped entry makes the whole
        // decode fail with JSONException instead of filling a default. The numeric getters coerce
        // numbers, so a stored 12.7 read through getLong gives 12.
        return VideoResult.FullVideoResult(
                taskResult.dataEndpoint,
                taskResult.id,
                taskResult.taskName,
                taskResult.jobType,
                taskResult.taskId,
                taskResult.timeOfResult,
                initTime = input.getLong("KEY_INITIALISATION_TIME"),
                timeToFirstFrame = input.getLong("KEY_TIME_TO_FIRST_FRAME"),
                bufferTime = input.getLong("KEY_BUFFERING_TIME"),
                numBuffers = input.getLong("KEY_BUFFERING_COUNTER"),
                seekingTime = input.getLong("KEY_SEEKING_TIME"),
                numSeeks = input.getLong("KEY_SEEKING_COUNTER"),
                eventsLogBase64 = input.getString("KEY_EVENTS"),
                trafficLogJson = input.getString("KEY_TRAFFIC"),
                testPlatformName = input.getString("KEY_PLATFORM_TESTED"),
                interfaceUsed = input.getString("KEY_INTERFACE_USED"),
                resourceUsed = input.getString("KEY_RESOURCE_USED"),
                resourceDuration = input.getLong("KEY_RESOURCE_DURATION"),
                networkChanged = input.getBoolean("KEY_NETWORK_CHANGED"),
                requestedQuality = input.getString("KEY_REQUESTED_QUALITY"),
                qualityChanged = input.getBoolean("KEY_QUALITY_CHANGED"),
                host = input.getString("KEY_HOST"),
                ip = input.getString("KEY_IP"),
                testDuration = input.getLong("KEY_TEST_DURATION"),
                bitrate = input.getLong("KEY_BITRATE"),
                mime = input.getString("KEY_MIME"),
                videoWidth = input.getInt("KEY_VIDEO_WIDTH"),
                videoHeight = input.getInt("KEY_VIDEO_HEIGHT"),
                codec = input.getString("KEY_CODEC"),
                profile = input.getInt("KEY_PROFILE"),
                level = input.getInt("KEY_LEVEL"),
                initialBufferTime = input.getDouble("KEY_INITIAL_BUFFER_TIME"),
                stallingRatio = input.getDouble("KEY_STALLING_RATIO"),
                videoPlayDuration = input.getDouble("KEY_VIDEO_PLAY_DURATION"),
                videoResolution = input.getInt("KEY_VIDEO_RESOLUTION"),
                videoCode = input.getInt("KEY_VIDEO_CODE"),
                videoCodeProfile = input.getInt("KEY_VIDEO_CODE_PROFILE"),
                bufferingUpdates = input.getString("KEY_BUFFERING_UPDATES"),
                timeoutReason = input.getInt("KEY_TIMEOUT_REASON"),
                requestedVideoLength = input.getLong("KEY_REQUESTED_VIDEO_LENGTH")
        )
    }
}
