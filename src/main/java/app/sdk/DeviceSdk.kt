/*
 * Wraps the API level, which defaults to the running device's SDK_INT, and answers each
 * at-least-API check by plain comparison; both constructor values can be supplied by the caller
 * instead.
 */
package app.sdk

import android.os.Build
import app.build.BuildConfig

class DeviceSdk(
    val sdkVersion: Int = Build.VERSION.SDK_INT,
    minLevel: Int = BuildConfig.MIN_API_LEVEL_TO_RUN_SCHEDULED_TEST,
) {
    /**
     * Fixed at construction; for example, sdkVersion 28 with minLevel 29 gives false.
     */
    val meetsMinLevel: Boolean = sdkVersion >= minLevel

    fun isAtLeastApi17() = sdkVersion >= 17

    fun isAtLeastApi18() = sdkVersion >= 18

    fun isAtLeastApi21() = sdkVersion >= 21

    fun isAtLeastApi23() = sdkVersion >= 23

    fun isAtLeastApi24() = sdkVersion >= 24

    fun isAtLeastApi26() = sdkVersion >= 26

    fun isAtLeastApi28() = sdkVersion >= 28

    fun isAtLeastApi29() = sdkVersion >= 29

    fun isAtLeastApi30() = sdkVersion >= 30

    fun isAtLeastApi31() = sdkVersion >= 31

    fun getReleaseName(): String = Build.VERSION.RELEASE
}
