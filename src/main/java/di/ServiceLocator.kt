/*
 * Starts the process-wide Koin context and hands out its objects to Java and Kotlin callers. start
 * must run before any get or inject resolves, because all of them look the object up in that
 * global context.
 */
package di

import android.app.Application

import app.di.modules.AppModules
import app.remoteconfig.di.ConfigModuleHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent

/**
 * The app's access to its Koin container: started once by the Application, then read by the
 * screens.
 */
object ServiceLocator {

    /**
     * Starts Koin with the app's modules; the Application is the Android context. A container
     * left from an earlier Application in the same process is replaced.
     */
    @JvmStatic
    fun start(application: Application) {
        // startKoin refuses to start while a context exists, so an earlier one is stopped first.
        if (GlobalContext.getOrNull() != null) {
            stopKoin()
        }
        startKoin {
            androidContext(application)
            modules(ConfigModuleHolder.module, AppModules.module)
        }
    }

    /**
     * The lookup happens on the first read of the returned Lazy, not at this call.
     */
    @JvmStatic
    fun <T : Any> inject(clazz: Class<T>): Lazy<T> = KoinJavaComponent.inject(clazz)

    @JvmStatic
    fun <T : Any> get(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()
}
