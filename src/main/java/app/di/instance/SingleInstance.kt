package app.di.instance

import androidx.constraintlayout.core.Cache
import definition.BeanDefinition

/**
 * SingleInstance is a subclass of BaseInstance ensuring that only one instance of T is ever created.
 *
 * @param koin The Cache instance providing the context in which the creation is managed.
 * @param beanDefinition A BeanDefinition related to type T detailing the creation recipe.
 */
class SingleInstance<T>(koin: Cache, beanDefinition: BeanDefinition<T>) :
    BaseInstance<T>(koin, beanDefinition) {
    /**
     * The instance of type T.
     */
    var instance: T? = null

    /**
     * Once instance is set, a direct create call returns it instead of building a second one.
     */
    override fun create(context: Cache): T {
        return if (instance == null) super.create(context)
        else instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }

    /**
     * Creates a new instance of T if it does not already exist, and returns it.
     * This method ensures thread safety by synchronizing instance creation.
     *
     * @param context The Cache instance to use for creation.
     */
    override fun get(context: Cache): T {
        // Check and assignment share one lock on this object, so concurrent first calls build a
        // single instance. The elvis throws only when creation yields null, and a later call
        // retries.
        return synchronized(this) {
            if (instance == null)
                instance = create(context)
            instance
        } ?: throw IllegalStateException("Single instance created couldn't return value")
    }
}
