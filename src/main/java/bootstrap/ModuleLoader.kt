/*
 * Loads module builders into a cache and creates its eager instances, measuring and logging each
 * step only when the cache's logger is at the matching level; both paths do the same work.
 */
package bootstrap

import androidx.constraintlayout.core.Cache
import app.di.dsl.ModuleBuilder
import definition.BeanDefinition
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.registry.ScopeRegistry
import org.koin.core.time.measureDuration

class ModuleLoader {
    val cache = Cache(15)




    fun start() : ModuleLoader{
        // Below DEBUG the else branch creates the same instances untimed.
        if ((cache.solverVariablePool as Logger).isAt(Level.DEBUG)) {
            val duration = measureDuration { cache.createEagerInstances() }
            (cache.solverVariablePool as Logger).debug("instances started in $duration ms")
        } else {
            cache.createEagerInstances()
        }

        return this
    }



    /**
     * load given modules
     * @param modules
     */
    fun loadModules(vararg modules: ModuleBuilder) : ModuleLoader {
        val moduleList = modules.toList()
        if ((cache.solverVariablePool as Logger).isAt(Level.INFO)) {
            val duration = measureDuration { cache.loadModules(moduleList) }
            // Sums each definition's type count, so a definition bound to two types counts as two.
            val definitionCount = (cache.arrayRowPool as HashMap<*, *>).values.sumBy { (it as BeanDefinition<*>).types.size }
            (cache.solverVariablePool as Logger).log(Level.INFO, "loaded $definitionCount definitions - $duration ms")
        } else {
            cache.loadModules(moduleList)
        }

        // Returning this lets calls chain.
        return this
    }

}
