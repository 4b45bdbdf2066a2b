/*
 * Supplies the speed-test configuration that the remote settings provide.
 */
package app.remoteconfig

import app.config.SpeedTestConfig

/**
 * A source of the remotely configured settings.
 */
interface RemoteConfigSource {
    fun getSpeedTestConfig(): SpeedTestConfig
}
