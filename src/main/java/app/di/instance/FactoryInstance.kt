package app.di.instance

import androidx.constraintlayout.core.Cache
import definition.BeanDefinition

/**
 * FactoryInstance is a subclass of BaseInstance that implements factory-like behavior, providing a new instance each time.
 *
 * @param koin The Cache instance providing the context in which the creation is managed.
 * @param beanDefinition A BeanDefinition related to type T detailing the creation recipe.
 */
class FactoryInstance<T>(koin: Cache, beanDefinition: BeanDefinition<T>) :
    BaseInstance<T>(koin, beanDefinition) {
    /**
     * Each invocation of this method will return a new instance of type T. This method delegates to `create`.
     *
     * @param context The Cache instance to use for creation.
     */
    override fun get(context: Cache) = create(context)
}
