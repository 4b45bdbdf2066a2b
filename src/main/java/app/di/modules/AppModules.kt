/*
 * Builds the app's Koin dependency graph, covering permission, location, HTTP, database and
 * speed-test objects. Most bindings are singletons that Koin creates on first request and then
 * reuses. Later bindings pull earlier ones in by type through get(). androidContext() and
 * androidApplication() only work once the Android context has been handed to Koin at startup.
 */
package app.di.modules

import api.ApiClient
import app.choice.CacheDao
import app.location.callback.LocationCallback
import app.location.callback.LocationCallbackImpl
import app.permission.ContextServiceFactory
import app.permission.PermissionChecker
import app.permission.PermissionConfig
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import http.CacheConfig
import http.OkHttpClient
import location.LocationClientFactory
import location.LocationClientImpl
import meteor.test.and.grade.internet.connection.speed.database.SpeedTestDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.performance.ContextServiceWrapper
import app.settings.AppSettings
import app.sdk.AppInfo
import app.sdk.DeviceSdk
import app.sdk.NetworkStateSource
import com.raltatia.sdk.common.LoggerImpl
import com.raltatia.sdk.common.utils.ServiceStateDetectorFactory
import telephony.NrStateMatcher
import speedtest.ServiceWrapper
import service.AppService
import controller.SpeedTestController
import util.HostPatterns
import java.io.File
import java.util.concurrent.TimeUnit

object AppModules {

    val module = module {

        single { PermissionConfig() }

        single { AppSettings.getInstance() }

        single<PermissionChecker> { ContextServiceFactory(androidContext(), get()) }

        // This is a factory, not a singleton, so each injection builds a new LocationClientImpl
        // with its own FusedLocationProviderClient.
        factory<LocationClientFactory> {
            LocationClientImpl(
                FusedLocationProviderClient(androidContext()),
                get()
            )
        }

        single<ContextServiceWrapper> { ContextServiceWrapper(androidApplication()) }

        single<LocationCallback> { LocationCallbackImpl(androidApplication(), appSettings = get()) }

        single<ApiClient> { ApiClient.Builder().let { ApiClient(it) } }

        single<OkHttpClient> {
            OkHttpClient.Builder().apply {
                // The connect and read timeouts pass identical arguments to
                // HostPatterns.checkDuration.
                connectTimeout = HostPatterns.checkDuration("timeout", 30L, TimeUnit.SECONDS)
                readTimeout = HostPatterns.checkDuration("timeout", 30L, TimeUnit.SECONDS)
                // 10 MiB response cache in the external cache directory
                cache = CacheConfig(File(androidContext().externalCacheDir, "meteor"), 10 * 1024 * 1024)
            }.let { OkHttpClient(it) }
        }

        single<SettingsClient> { LocationServices.getSettingsClient(androidApplication()) }

        // The DAO comes from the SpeedTestDatabase instance returned by getInstance, and
        // ServiceWrapper below receives this same singleton DAO.
        single<CacheDao> { SpeedTestDatabase.getInstance(androidContext()).cacheDao() }
        single { ServiceWrapper(cacheDao = get()) }

        // The speed test: the holder of its latest figures and the controller that runs it.
        single { AppService() }
        single {
            // One NetworkStateSource instance goes both to NrStateMatcher and straight to the
            // detector factory. Two separate DeviceSdk objects are created here.
            val source = NetworkStateSource.getInstance()
            ServiceStateDetectorFactory(NrStateMatcher(source), source, LoggerImpl(0), DeviceSdk(),
                get<PermissionChecker>(), AppInfo(androidContext(), DeviceSdk()))
        }
        // The two get() calls are resolved from each constructor parameter's type, not from where
        // they sit in this module.
        single { SpeedTestController(androidContext(), get(), get()) }
    }
}
