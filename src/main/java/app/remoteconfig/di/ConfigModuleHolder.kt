/*
 * Registers a Koin module with two singletons: the mapper imported as ConfigSettings, and a
 * FirebaseConfigSource built from Firebase Remote Config's default instance and that same mapper.
 */
package app.remoteconfig.di

import app.remoteconfig.FirebaseConfigSource
import app.mapper.FirebaseConfigMapper as ConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.module.Module
import org.koin.dsl.module

object ConfigModuleHolder {
    val module: Module = module {
        single { ConfigSettings() }

        single {
            val config = FirebaseRemoteConfig.getInstance()
            val settings = get<ConfigSettings>()
            FirebaseConfigSource(config, settings)
        }
    }
}
