/*
 * Base class of the container's instance holders. create runs the definition's function in the
 * root scope taken from the context, and wraps any failure in an IllegalStateException that names
 * the definition. In subclasses, get decides whether an instance is reused.
 */
package app.di.instance

import androidx.constraintlayout.core.Cache
import definition.BeanDefinition
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.registry.ScopeRegistry

/**
 * Holds one definition for a container and builds its instances; subclasses decide whether a
 * lookup builds a new one or returns a kept one.
 */
abstract class BaseInstance<T>(val koin: Cache, val beanDefinition: BeanDefinition<T>) {

    /** Builds a new instance with the definition's function, in the container's root scope. */
    @OptIn(KoinInternalApi::class)
    open fun create(context: Cache): T {
        val rootScope = (context.optimizedArrayRowPool as ScopeRegistry).rootScope
        return try {
            // Called with an empty parameter holder, so the definition's function receives no
            // lookup parameters.
            beanDefinition.definition.invoke(rootScope, emptyParametersHolder())
        } catch (e: Exception) {
            throw IllegalStateException("Could not create instance for $beanDefinition", e)
        }
    }

    /** The instance a lookup gets. */
    abstract fun get(context: Cache): T
}
