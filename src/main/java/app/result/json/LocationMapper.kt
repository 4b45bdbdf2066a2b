/*
 * Converts between Android Location objects and DeviceLocation samples in both directions.
 * Arguments are untyped and cast on entry, so a wrong input type throws ClassCastException. The
 * DeviceSdk checks guard fields that are only read or written on newer API levels.
 */
package app.result.json

import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import app.config.model.DeviceLocation
import app.datetime.DateTimeRepository
import app.sdk.DeviceSdk
import java.util.concurrent.TimeUnit

class LocationMapper(
    private val deviceSdk: DeviceSdk,
    private val dateTimeRepository: DateTimeRepository,
) : Mapper<Any, Any> {
    override fun encode(input: Any): Any {
        val location = input as Location
        val extras = location.extras
        // A missing extras bundle and a missing satellites key both give 0.
        val satellites = extras?.getInt("satellites", 0) ?: 0
        val elapsedRealtimeMillis =
            if (deviceSdk.isAtLeastApi17()) {
                TimeUnit.MILLISECONDS.convert(
                    location.elapsedRealtimeNanos,
                    TimeUnit.NANOSECONDS,
                )
            } else {
                // Below API 17 the location's own elapsed-realtime stamp is not read, so the
                // current elapsed time at the moment of mapping is used instead.
                SystemClock.elapsedRealtime()
            }
        val recordingTimeMillis = System.currentTimeMillis()
        val isMocked = if (deviceSdk.isAtLeastApi18()) location.isFromMockProvider else false
        return DeviceLocation(
            location.latitude,
            location.longitude,
            location.provider,
            elapsedRealtimeMillis,
            recordingTimeMillis,
            location.time,
            location.altitude,
            location.speed,
            location.bearing,
            location.accuracy,
            satellites,
            isMocked,
        )
    }

    override fun decode(input: Any): Any {
        val sample = input as DeviceLocation
        val location = Location(sample.provider)
        location.latitude = sample.latitude
        location.longitude = sample.longitude
        location.altitude = sample.altitude
        location.speed = sample.speed
        location.bearing = sample.bearing
        location.accuracy = sample.accuracy
        location.time = sample.time
        if (deviceSdk.isAtLeastApi17()) {
            // Milliseconds are scaled back to nanoseconds, for example 1500 ms becomes
            // 1,500,000,000 ns; precision below a millisecond that was dropped in encode is not
            // regained.
            val nanos = TimeUnit.NANOSECONDS.convert(
                sample.elapsedRealtimeMillis,
                TimeUnit.MILLISECONDS,
            )
            location.elapsedRealtimeNanos = nanos
        }

        // A sample with 0 satellites leaves extras unset, which encode reads back as 0 anyway.
        if (sample.satellites > 0) {
            val extras = Bundle()
            extras.putInt("satellites", sample.satellites)
            location.extras = extras
        }
        return location
    }
}
